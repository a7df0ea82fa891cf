/*
 * A ScrollView whose height is limited to maxHeight dp, 100 by default, which is converted to
 * pixels each time it is measured.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.widget.ScrollView;

import com.welvanex.android.util.UIUtils;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight = 100;
    private Context context;

    public MaxHeightScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced. AT_MOST lets shorter content keep its own height
        // and makes taller content scroll inside the limit.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(UIUtils.dpToPx(maxHeight, context), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
