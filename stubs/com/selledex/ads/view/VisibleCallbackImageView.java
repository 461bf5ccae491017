/*
 * Stand-in for the ad network SDK's image view that says when it first becomes visible on screen.
 */
package com.selledex.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VisibleCallbackImageView extends ImageView {
    private OnVisibleListener listener;

    public VisibleCallbackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibleListener(OnVisibleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getVisibility() == VISIBLE) {
            listener.onVisible();
        }
    }

    public interface OnVisibleListener {
        void onVisible();
    }
}
