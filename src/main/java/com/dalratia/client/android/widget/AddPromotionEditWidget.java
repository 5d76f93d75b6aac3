/*
 * A titled text input that shows a required marker and an optional typed/max character counter.
 * The two- and three-argument constructors read styled attributes before inflating, so isNeed and
 * maxTextSize are already set when initView decides visibility. The one-argument constructor skips
 * that, leaving no limit and hiding both the counter and the marker. A TextWatcher truncates input
 * past the limit, refreshes the counter, sets isEdit and notifies the listener on every change.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dalratia.client.android.R;

/**
 * 带标题和字数限制的输入项
 */
public class AddPromotionEditWidget extends LinearLayout {
    private TextView title;
    private TextView tv_title_flow;
    //明细
    private AppCompatEditText editText;
    //最大字数
    private int maxTextSize;
    //当前文本字数 进度
    private TextView tv_progress;
    //是否必填项目
    private boolean isNeed, isEdit;
    /**
     * Called on every text change, including programmatic ones.
     */
    private OnTextEditListener onTextEditListener;

    public AddPromotionEditWidget(Context context) {
        super(context);
        initView(context);
    }

    public AddPromotionEditWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initView(context);
    }

    public AddPromotionEditWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_promotion_edit_item, this);
        title = view.findViewById(R.id.tv_title);
        tv_title_flow = view.findViewById(R.id.tv_title_flow);
        editText = view.findViewById(R.id.tv_edit);
        tv_progress = view.findViewById(R.id.tv_progress);
        setEditListener();
        // Shows the initial counter, for example "0/50" with a limit of 50.
        setCurrentTextSize(null);
        tv_title_flow.setVisibility(isNeed ? VISIBLE : GONE);
        // A limit of 0 means unlimited, so the counter is hidden.
        setLimitTextVisible(maxTextSize != 0);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddPromotionEditWidget);
        // 索引 1: 最大字数, 索引 0: 是否必填
        maxTextSize = typedArray.getInteger(1, 0);
        isNeed = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }


    public void setInputType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    private void setEditListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs for setText calls too, so setEditText also marks the field as edited.
                isEdit = true;
                if (onTextEditListener != null) {
                    onTextEditListener.onTextEdit(true);
                }
                // With no limit, the text is left as typed.
                if (maxTextSize == 0) return;
                if (editText.getText() == null) return;
                String contentStr = charSequence.toString();

                // Past the limit, the text is cut to the first maxTextSize characters and the
                // cursor goes to the end. setText triggers this watcher again, but that second
                // pass is at the limit and does not cut. With a limit of 10, pasting 15 characters
                // keeps 10 and the counter reads "10/10".
                if (contentStr.length() > maxTextSize) {
                    String clipStr = contentStr.substring(0, maxTextSize);
                    editText.setText(clipStr);
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                }
                setCurrentTextSize(editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void setTitle(String msg) {
        if (title != null) {
            title.setText(msg);
        }
    }


    public void setEditHide(@Nullable String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setEditText(String str) {
        if (editText != null) {
            editText.setText(str);
        }
        // Refreshes the counter from the given string, since the watcher exits early when there is
        // no limit.
        setCurrentTextSize(str);
    }

    /**
     * Shows the count as "typed/max", capped at the limit. Null counts as 0, and with a limit of 0
     * it always shows "0/0".
     */
    private void setCurrentTextSize(String str) {
        if (tv_progress != null) {
            int size = str == null ? 0 : str.length();
            if (size > maxTextSize) {
                size = maxTextSize;
            }
            tv_progress.setText(String.format("%d/" + maxTextSize, size));
        }
    }

    public void setLimitTextVisible(boolean canVisible) {
        if (tv_progress != null) {
            tv_progress.setVisibility(canVisible ? VISIBLE : GONE);
        }
    }

    /**
     * True once any text change has happened since construction. It is never reset.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setOnTextEditListener(OnTextEditListener onTextEditListener) {
        this.onTextEditListener = onTextEditListener;
    }

    /**
     * Returns an empty string instead of null when the EditText has no text.
     */
    public String getEditText() {
        Editable text = editText.getText();
        return text == null ? "" : text.toString();
    }


    public interface OnTextEditListener {
        void onTextEdit(boolean isEdit);
    }
}
