/*
 * Stops a ViewPager from swiping by declining every touch: it never intercepts touches from its
 * pages and never consumes its own, so pages change only in code.
 */
package com.file.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that does not swipe: pages change only through setCurrentItem.
 */
public class NoSlidingViewPaper extends ViewPager {

    public NoSlidingViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
