/*
 * Shows a message in a dialog with confirm and cancel buttons and forwards each tap to an optional
 * listener. The constructor stores the text, and onCreate writes it into the layout and wires both
 * buttons through init. Neither button closes the dialog, so the listener has to call dismiss
 * itself.
 */
package com.solnera.aiwoxi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnera.aiwoxi.R;

public class NorDialog extends Dialog {

    private String mContent;

    public OnClickBottomListener onClickBottomListener;

    /**
     * Returns this so the call can be chained after the constructor. Each click reads the field
     * when it happens, so the listener may be set before or after show.
     */
    public NorDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public NorDialog(Context context, String content) {
        super(context);
        this.mContent = content;
    }

    public NorDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContent = content;
    }

    /**
     * This constructor stores no text, so the content view is given null.
     */
    protected NorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come after setContentView, because findViewById only finds these views once
        // the layout is inflated.
        setContentView(R.layout.dialog_nor);

        init();
    }

    private void init() {
        ((TextView)findViewById(R.id.normal_content)).setText(mContent);
        findViewById(R.id.normal_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        findViewById(R.id.normal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });

    }

    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegativeClick();
    }


}
