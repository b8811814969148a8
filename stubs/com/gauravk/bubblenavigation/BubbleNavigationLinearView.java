/* Stand-in for the class of the same name in the BubbleNavigation library (com.gauravk.bubblenavigation);
 * no registry serves that library. Only what the app uses. */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * A LinearLayout whose children are the tabs. A click on a child, or setCurrentActiveItem (which
 * clicks it, as the library does), makes it the active tab and tells the listener; a click on the
 * tab that is already active does nothing.
 */
public class BubbleNavigationLinearView extends LinearLayout implements View.OnClickListener {
    private BubbleNavigationChangeListener navigationChangeListener;
    private int currentActiveItemPosition = 0;

    public BubbleNavigationLinearView(Context context) {
        super(context);
    }

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this);
        child.setSelected(indexOfChild(child) == currentActiveItemPosition);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.navigationChangeListener = listener;
    }

    public int getCurrentActiveItemPosition() {
        return currentActiveItemPosition;
    }

    public void setCurrentActiveItem(int position) {
        if (getChildCount() == 0) {
            currentActiveItemPosition = position;
            return;
        }
        if (position == currentActiveItemPosition || position < 0 || position >= getChildCount()) {
            return;
        }
        getChildAt(position).performClick();
    }

    /** Shows value as the badge of tab position; null removes it. */
    public void setBadgeValue(int position, String value) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View child = getChildAt(position);
        if (child instanceof BubbleToggleView) {
            ((BubbleToggleView) child).setBadgeText(value);
        }
    }

    @Override
    public void onClick(View v) {
        int changedPosition = indexOfChild(v);
        if (changedPosition < 0 || changedPosition == currentActiveItemPosition) {
            return;
        }
        if (currentActiveItemPosition < getChildCount()) {
            getChildAt(currentActiveItemPosition).setSelected(false);
        }
        v.setSelected(true);
        currentActiveItemPosition = changedPosition;
        if (navigationChangeListener != null) {
            navigationChangeListener.onNavigationChanged(v, currentActiveItemPosition);
        }
    }
}
