// Stand-in for com.zhy:percent-support-extends (not served here): hands on to the served com.android.support:percent PercentRelativeLayout.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
