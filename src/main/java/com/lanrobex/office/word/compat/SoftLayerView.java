package com.lanrobex.office.word.compat;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrobex.sdk.DocumentView;

/** A document view drawn in a software layer (its drawing uses paths that hardware layers clip). */
public abstract class SoftLayerView extends DocumentView {
    public SoftLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
