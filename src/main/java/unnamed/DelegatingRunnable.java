/*
 * Runnable that, when run, passes its stored DeferredAction to DeferredAction.runPending.
 */
package unnamed;

public final class DelegatingRunnable implements Runnable {
    public final DeferredAction target;

    public DelegatingRunnable(DeferredAction target) {
        this.target = target;
    }

    @Override
    public final void run() {
        DeferredAction.runPending(this.target);
    }
}
