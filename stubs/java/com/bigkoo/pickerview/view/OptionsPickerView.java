// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView 4.x API): up to
// three independent wheels (android.widget.NumberPicker) inside the @id/optionspicker group of the
// caller's layout, shown in a dialog; returnData() reports the wheel positions.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.dalratia.client.android.R;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final FrameLayout contentContainer;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        options = builder;
        Context context = builder.context;
        FrameLayout rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        contentContainer.setBackgroundColor(0xffffffff);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        View custom = LayoutInflater.from(context).inflate(builder.layoutRes, column, false);
        column.addView(custom);
        builder.customListener.customLayout(custom);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheel.setVisibility(View.GONE);
            style(wheel);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (options.changeListener != null) {
                    int[] pos = positions();
                    options.changeListener.onOptionsSelectChanged(pos[0], pos[1], pos[2]);
                }
            });
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        ((ViewGroup) custom.findViewById(R.id.optionspicker)).addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void style(NumberPicker wheel) {
        // Below Android 10 the wheels keep the platform's text colour and size, since NumberPicker
        // has setters for them only from API 29, whereas the library's own wheels apply both on
        // every Android version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                    options.context.getResources().getDisplayMetrics()));
        }
    }

    /** Fills the wheels; a null list leaves its wheel hidden. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        fill(wheels[0], options1Items);
        fill(wheels[1], options2Items);
        fill(wheels[2], options3Items);
    }

    private void fill(NumberPicker wheel, List<T> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setVisibility(View.VISIBLE);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(wheels[0], option1);
        select(wheels[1], option2);
        select(wheels[2], option3);
    }

    private static void select(NumberPicker wheel, int position) {
        if (wheel.getVisibility() == View.VISIBLE) {
            wheel.setValue(Math.max(wheel.getMinValue(), Math.min(position, wheel.getMaxValue())));
        }
    }

    private int[] positions() {
        int[] pos = new int[3];
        for (int i = 0; i < 3; i++) {
            pos[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
        }
        return pos;
    }

    /** Hands the current wheel positions to the select listener. */
    public void returnData() {
        if (options.selectListener != null) {
            int[] pos = positions();
            options.selectListener.onOptionsSelect(pos[0], pos[1], pos[2], null);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** The container of the picker inside the dialog's frame. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
