/*
 * Fills in the fields the inherited ScreenJobsTest checks read for Audio89747, then adds two
 * stream tests: the info dialog for a stream whose server does not answer, and refusal of the
 * stream as an alarm sound.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;

import android.media.RingtoneManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Screen Audio89747's jobs (see ScreenJobsTest) and its own stream error paths. */
public class Audio89747Test extends ScreenJobsTest<Audio89747>
{
    public Audio89747Test()
    {
        super(Audio89747.class);
        // Row 0 of the dashboard opens this screen, the stream sits at row 2 of its playlist, and
        // row 0's file is the one set as notification sound.
        dashboardRow = 0;
        filesId = R.array.Audio89747_track_files;
        titlesId = R.array.Audio89747_track_titles;
        descriptionsId = R.array.Audio89747_track_descriptions;
        typesId = R.array.Audio89747_track_types;
        playlistId = "Audio89747/playlist_520222_553226_89747";
        rowOneFile = "evening_bell.mp3";
        rowZeroTags = new String[] {"Morning Chime", "Mivorio Ensemble", "Bells and Chimes", "2013"};
        streamRow = 2;
        soundItem = R.string.audio_context_menu_notification_sound;
        soundRow = 0;
        soundFile = "morning_chime.mp3";
        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
    }

    @Override
    protected void setCurrentPlaylist(Playlist playlist)
    {
        Audio89747_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Test
    public void streamWithoutStatusPageShowsItsTitleAndIsNotAskedAgain() throws Exception
    {
        Audio89747 screen = showInfoOfDeadStream(deadStreamUrl());

        // The address that gave no answer is remembered: the dialog opens without a new fetch.
        ShadowDialog.getLatestDialog().dismiss();
        // Row 2 is the stream; choosing track info again must show its playlist title straight
        // away.
        chooseFromContextMenu(screen, 2, R.string.audio_context_menu_track_info);
        assertEquals("Stub Radio", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_text));
    }

    @Test
    public void liveStreamIsRefusedAsASound()
    {
        // soundItem is the notification item, so the alarm item is the one tried on the stream
        // here.
        assertStreamRefused(open(), R.string.audio_context_menu_alarm_sound, R.string.alarm_sound);
    }
}
