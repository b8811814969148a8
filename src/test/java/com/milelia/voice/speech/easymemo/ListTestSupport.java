package com.milelia.voice.speech.easymemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.database.FileDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.AudioDatabase;
import unnamed.AudioFileItem;
import unnamed.AudioFileManager;
import unnamed.CategoryUtils;
import unnamed.TimeFormat;

/** Recordings made by the tests of the list, trash and group screens, and taps on those screens. */
public final class ListTestSupport {
    private ListTestSupport() {
    }

    /** Clears the database, the preferences cache and the list manager singleton. */
    public static void reset() throws Exception {
        if (FileDatabase.instance != null) FileDatabase.instance.close();
        FileDatabase.instance = null;
        Field shared = RecorderPreference.class.getDeclaredField("mShared");
        shared.setAccessible(true);
        shared.set(null, null);
        AudioFileManager.instance = null;
        CategoryUtils.storageDir = null;
        // ButterKnife re-enables clicks through a post that an ended test may have left queued.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // FileProvider keeps the folders of the first test that shared a file.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The tap debounce remembers the last tap across tests, whose clocks start over.
        Field lastClick = TimeFormat.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, Long.MIN_VALUE / 2);
    }

    /** A recording in the app's recordings folder and in the database. */
    public static AudioFileItem record(Application ctx, String name, String group, long modified, int bytes) throws Exception {
        File file = new File(CategoryUtils.getStorageDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        AudioFileItem item = new AudioFileItem(file.getPath());
        item.category = group;
        item.lastModified = modified;
        item.fileSize = bytes;
        item.duration = 65_000;
        AudioDatabase.getInstance(ctx).save(item);
        return item;
    }

    /** Runs the main looper (and lets the list's IO thread work) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lays a RecyclerView out so its rows exist, and returns row i. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** A tap, then the main looper runs so the debounced buttons accept the next tap. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
