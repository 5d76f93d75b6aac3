package com.dalratia.client.android.component.common.utils;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * SpannableStringBuilder whose append chains keep this type, so it can sit in Serializable beans.
 */
public class MLSpannableStringBuilder extends SpannableStringBuilder implements Serializable {

    @Override
    public MLSpannableStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }
}
