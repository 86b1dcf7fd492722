/*
 * Presents a notice whose title, body and two button labels all come from the caller, and which
 * the user must answer with one of the buttons. The constructor keeps the four strings and
 * onCreate applies them. The dialog cannot be cancelled by the back key or by touching outside it.
 * Each button closes the dialog and then tells the optional listener which one was pressed.
 */
package com.solnera.aiwoxi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnera.aiwoxi.R;

public class PermissionDialog extends Dialog {

    private String mTitle;
    private String mContent;
    private String mNegativeText;
    private String mPositiveText;

    public OnClickBottomListener onClickBottomListener;

    public PermissionDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public PermissionDialog(Context context, String title, String content, String negative, String positive) {
        super(context);
        this.mTitle = title;
        this.mContent = content;
        this.mNegativeText = negative;
        this.mPositiveText = positive;
    }


    /**
     * This constructor sets none of the four strings, so every text view is given null.
     */
    protected PermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);

        init();
    }

    private void init() {
        // With both cancel paths turned off, the user can leave only through a button, so one of
        // the two callbacks runs whenever a listener is set.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.normal_title)).setText(mTitle);
        ((TextView)findViewById(R.id.normal_content)).setText(mContent);
        ((TextView) findViewById(R.id.normal_cancel)).setText(mNegativeText);
        ((TextView) findViewById(R.id.normal_sure)).setText(mPositiveText);

        findViewById(R.id.normal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the callback runs with this dialog already closed, so it
                // can show another dialog or start a request without this one on top.
                PermissionDialog.this.dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });

        findViewById(R.id.normal_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionDialog.this.dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegativeClick();
    }


}
