package com.milelia.voice.speech.easymemo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.database.FileDatabase;
import com.milelia.voice.speech.easymemo.maker.TestAudio;
import com.milelia.voice.speech.easymemo.playback.MusicPlayer;
import com.milelia.voice.speech.easymemo.playback.PlayerService;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.TimeFormat;

/**
 * The player as the app joins it: a PlayerService that MusicPlayer binds to, recordings on disk and
 * in the database, and ShadowMediaPlayer told about each file.
 */
public final class PlayerScreen {
    public static Application app;
    public static ServiceController<PlayerService> service;

    private PlayerScreen() {
    }

    /** Fresh database, preferences cache and player facade; the service is ready to be bound. */
    public static void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (FileDatabase.instance != null) FileDatabase.instance.close();
        FileDatabase.instance = null;
        Field shared = RecorderPreference.class.getDeclaredField("mShared");
        shared.setAccessible(true);
        shared.set(null, null);
        MusicPlayer.service = null;
        FilePlayActivity.instance = null;
        // The double-tap guard remembers the clock of the previous test, which starts at the same time.
        Field lastClick = TimeFormat.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        service = Robolectric.buildService(PlayerService.class).create();
        // On a device unbinding does not report a disconnection; MusicPlayer unbinds right after connecting.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                service.get().onBind(null));
    }

    /** Ends the service (its playback thread and player) after a test. */
    public static void close() {
        MusicPlayer.service = null;
        service.destroy();
    }

    /** A WAV recording (one amplitude per second) on disk, in the database and known to the player. */
    public static AudioFileItem recording(String name, int... seconds) throws Exception {
        File file = TestAudio.wav(new File(app.getExternalFilesDir(""), name), seconds);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds.length * 1000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), info);
        AudioFileItem item = new AudioFileItem(file.getAbsolutePath());
        item.duration = seconds.length * 1000L;
        item.fileSize = file.length();
        item.lastModified = file.lastModified();
        AudioDatabase.getInstance(app).save(item);
        return item;
    }

    public static ActivityController<FilePlayActivity> open(Intent intent) {
        return Robolectric.buildActivity(FilePlayActivity.class, intent.setClass(app, FilePlayActivity.class)).setup();
    }

    /** The MediaPlayer of the service's AudioPlayer. */
    public static MediaPlayer mediaPlayer() throws Exception {
        Field field = PlayerService.class.getDeclaredField("player");
        field.setAccessible(true);
        Object audioPlayer = field.get(service.get());
        return (MediaPlayer) audioPlayer.getClass().getField("mediaPlayer").get(audioPlayer);
    }

    public static ShadowMediaPlayer player() throws Exception {
        return shadowOf(mediaPlayer());
    }

    public static boolean playing(AudioFileItem item) throws Exception {
        ShadowMediaPlayer p = player();
        return p.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(item.path).equals(p.getDataSource());
    }

    /** Runs the main looper (the playback thread works on its own) until the condition holds. */
    public static void waitFor(Check condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** A tap after the debounce interval of the bound buttons. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out so its rows exist, and returns row i. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    public interface Check {
        boolean holds() throws Exception;
    }
}
