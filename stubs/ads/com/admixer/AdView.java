/* Stand-in for the Admixer banner view: an empty view that loads nothing and calls no listener. */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public enum AdAnimation { BottomSlide }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever loaded, so the banner takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void setAdInfo(AdInfo adInfo, Activity activity) {
    }

    public void setAdViewListener(AdViewListener listener) {
    }

    public void setAdAnimation(AdAnimation animation) {
    }
}
