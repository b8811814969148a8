/*
 * Resets the static state that outlives a Robolectric test and drives the main looper for the
 * app's screen tests. reset clears singletons, preference and provider caches, reaching private
 * statics by reflection through set. waitFor, tap and row all work on the shadowed main looper:
 * waitFor polls a condition between idles, tap moves the looper clock before clicking, and row
 * forces a layout so a RecyclerView has row views. Tests call reset in setUp or tearDown before
 * building any activity.
 */
package com.milelia.voice.speech.easymemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.database.FileDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import unnamed.AudioFileManager;
import unnamed.CategoryUtils;
import unnamed.TimeFormat;

/** What every test of the app shares: a fresh app state, waits on the main looper, taps and list rows. */
public final class TestSupport {
    /**
     * Only static helpers; no instance is ever made.
     */
    private TestSupport() {
    }

    /** Clears the database, the preferences cache, the list manager singleton and the other static caches. */
    public static void reset() throws Exception {
        // Each step clears one static that would otherwise carry into the next test; the database
        // is closed before its reference is dropped, and the debounce time is set to
        // Long.MIN_VALUE / 2 rather than MIN_VALUE so that any difference such as a clock reading
        // minus it still fits in a long.
        if (FileDatabase.instance != null) FileDatabase.instance.close();
        FileDatabase.instance = null;
        set(RecorderPreference.class, "mShared", null);
        AudioFileManager.instance = null;
        CategoryUtils.storageDir = null;
        // ButterKnife re-enables clicks through a post that an ended test may have left queued.
        set(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps the folders of the first test that shared a file.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The tap debounce remembers the last tap across tests, whose clocks start over.
        set(TimeFormat.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    /**
     * Writes a static field by name, so a null receiver is passed; a wrong name throws
     * NoSuchFieldException out of reset.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper (worker threads run on their own) until the condition holds. */
    public static void waitFor(Check condition) throws Exception {
        // 500 rounds of idle plus a 10 ms sleep bound the wait to about 5 seconds plus idle time;
        // a condition already true returns after a single idle, and the sleep gives worker threads
        // time to post back.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    /** Lays a RecyclerView out so its rows exist, and returns row i. */
    public static View row(RecyclerView list, int i) {
        // Exact specs of 1080 by 4000 pixels give the list room for its rows; findViewByPosition
        // returns null for a position not laid out within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** A tap after the debounce interval of the bound buttons, then the main looper runs. */
    public static void tap(View v) {
        // Advancing the looper clock by 600 ms before the click lets the debounce see enough time
        // since the last tap; the idle after it runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
