/*
 * A focusable image marker that turns touches, focus changes, drawing and D-pad keys into calls on
 * a single MarkerListener, which does the actual moving. Touch down takes focus and starts a drag,
 * moves report raw screen x, and up ends it; held left or right keys report a step count that
 * grows with the number of repeats until the key is released.
 */
package com.milelia.voice.speech.easymemo.maker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Takes touches and key presses and reports them to its listener.
 * Also supports dragging.
 * <p>
 * Used for the markers that denote start/end.
 */
public class MarkerView extends AppCompatImageView {
    /**
     * Receives every event; draw, focus and key callbacks check it for null, but onTouchEvent
     * calls it unchecked, so setListener must run before the first touch.
     */
    public MarkerListener listener;
    /**
     * Counts key-down events since the last key-up, auto-repeats included, for any key; onKeyDown
     * turns it into the step size.
     */
    public int keyRepeatCount;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view as the touch target, so it receives the
        // MOVE and UP events that follow its DOWN; other actions are consumed without a callback.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch makes later D-pad keys go to this marker and reports
                // onMarkerFocus.
                requestFocus();
                // Raw screen x is reported rather than x inside the view, so the value does not
                // depend on where the marker itself currently sits while it is dragged.
                listener.onMarkerTouchStart(this, event.getRawX());
                break;

            case MotionEvent.ACTION_UP:
                listener.onMarkerTouchEnd(this);
                break;

            case MotionEvent.ACTION_MOVE:
                listener.onMarkerTouchMove(this, event.getRawX());
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onMarkerDraw();
        }
    }

    public void onFocusChanged(boolean gain, int direction, Rect previouslyFocusedRect) {
        if (gain && listener != null) {
            listener.onMarkerFocus(this);
        }
        super.onFocusChanged(gain, direction, previouslyFocusedRect);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyRepeatCount++;
        // Integer division halves the count before the root, so the first press gives 1, 6 presses
        // give sqrt(1+3)=2 and 16 give sqrt(1+8)=3.
        int multiplier = (int) Math.sqrt(1.0 + (double) (keyRepeatCount / 2));
        if (listener != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    listener.onLeftMarkerMove(this, multiplier);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    listener.onRightMarkerMove(this, multiplier);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    listener.onCenterPressed(this);
                    return true;
                default:
                    break;
            }
        }
        // Other keys, or any key while no listener is set, fall through to the default handling
        // and are not consumed here.
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyRepeatCount = 0;
        if (listener != null) {
            listener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public interface MarkerListener {
        void onCenterPressed(MarkerView markerView);

        void onMarkerFocus(MarkerView markerView);

        void onKeyReleased();

        void onMarkerTouchMove(MarkerView markerView, float x);

        void onLeftMarkerMove(MarkerView markerView, int steps);

        void onRightMarkerMove(MarkerView markerView, int steps);

        void onMarkerDraw();

        void onMarkerTouchStart(MarkerView markerView, float x);

        void onMarkerTouchEnd(MarkerView markerView);
    }
}
