/*
 * Carries one recorder state code to subscribers, which test it with the is-methods; each method
 * compares the code with a single constant.
 */
package unnamed;

/**
 * A change of the recorder service state, or a tick of the recording timer (6 = tick).
 */
public class RecorderStateEvent {
    public static final int STARTED = 1;
    public static final int RESUMED = 2;
    public static final int PAUSED = 3;
    public static final int STOPPED = 4;
    public static final int RESET = 5;
    public static final int TICK = 6;
    public static final int WRITE_ERROR = 7;
    public static final int CONFLICT = 8;

    /**
     * Holds one of the constants above; a code outside 1 to 8 makes every is-method return false.
     */
    public final int state;

    public RecorderStateEvent(int state) {
        this.state = state;
    }

    public boolean isStarted() {
        return state == STARTED;
    }

    public boolean isResumed() {
        return state == RESUMED;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }

    public boolean isReset() {
        return state == RESET;
    }

    public boolean isTick() {
        return state == TICK;
    }

    public boolean isWriteError() {
        return state == WRITE_ERROR;
    }

    public boolean isConflict() {
        return state == CONFLICT;
    }
}
