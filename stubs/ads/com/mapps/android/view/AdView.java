/* Stand-in for the Mapps banner view: an empty view that loads nothing. */
package com.mapps.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
