/*
 * Drives a live player screen through the queue bottom sheet, the bookmark list and the waveform
 * view. Each action is checked against MusicPlayer's queue, the file's AudioDatabase row or the
 * computed bar heights. setUp clears PlayerScreen state, writes three recordings and opens the
 * player on the first one. tearDown closes that screen so the next test starts without a player.
 * Results that arrive later, such as playback starting or the waveform loading, are awaited with
 * waitFor rather than asserted at once.
 */
package com.milelia.voice.speech.easymemo.player;

import static com.milelia.voice.speech.easymemo.TestSupport.*;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.*;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.*;
import static org.junit.Assert.*;
import static unnamed.CategoryItem.KEY_GENERAL;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.maker.SoundFile;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;

/** The queue sheet, bookmarks and the waveform of the playing file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedShadowMediaPlayer.class)
public class QueueBookmarksTest {
    AudioFileItem a, b, c;
    FilePlayActivity screen;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the recordings are written and played, so no queue or screen from an
        // earlier test is left over.
        PlayerScreen.reset();
        a = recording("a.wav", KEY_GENERAL, 1000, 8000, 0, 0, 0, 0);
        b = recording("b.wav", KEY_GENERAL, 1000, 8000, 8000);
        c = recording("c.wav", KEY_GENERAL, 1000, 8000, 8000);
        // The list is played from index 0, so a is current and the queue is a, b, c.
        screen = playList(0, a, b, c);
    }

    @After
    public void tearDown() {
        PlayerScreen.close();
    }

    @Test
    public void queueSheetReordersRemovesAndPlaysATappedRow() throws Exception {
        tap(screen.findViewById(R.id.view_queue));
        QueueBottomSheetFragment sheet = (QueueBottomSheetFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Row 0 is fetched before the move, so the holders for positions 0 and 1 are looked up
        // after the sheet's list has rows.
        row(sheet.recyclerView, 0);
        sheet.queueAdapter.onItemMoved(sheet.recyclerView.findViewHolderForAdapterPosition(0),
                sheet.recyclerView.findViewHolderForAdapterPosition(1));
        // Moving position 0 onto 1 swaps a and b, and the current index follows a from 0 to 1
        // instead of staying on the slot.
        assertEquals(Arrays.asList(b, a, c), MusicPlayer.getQueue());
        assertEquals(1, MusicPlayer.getCurrentIndex());

        row(sheet.recyclerView, 2).performClick();
        waitFor(() -> playing(c));
        // The playing animation is checked on row 2 because c is still at index 2 after the swap.
        waitFor(() -> row(sheet.recyclerView, 2).findViewById(R.id.iv_animation).getVisibility() == View.VISIBLE);

        row(sheet.recyclerView, 0).findViewById(R.id.btn_remove).performClick();
        // Removing row 0 drops b, leaving a, c, and playback stays on c.
        assertEquals(Arrays.asList(a, c), MusicPlayer.getQueue());
        assertEquals(c, MusicPlayer.getCurrentTrack());
    }

    @Test
    public void bookmarksAreAddedRenamedJumpedToAndRemoved() throws Exception {
        tap(screen.btnPlayPause);
        // The mark takes its position from the waveform cursor, so setting the cursor to 1500
        // before adding gives a bookmark stored at 1500.
        screen.waveView.setCurPos(1500);
        tap(screen.findViewById(R.id.view_add_mark));
        assertEquals(1500, AudioDatabase.getInstance(screen).getFileByPath(a.path).listBookmark.get(0).position);

        // Editing opens screen.currentDialog, and the typed name is saved to the file's first
        // bookmark only when OK is tapped.
        tap(row(screen.rcMark, 0).findViewById(R.id.iv_mark_edit));
        ((EditText) screen.currentDialog.findViewById(R.id.edt_file_name)).setText("chorus");
        tap(screen.currentDialog.findViewById(R.id.btn_ok));
        assertEquals("chorus", AudioDatabase.getInstance(screen).getFileByPath(a.path).listBookmark.get(0).text);

        tap(screen.btnPlayPause);
        waitFor(() -> playing(a));
        // After resuming, playback is still before the mark, so reaching 1500 below can only come
        // from tapping the bookmark row, which seeks to it.
        assertTrue(player().getCurrentPositionRaw() < 1500);
        tap(row(screen.rcMark, 0));
        waitFor(() -> player().getCurrentPositionRaw() >= 1500);

        tap(row(screen.rcMark, 0).findViewById(R.id.iv_mark_remove));
        assertTrue(AudioDatabase.getInstance(screen).getFileByPath(a.path).listBookmark.isEmpty());
    }

    @Test
    public void waveformShowsTheLoadedFile() throws Exception {
        waitFor(() -> screen.soundFile != null && screen.waveView.amplitudes != null);
        int[] bars = screen.waveView.amplitudes;
        // 5000 / 80 is 62 under integer division, the bar count the view must produce for this
        // file.
        assertEquals(5000 / 80, bars.length);
        // For recording a, a bar five from the start must be taller than the bar five from the
        // end.
        assertTrue(bars[5] > bars[bars.length - 5]);

        // Silence gives the lowest bars.
        AudioFileItem quiet = recording("quiet.wav", KEY_GENERAL, 1000, 0, 0);
        // computeWaveform is called directly on a newly loaded SoundFile, so the silent file is
        // checked without replacing the one on screen; a delta of 0 demands exact zeros.
        for (double height : screen.waveView.computeWaveform(SoundFile.load(quiet.path, null))) {
            assertEquals(0, height, 0);
        }
    }
}
