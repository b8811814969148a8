/*
 * Runs one delayed-start countdown as static state shared across screens. startRecording sets the
 * seconds and posts a main-thread tick every second. tick counts down and refreshes the overlay,
 * and finish hides it and starts recording through RecorderUtils. pause removes the pending tick
 * and showDelayView resumes it, so an overlay rebuilt with the screen is reattached without losing
 * seconds. stop cancels without recording, and startRecordingNow jumps straight to finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderUtils;
import com.milelia.voice.speech.easymemo.R;

/**
 * The delayed-start countdown shown over the main screen (view_delay with tv_count_delay). When it
 * reaches zero, or "record now" is tapped, it asks the service to start (RECORD_ACTION_START).
 */
public final class CountdownController {
    /** True from the start of a countdown until it ends, is skipped or is stopped. */
    public static boolean isSessionActive;

    /**
     * Seconds left, as shown in the overlay.
     */
    private static int remaining;
    private static boolean paused;
    private static FrameLayout delayView;
    /**
     * The application context, kept so no activity is held; finish starts recording with it.
     */
    private static Context appContext;
    private static Handler handler;
    /**
     * One shared Runnable, so removeCallbacks(TICK) cancels whichever tick is pending.
     */
    private static final Runnable TICK = CountdownController::tick;

    private CountdownController() {
    }

    /** Shows the overlay with the seconds left; a countdown paused by the screen going away goes on. */
    public static void showDelayView(FrameLayout viewDelay) {
        delayView = viewDelay;
        if (viewDelay == null) return;
        viewDelay.setVisibility(View.VISIBLE);
        showRemaining();
        // Resumes only a countdown that pause held and that has not ended; a running one is not
        // posted twice.
        if (paused && isSessionActive) {
            paused = false;
            handler().postDelayed(TICK, 1000);
        }
    }

    public static void startRecording(Activity activity, PendingRecording pending) {
        // A tick left over from an earlier countdown is removed so two do not run at once.
        handler().removeCallbacks(TICK);
        appContext = activity.getApplicationContext();
        // A null pending or a delay of 0 or less starts recording at once.
        remaining = pending == null ? 0 : pending.delaySeconds;
        isSessionActive = true;
        paused = false;
        showRemaining();
        // Example: a delay of 3 shows 3, then ticks show 2, 1 and 0, and the third tick, after
        // three seconds, calls finish.
        if (remaining <= 0) {
            finish();
        } else {
            handler().postDelayed(TICK, 1000);
        }
    }

    /** Skips the rest of the countdown. */
    public static void startRecordingNow(Activity activity) {
        // Does nothing when no countdown is running.
        if (!isSessionActive) return;
        appContext = activity.getApplicationContext();
        handler().removeCallbacks(TICK);
        finish();
    }

    /** Holds the countdown where it is until showDelayView is called again. */
    public static void pause(Activity activity) {
        handler().removeCallbacks(TICK);
        paused = true;
    }

    /** Ends the countdown without recording. */
    public static void stop() {
        handler().removeCallbacks(TICK);
        isSessionActive = false;
        paused = false;
        hide();
    }

    private static void tick() {
        remaining--;
        showRemaining();
        if (remaining <= 0) {
            finish();
        } else {
            handler().postDelayed(TICK, 1000);
        }
    }

    private static void finish() {
        isSessionActive = false;
        paused = false;
        hide();
        // appContext was set by startRecording or startRecordingNow before any path reaches here.
        RecorderUtils.startRecording(appContext);
    }

    private static void showRemaining() {
        if (delayView == null) return;
        TextView count = delayView.findViewById(R.id.tv_count_delay);
        // Clamped, so a negative delay never shows below 0.
        if (count != null) count.setText(String.valueOf(Math.max(remaining, 0)));
    }

    private static void hide() {
        if (delayView != null) delayView.setVisibility(View.GONE);
    }

    private static Handler handler() {
        // Made lazily on the main looper, so ticks and view updates run on the UI thread whichever
        // thread calls.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
