// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It takes no
// room on screen and loadAd does nothing; no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends plain View, whereas the real AdView is a ViewGroup that hosts the ad content.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * The real AdView throws IllegalStateException if the ad size or unit ID is unset; this stub
     * accepts any call.
     */
    public void loadAd(AdRequest request) {
    }
}
