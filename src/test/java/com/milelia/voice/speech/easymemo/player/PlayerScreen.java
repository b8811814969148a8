/*
 * Sets up the player side for the player tests. reset, called in @Before, creates a PlayerService
 * and makes its binder the one Robolectric hands back when MusicPlayer binds. playList and open
 * build FilePlayActivity, and close, called in @After, destroys the service. mediaPlayer, player
 * and playing reach into the service by reflection to see what is playing. The static app and
 * service are shared by the three player test classes and replaced on every reset.
 */
package com.milelia.voice.speech.easymemo.player;

import static com.milelia.voice.speech.easymemo.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;

import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioFileItem;
import unnamed.FileListHolder;

/**
 * The player as the app joins it: a PlayerService that MusicPlayer binds to, recordings on disk and
 * in the database, and ShadowMediaPlayer told about each file.
 */
public final class PlayerScreen {
    public static Application app;
    public static ServiceController<PlayerService> service;

    private PlayerScreen() {
    }

    /** A fresh app; the service is ready to be bound. */
    public static void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        // Statics left by an earlier test are cleared, so the new activity and MusicPlayer attach
        // to this test's service.
        MusicPlayer.service = null;
        FilePlayActivity.instance = null;
        service = Robolectric.buildService(PlayerService.class).create();
        // On a device unbinding does not report a disconnection; MusicPlayer unbinds right after connecting.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding to PlayerService then connects to this created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.get().onBind(null));
    }

    /** Ends the service (its playback thread and player) after a test. */
    public static void close() {
        // Cleared so that later code does not reach the destroyed service through MusicPlayer.
        MusicPlayer.service = null;
        service.destroy();
    }

    /** Opens the player on a list as the recordings list does, and waits for the item to play. */
    public static FilePlayActivity playList(int index, AudioFileItem... items) throws Exception {
        // The items go in a FileListHolder, passed with the start index as the extras the list
        // screen uses.
        FilePlayActivity screen = open(new Intent()
                .putExtra(ListFileActivity.EXTRA_FILE_INFO_KEY, new FileListHolder(new ArrayList<>(Arrays.asList(items))))
                .putExtra(ListFileActivity.EXTRA_FILE_INFO_POST_KEY, index)).get();
        waitFor(() -> playing(items[index]));
        return screen;
    }

    public static ActivityController<FilePlayActivity> open(Intent intent) {
        // setClass makes any intent, even one carrying only an action or extras, open
        // FilePlayActivity.
        return Robolectric.buildActivity(FilePlayActivity.class, intent.setClass(app, FilePlayActivity.class)).setup();
    }

    /** The MediaPlayer of the service's AudioPlayer. */
    public static MediaPlayer mediaPlayer() throws Exception {
        // player is read from PlayerService by reflection. Its mediaPlayer field must be public,
        // because getField finds only public fields.
        Field field = PlayerService.class.getDeclaredField("player");
        field.setAccessible(true);
        Object audioPlayer = field.get(service.get());
        return (MediaPlayer) audioPlayer.getClass().getField("mediaPlayer").get(audioPlayer);
    }

    public static ShadowMediaPlayer player() throws Exception {
        return shadowOf(mediaPlayer());
    }

    public static boolean playing(AudioFileItem item) throws Exception {
        ShadowMediaPlayer shadow = player();
        // An item counts as playing when the shadow is STARTED on a data source equal to the one
        // built from the item's path. recording registered the file under the same form.
        return shadow.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(item.path).equals(shadow.getDataSource());
    }
}
