/*
 * Fills in the inherited ScreenJobsTest fields for Audio89755, whose row 1 is set as the alarm
 * sound, and adds its own error paths: a dead stream recorded in lastBadHtml, and alarm-sound
 * requests refused both for a stream and for removed storage.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.RingtoneManager;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Screen Audio89755's jobs (see ScreenJobsTest) and its own error paths. */
public class Audio89755Test extends ScreenJobsTest<Audio89755>
{
    public Audio89755Test()
    {
        super(Audio89755.class);
        dashboardRow = 2;
        filesId = R.array.Audio89755_track_files;
        titlesId = R.array.Audio89755_track_titles;
        descriptionsId = R.array.Audio89755_track_descriptions;
        typesId = R.array.Audio89755_track_types;
        playlistId = "Audio89755/playlist_520222_553226_89755";
        rowOneFile = "organ_chord.mp3";
        rowZeroTags = new String[] {"Piano Scale", "Keys Trio", "Scales", "2014"};
        streamRow = 2;
        soundItem = R.string.audio_context_menu_alarm_sound;
        // The sound job here is the alarm item on row 1, expected to be stored as TYPE_ALARM.
        soundRow = 1;
        soundFile = "organ_chord.mp3";
        ringtoneType = RingtoneManager.TYPE_ALARM;
    }

    @Override
    protected void setCurrentPlaylist(Playlist playlist)
    {
        Audio89755_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Test
    public void aStreamWhoseServerDoesNotAnswerShowsItsTitleAloneAndIsMarkedBad() throws Exception
    {
        String url = deadStreamUrl();
        // The screen's lastBadHtml must hold exactly the address that did not answer.
        assertEquals(url, showInfoOfDeadStream(url).lastBadHtml);
    }

    @Test
    public void aStreamOrUnmountedStorageIsRefusedWithAToast()
    {
        Audio89755 screen = open();
        assertStreamRefused(screen, R.string.audio_context_menu_alarm_sound, R.string.alarm_sound);

        // With storage reported removed, even the bundled track at row 0 must be refused: the
        // toast names the alarm sound and no service is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        chooseFromContextMenu(screen, 0, R.string.audio_context_menu_alarm_sound);
        assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)), ShadowToast.getTextOfLatestToast());
        // getNextStartedService returning null shows that the refusal happens before any service
        // is asked to do the job.
        assertNull(shadowOf(screen.getApplication()).getNextStartedService());
    }
}
