/* Stand-in for the class of the same name in the BubbleNavigation library (com.gauravk.bubblenavigation);
 * no registry serves that library. Only what the app uses. */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One tab: its own children are its content; a badge text is shown over them. */
public class BubbleToggleView extends FrameLayout {
    private TextView badgeView;

    public BubbleToggleView(Context context) {
        super(context);
    }

    /**
     * The attributes only reach FrameLayout here; the library's BubbleToggleView reads icon, title
     * and colours from them.
     */
    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null text removes the badge. */
    public void setBadgeText(String text) {
        if (text == null) {
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
            return;
        }
        if (badgeView == null) {
            badgeView = new TextView(getContext());
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
        badgeView.setText(text);
        badgeView.setVisibility(View.VISIBLE);
    }
}
