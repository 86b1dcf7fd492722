/*
 * A plain Dialog whose content is the given layout resource, styled with the given theme resource.
 */
package com.solnera.aiwoxi.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中弹框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layout, int theme) {
        super(context, theme);
        setContentView(layout);
    }
}
