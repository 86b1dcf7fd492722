/*
 * Displays a single message with one button that closes the dialog. There is no listener, so
 * callers are not told about the tap. The constructor keeps the message and onCreate puts it into
 * the layout.
 */
package com.solnera.aiwoxi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnera.aiwoxi.R;

public class TipsDialog extends Dialog {
    private String mContent;


    public TipsDialog(Context context, String content) {
        super(context);
        this.mContent = content;
    }

    public TipsDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContent = content;
    }

    /**
     * This constructor stores no message, so the content view is given null text.
     */
    protected TipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);

        init();
    }

    private void init() {
        ((TextView)findViewById(R.id.tips_content)).setText(mContent);
        findViewById(R.id.tips_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses; any dismiss listener set on the Dialog still runs.
                TipsDialog.this.dismiss();
            }
        });
    }

}
