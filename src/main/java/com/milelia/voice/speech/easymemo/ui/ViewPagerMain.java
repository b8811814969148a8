/*
 * A ViewPager that refuses every touch, so only code can change its page.
 */
package com.milelia.voice.speech.easymemo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main pager. Only the bottom tab bar moves it (setCurrentItem); swipes are ignored, since
 * nothing would move the tab bar along with a swiped page.
 */
public class ViewPagerMain extends ViewPager {

    public ViewPagerMain(Context context) {
        super(context);
    }

    public ViewPagerMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves touches with the views inside the page.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming nothing means a drag never starts, so a swipe cannot change the page.
        return false;
    }
}
