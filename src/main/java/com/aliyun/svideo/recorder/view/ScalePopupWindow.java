/*
 * Shows a popup with a radio group of four choices, preselects one from an index, and reports the
 * picked button back as an index through OnCheckListener before dismissing itself. Preselection
 * and reporting use the same numbering: 0 for rb_34, 1 for rb_11, 2 for rb_916 and 3 for rb_full.
 */
package com.aliyun.svideo.recorder.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aliyun.svideo.record.R;

import razerdp.basepopup.BasePopupWindow;

public class ScalePopupWindow extends BasePopupWindow {

    private RadioGroup radioGroup;

    public ScalePopupWindow(Context context, int index, final OnCheckListener onCheckListener) {
        super(context);
        setBackgroundColor(android.R.color.transparent);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        // Preselection runs before the change listener is attached, so this initial setChecked
        // neither calls the check callback nor dismisses the popup.
        setCurrentIndex(index);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onCheckListener != null) {
                    if (checkedId == R.id.rb_full) {
                        onCheckListener.check(3);
                    } else if (checkedId == R.id.rb_916) {
                        onCheckListener.check(2);
                    } else if (checkedId == R.id.rb_34) {
                        onCheckListener.check(0);
                    } else if (checkedId == R.id.rb_11) {
                        onCheckListener.check(1);
                    }
                }
                // The popup dismisses on every check change, even when the listener is null or the
                // id matches none of the four buttons.
                ScalePopupWindow.this.dismiss();
            }
        });
    }

    /**
     * Any index outside 0..3 falls back to rb_full, so an index of 7 shows the same selection as
     * 3.
     */
    private void setCurrentIndex(int index) {
        switch (index) {
            case 0:
                ((RadioButton) findViewById(R.id.rb_34)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.rb_11)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.rb_916)).setChecked(true);
                break;
            case 3:
                ((RadioButton) findViewById(R.id.rb_full)).setChecked(true);
                break;
            default:
                ((RadioButton) findViewById(R.id.rb_full)).setChecked(true);
                break;

        }
    }

    @Override
    public View onCreateContentView() {
        // The constructor's findViewById calls depend on this layout containing rg and the four
        // radio buttons.
        return createPopupById(R.layout.popup_choose_scale);
    }


    public interface OnCheckListener {
        void check(int index);
    }
}
