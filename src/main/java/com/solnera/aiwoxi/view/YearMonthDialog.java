/*
 * Lets the user pick a year and a month with two number pickers and reports the choice through an
 * optional listener. onCreate inflates the layout, limits years to 1990–2099 and months to 1–12,
 * starts both pickers at the current date and wires the two buttons. Confirm passes the pickers'
 * current values and cancel passes nothing. Neither button closes the dialog, so the listener must
 * dismiss it.
 */
package com.solnera.aiwoxi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solnera.aiwoxi.R;

import java.util.Calendar;

public class YearMonthDialog extends Dialog{
    private NumberPicker numberPickerY;
    private NumberPicker numberPickerM;

    public OnClickBottomListener onClickBottomListener;
    private TextView tvCancel,tvSure;

    /**
     * Returns this for chaining. Each tap reads the field, so setting it after show still takes
     * effect.
     */
    public YearMonthDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public YearMonthDialog(Context context) {
        super(context);
    }

    public YearMonthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected YearMonthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year_month);

        numberPickerY = (NumberPicker) findViewById(R.id.year_month_dialog_year);
        numberPickerM = (NumberPicker) findViewById(R.id.year_month_dialog_month);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        // Calendar.MONTH counts from 0, so adding 1 matches the picker's 1–12 range; for March it
        // gives 2 + 1 = 3.
        int month = c.get(Calendar.MONTH)+1;

        numberPickerY.setMaxValue(2099);
        numberPickerY.setMinValue(1990);
        numberPickerY.setValue(year);
        numberPickerM.setMaxValue(12);
        numberPickerM.setMinValue(1);
        numberPickerM.setValue(month);
        tvCancel = (TextView) findViewById(R.id.year_month_dialog_cancel);
        tvSure = (TextView) findViewById(R.id.year_month_dialog_sure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    // The values are read at tap time, so the listener gets whatever year and
                    // month the user last scrolled to, not the starting date.
                    onClickBottomListener.onPositiveClick(numberPickerY.getValue(), numberPickerM.getValue());
                }
            }
        });

    }


    public interface OnClickBottomListener {
        void onPositiveClick(int year, int month);
        void onNegativeClick();
    }

}
