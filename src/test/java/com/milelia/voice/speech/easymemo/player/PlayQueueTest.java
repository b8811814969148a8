/*
 * Checks how FilePlayActivity and MusicPlayer build the play queue and move through it. Each test
 * starts from PlayerScreen.reset with three five-second recordings a, b and c. It opens the player
 * on the list or on one path, then drives it through the screen's buttons, the repeat dialog or
 * the shadow player's completion callback. Each check is on which item is current and playing.
 */
package com.milelia.voice.speech.easymemo.player;

import static com.milelia.voice.speech.easymemo.TestSupport.*;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.*;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.*;
import static org.junit.Assert.*;
import static unnamed.CategoryItem.KEY_GENERAL;

import android.content.Intent;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AudioFileItem;

/** Playing a list from an index, a single file, next/previous and the repeat modes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedShadowMediaPlayer.class)
public class PlayQueueTest {
    AudioFileItem a, b, c;

    @Before
    public void setUp() throws Exception {
        PlayerScreen.reset();
        // Two loud seconds, then three silent. All three have the same content, so only the file
        // path tells them apart in playing.
        a = recording("a.wav", KEY_GENERAL, 1000, 8000, 8000, 0, 0, 0);
        b = recording("b.wav", KEY_GENERAL, 1000, 8000, 8000, 0, 0, 0);
        c = recording("c.wav", KEY_GENERAL, 1000, 8000, 8000, 0, 0, 0);
    }

    @After
    public void tearDown() {
        PlayerScreen.close();
    }

    FilePlayActivity playList(int index) throws Exception {
        return PlayerScreen.playList(index, a, b, c);
    }

    @Test
    public void playsTheListFromTheChosenIndex() throws Exception {
        FilePlayActivity screen = playList(1);
        assertEquals(3, MusicPlayer.getQueue().size());
        assertEquals(b, MusicPlayer.getCurrentTrack());
        waitFor(() -> "b.wav".contentEquals(screen.tvFilePlaying.getText()));
        assertTrue(screen.btnPrevious.isEnabled() && screen.btnNext.isEnabled());
    }

    @Test
    public void playsASingleFileWithoutNavigation() throws Exception {
        // A single path under extra_string_file_path instead of a list. The queue holds that one
        // file, so next is disabled and playNext keeps playing c.
        FilePlayActivity screen = open(new Intent().putExtra("extra_string_file_path", c.path)).get();
        waitFor(() -> playing(c));
        assertEquals(PlayerService.START_APP_PLAY, MusicPlayer.getStartMode());
        assertFalse(screen.btnNext.isEnabled());
        MusicPlayer.playNext();
        waitFor(() -> playing(c));
        assertEquals(c, MusicPlayer.getCurrentTrack());
    }

    @Test
    public void nextAndPreviousFollowTheList() throws Exception {
        FilePlayActivity screen = playList(1);
        tap(screen.btnNext);
        waitFor(() -> playing(c));
        // btn_first goes back one item. From c it returns to b at index 1, not to the start of the
        // list at index 0.
        tap(screen.findViewById(R.id.btn_first));
        waitFor(() -> playing(b));
        assertEquals(1, MusicPlayer.getCurrentIndex());
    }

    @Test
    public void repeatAllWrapsFromTheLastItem() throws Exception {
        FilePlayActivity screen = playList(2);
        tap(screen.findViewById(R.id.view_repeat));
        tap(screen.currentDialog.findViewById(R.id.view_repeat_all));
        // invokeCompletionListener stands for c reaching its end. With repeat all, the queue wraps
        // from the last item to a.
        PlayerScreen.player().invokeCompletionListener();
        waitFor(() -> playing(a));
    }

    @Test
    public void repeatOneReplaysAndAutoPlayStopsAfterTheLast() throws Exception {
        FilePlayActivity screen = playList(2);
        tap(screen.findViewById(R.id.view_repeat));
        tap(screen.currentDialog.findViewById(R.id.view_repeat_one));
        // Repeat one restarts c when it completes. Auto-next then stops at completion because c is
        // the last item, and c stays the current track.
        PlayerScreen.player().invokeCompletionListener();
        waitFor(() -> playing(c));
        tap(screen.findViewById(R.id.view_repeat));
        tap(screen.currentDialog.findViewById(R.id.view_auto_next));
        PlayerScreen.player().invokeCompletionListener();
        waitFor(() -> !MusicPlayer.isPlaying());
        assertEquals(c, MusicPlayer.getCurrentTrack());
    }
}
