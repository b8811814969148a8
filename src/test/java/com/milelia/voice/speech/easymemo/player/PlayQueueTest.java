package com.milelia.voice.speech.easymemo.player;

import static com.milelia.voice.speech.easymemo.player.PlayerScreen.open;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.playing;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.recording;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.tap;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AudioFileItem;
import unnamed.FileListHolder;

/** Playing a list from an index, a single file, next/previous and the repeat modes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedShadowMediaPlayer.class)
public class PlayQueueTest {
    AudioFileItem a, b, c;

    @Before
    public void setUp() throws Exception {
        PlayerScreen.reset();
        a = recording("a.wav", 8000, 8000);
        b = recording("b.wav", 8000, 8000);
        c = recording("c.wav", 8000, 8000);
    }

    @After
    public void tearDown() {
        PlayerScreen.close();
    }

    FilePlayActivity playList(int index) throws Exception {
        Intent intent = new Intent()
                .putExtra(ListFileActivity.EXTRA_FILE_INFO_KEY, new FileListHolder(new ArrayList<>(Arrays.asList(a, b, c))))
                .putExtra(ListFileActivity.EXTRA_FILE_INFO_POST_KEY, index);
        FilePlayActivity screen = open(intent).get();
        waitFor(() -> playing(index == 0 ? a : index == 1 ? b : c));
        return screen;
    }

    @Test
    public void playsTheListFromTheChosenIndex() throws Exception {
        FilePlayActivity screen = playList(1);
        assertEquals(3, MusicPlayer.getQueue().size());
        assertEquals(b, MusicPlayer.getCurrentTrack());
        waitFor(() -> "b.wav".contentEquals(screen.tvFilePlaying.getText()));
        assertTrue(screen.btnFirst.isEnabled() && screen.btnLast.isEnabled());
    }

    @Test
    public void playsASingleFileWithoutNavigation() throws Exception {
        FilePlayActivity screen = open(new Intent().putExtra("extra_string_file_path", c.path)).get();
        waitFor(() -> playing(c));
        assertEquals(PlayerService.START_APP_PLAY, MusicPlayer.getPlayMode());
        assertFalse(screen.btnLast.isEnabled());
        MusicPlayer.playNext();
        waitFor(() -> playing(c));
        assertEquals(c, MusicPlayer.getCurrentTrack());
    }

    @Test
    public void nextAndPreviousFollowTheList() throws Exception {
        FilePlayActivity screen = playList(1);
        tap(screen.btnLast);
        waitFor(() -> playing(c));
        tap(screen.findViewById(R.id.btn_first));
        waitFor(() -> playing(b));
        assertEquals(1, MusicPlayer.getCurrentIndex());
    }

    @Test
    public void repeatAllWrapsFromTheLastItem() throws Exception {
        FilePlayActivity screen = playList(2);
        tap(screen.findViewById(R.id.view_repeat));
        tap(screen.errorDialog.findViewById(R.id.view_repeat_all));
        PlayerScreen.player().invokeCompletionListener();
        waitFor(() -> playing(a));
    }

    @Test
    public void repeatOneReplaysAndAutoPlayStopsAfterTheLast() throws Exception {
        FilePlayActivity screen = playList(2);
        tap(screen.findViewById(R.id.view_repeat));
        tap(screen.errorDialog.findViewById(R.id.view_repeat_one));
        PlayerScreen.player().invokeCompletionListener();
        waitFor(() -> playing(c));
        tap(screen.findViewById(R.id.view_repeat));
        tap(screen.errorDialog.findViewById(R.id.view_auto_next));
        PlayerScreen.player().invokeCompletionListener();
        waitFor(() -> !MusicPlayer.isPlaying());
        assertEquals(c, MusicPlayer.getCurrentTrack());
    }
}
