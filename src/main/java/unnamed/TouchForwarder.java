/*
 * Touch listener that hands every event to AppComponents.handleTouch and returns false, so the
 * view still receives and handles the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarder implements View.OnTouchListener {
    public final AppComponents touchHandler;

    public TouchForwarder(AppComponents touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.touchHandler.handleTouch(view, event);
        return false;
    }
}
