/*
 * Drops repeated clicks. Because onClick is final, subclasses put their work in onSingleClick,
 * which runs only for clicks that pass the interval check.
 */
package com.evroro.apollomms.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks arriving within MIN_CLICK_INTERVAL of the last accepted one.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 800;
    private long mLastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;

        // Only accepted clicks update mLastClickTime. Example: accepted at 1000 ms, a click at
        // 1500 ms gives 500 < 800 and is dropped, and a click at 1900 ms gives 900, so it runs.
        if (elapsedTime < MIN_CLICK_INTERVAL)
            return;

        mLastClickTime = currentClickTime;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
