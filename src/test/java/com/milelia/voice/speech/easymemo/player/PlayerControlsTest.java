/*
 * Checks the playback controls of FilePlayActivity and PlayerService. Through PlayerScreen, each
 * test starts with a 20-second silent recording a playing, ahead of a two-second tone b. The
 * controls are driven by taps, popup items, onBackPressed, the foreground notification and
 * MediaButtonIntentReceiver. The results are read from the shadow MediaPlayer, MusicPlayer and the
 * saved preferences.
 */
package com.milelia.voice.speech.easymemo.player;

import static com.milelia.voice.speech.easymemo.TestSupport.*;
import static com.milelia.voice.speech.easymemo.maker.TestAudio.*;
import static com.milelia.voice.speech.easymemo.player.PlayerScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CategoryItem.KEY_GENERAL;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.playback.MediaButtonIntentReceiver;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AudioFileItem;
import unnamed.PlaybackPreference;

/** Play/pause and seek, speed, keep playing after leaving, the notification and media buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedShadowMediaPlayer.class)
public class PlayerControlsTest {
    AudioFileItem a, b;
    FilePlayActivity screen;

    @Before
    public void setUp() throws Exception {
        PlayerScreen.reset();
        // An all-zero array of twenty gives twenty silent seconds, so a 10-second forward seek
        // lands inside the file.
        a = recording("a.wav", KEY_GENERAL, 1000, new int[20]);
        b = recording("b.wav", KEY_GENERAL, 1000, 8000, 8000);
        screen = playList(0, a, b);
    }

    @After
    public void tearDown() {
        PlayerScreen.close();
    }

    @Test
    public void pausesResumesAndSeeks() throws Exception {
        tap(screen.findViewById(R.id.tv_forward_10));
        waitFor(() -> player().getCurrentPositionRaw() >= 10_000);
        // Going back 30 s from about 10 s would pass zero, so the position must end up under one
        // second.
        tap(screen.findViewById(R.id.tv_replay_30));
        waitFor(() -> player().getCurrentPositionRaw() < 1_000);
        tap(screen.btnPlayPause);
        waitFor(() -> player().getState() == ShadowMediaPlayer.State.PAUSED);
        tap(screen.btnPlayPause);
        waitFor(() -> playing(a));
    }

    @Test
    public void speedIsAppliedSavedAndKeptForTheNextItem() throws Exception {
        tap(screen.findViewById(R.id.view_speed));
        screen.popupWindow.getContentView().findViewById(R.id.tv_15).performClick();
        // Taken once here and checked again after playNext. The test therefore relies on the
        // service keeping the same MediaPlayer for the next item.
        MediaPlayer mediaPlayer = PlayerScreen.mediaPlayer();
        waitFor(() -> mediaPlayer.getPlaybackParams().getSpeed() == 1.5f);
        // The chosen speed is also stored through RecorderPreference and shown as "1.5x".
        assertEquals(1.5f, RecorderPreference.getSpeedPlay(screen), 0f);
        assertEquals("1.5x", screen.tvSpeed.getText().toString());
        MusicPlayer.playNext();
        waitFor(() -> playing(b));
        assertEquals(1.5f, mediaPlayer.getPlaybackParams().getSpeed(), 0f);
    }

    @Test
    public void keepsPlayingAfterLeavingOnlyWhenAsked() throws Exception {
        tap(screen.findViewById(R.id.iv_menu));
        // view_stop sets the keep-playing preference, so going back leaves playback running.
        // START_ACTION_SHOW then reopens the screen on the item that is still playing.
        screen.popupWindow.getContentView().findViewById(R.id.view_stop).performClick();
        assertTrue(PlaybackPreference.isKeepPlaying(screen));
        screen.onBackPressed();
        assertTrue(MusicPlayer.isPlaying());

        FilePlayActivity again = open(new Intent("START_ACTION_SHOW")).get();
        waitFor(() -> "a.wav".contentEquals(again.tvFilePlaying.getText()));
        tap(again.findViewById(R.id.iv_menu));
        // Pressed a second time, view_stop turns keep-playing off, so this back press stops
        // playback.
        again.popupWindow.getContentView().findViewById(R.id.view_stop).performClick();
        again.onBackPressed();
        waitFor(() -> !MusicPlayer.isPlaying());
    }

    @Test
    public void notificationAndMediaButtonsDriveTheService() throws Exception {
        // The foreground notification has four actions, and the third one sends ACTION_SKIP.
        Notification notification = shadowOf(PlayerScreen.service.get()).getLastForegroundNotification();
        assertEquals(4, notification.actions.length);
        assertEquals(PlayerService.ACTION_SKIP, shadowOf(notification.actions[2].actionIntent).getSavedIntent().getAction());
        // A media-next key release, sent with startMode 2.
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT))
                .putExtra("startMode", 2);
        // A handled key reaches the service as a started command. Other commands may come before
        // it, so the queue is drained up to ACTION_SKIP.
        assertTrue(MediaButtonIntentReceiver.handleIntent(screen, key));
        Intent command = shadowOf(PlayerScreen.app).getNextStartedService();
        while (!PlayerService.ACTION_SKIP.equals(command.getAction())) {
            command = shadowOf(PlayerScreen.app).getNextStartedService();
        }
        // Robolectric records started services without running them, so the command is passed to
        // onStartCommand by hand. After that, b plays.
        PlayerScreen.service.get().onStartCommand(command, 0, 2);
        waitFor(() -> playing(b));
        // The same key with startMode set to START_APP_PLAY is not handled.
        assertFalse(MediaButtonIntentReceiver.handleIntent(screen, key.putExtra("startMode", PlayerService.START_APP_PLAY)));
    }
}
