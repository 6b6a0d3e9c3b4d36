/*
 * Fills in the inherited ScreenJobsTest fields for Audio89757, whose row 1 is the ringtone job,
 * and checks that its live stream at row 2 can't be made the ringtone.
 */
package com.mivorio.dev553226.app520222;

import android.media.RingtoneManager;

import org.junit.Test;

/** Screen Audio89757's jobs (see ScreenJobsTest) and its own live-stream refusal. */
public class Audio89757Test extends ScreenJobsTest<Audio89757>
{
    public Audio89757Test()
    {
        super(Audio89757.class);
        dashboardRow = 3;
        filesId = R.array.Audio89757_track_files;
        titlesId = R.array.Audio89757_track_titles;
        descriptionsId = R.array.Audio89757_track_descriptions;
        typesId = R.array.Audio89757_track_types;
        playlistId = "Audio89757/playlist_520222_553226_89757";
        rowOneFile = "bass_line.mp3";
        rowZeroTags = new String[] {"Drum Beat", "Rhythm Section", "Grooves", "2011"};
        streamRow = 2;
        soundItem = R.string.audio_context_menu_ringtone;
        soundRow = 1;
        soundFile = "bass_line.mp3";
        ringtoneType = RingtoneManager.TYPE_RINGTONE;
    }

    @Override
    protected void setCurrentPlaylist(Playlist playlist)
    {
        Audio89757_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Test
    public void aLiveStreamIsNotSetAsRingtone()
    {
        // The ringtone item is tried on the stream, and the ringtone string is passed as the
        // sound's name in the expected refusal.
        assertStreamRefused(open(), R.string.audio_context_menu_ringtone, R.string.ringtone);
    }
}
