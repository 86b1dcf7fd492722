/*
 * Shows the privacy notice and reports taps to a single listener as a number code. The
 * privacy_user view gives 1 and privacy_policy gives 2, and both leave the dialog open.
 * privacy_sure gives 3 and privacy_cancle gives 4, and each of these dismisses the dialog before
 * the callback. The caller decides what each code does, so the two files must agree on the
 * numbering.
 */
package com.solnera.aiwoxi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.solnera.aiwoxi.R;

public class PrivacyPolicyDialog extends Dialog {

    public OnMyClickListener myClickListener;

    /**
     * Unlike the other dialogs, this setter returns nothing, so it cannot be chained. Each handler
     * reads the field on the tap, so the setter can be called any time before the user taps.
     */
    public void setMyClickListener(OnMyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PrivacyPolicyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        init();
    }

    private void init() {
        // Neither outside touches nor the back key close it, so the user agrees or disagrees.
        setCancelable(false);
        findViewById(R.id.privacy_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myClickListener != null) {
                    myClickListener.onClick(1);
                }
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myClickListener != null) {
                    myClickListener.onClick(2);
                }
            }
        });
        findViewById(R.id.privacy_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so a listener reacting to 3 or 4 finds the
                // dialog already gone.
                PrivacyPolicyDialog.this.dismiss();
                if (myClickListener != null) {
                    myClickListener.onClick(3);
                }
            }
        });
        findViewById(R.id.privacy_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.this.dismiss();
                if (myClickListener != null) {
                    myClickListener.onClick(4);
                }
            }
        });
    }


    public interface OnMyClickListener {
        void onClick(int i);
    }

}
