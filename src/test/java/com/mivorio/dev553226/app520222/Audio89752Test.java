package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;

import android.media.RingtoneManager;

import org.junit.Test;

/** Screen Audio89752's jobs (see ScreenJobsTest) and its own stream error path. */
public class Audio89752Test extends ScreenJobsTest<Audio89752>
{
    public Audio89752Test()
    {
        super(Audio89752.class);
        dashboardRow = 1;
        filesId = R.array.Audio89752_track_files;
        titlesId = R.array.Audio89752_track_titles;
        descriptionsId = R.array.Audio89752_track_descriptions;
        typesId = R.array.Audio89752_track_types;
        playlistId = "Audio89752/playlist_520222_553226_89752";
        rowOneFile = "wind_whistle.mp3";
        rowZeroTags = new String[] {"Rain Loop", "Field Sounds", "Weather", "2012"};
        streamRow = 3;
        soundItem = R.string.audio_context_menu_notification_sound;
        soundRow = 0;
        soundFile = "rain_loop.mp3";
        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
    }

    @Override
    protected void setCurrentPlaylist(Playlist playlist)
    {
        Audio89752_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Test
    public void aStreamWhoseServerDoesNotAnswerShowsItsTitleAloneAndIsMarkedBad() throws Exception
    {
        String url = deadStreamUrl();
        assertEquals(url, showInfoOfDeadStream(url).lastBadHtml);
    }
}
