package com.mivorio.dev553226.app520222;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Scratch89752Test
{
    @Test
    public void tags() throws Exception
    {
        Host.registerTags();
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("Audio89752/rain_loop.mp3");
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        r.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        System.out.println("SCRATCH " + r.extractMetadata(2) + "|" + r.extractMetadata(1) + "|" + r.extractMetadata(8));
    }
}
