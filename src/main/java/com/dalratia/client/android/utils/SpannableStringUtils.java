/*
 * Builds styled text for TextViews: colored or resized ranges taken from marker characters in a
 * string, and tappable colored phrases. The String-based helpers find their range by searching the
 * text, then hand it to the public setColor and setSize overloads that attach ForegroundColorSpan
 * and AbsoluteSizeSpan over explicit indices. setTargetText attaches a ClickableSpan to the first
 * match of a phrase. serviceSecretPartClick uses it twice on one SpannableString and then installs
 * it on a TextView set up so the spans respond to taps.
 */
package com.dalratia.client.android.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalratia.client.android.MyApp;
import com.dalratia.client.android.R;

public class SpannableStringUtils {

    /**
     * Styles the text strictly between the first and last occurrence of a one-character target, at
     * a fixed size of 40. For "a#12#b" with "#": start is 1+1=2 and end is 4, so "12" gets the
     * span. If the target is missing or appears only once, end <= start and the plain string comes
     * back. The int passed as resources is used directly as the color value.
     */
    public static SpannableString setColor(String searchText, int resources, String target) {
        int start = searchText.indexOf(target) + 1;
        int end = searchText.lastIndexOf(target);
        SpannableString spannableString = new SpannableString(searchText);
        if (end <= start) return spannableString;
        setColor(spannableString, resources, start, end);
        setSize(spannableString, 40, start, end);

        return spannableString;
    }

    /**
     * Styles everything after the first occurrence of target up to the end of the text. For
     * "Price:99" with ":", start is 6 and "99" is styled. When target is absent, indexOf gives -1,
     * so start becomes 0 and the whole string is styled.
     */
    public static SpannableString setRexColor(String searchText, int resources, String target,int size) {
        int start = searchText.indexOf(target) + 1;
        SpannableString spannableString = new SpannableString(searchText);
        setColor(spannableString, resources, start, searchText.length());
        setSize(spannableString, size, start, searchText.length());

        return spannableString;
    }


    /**
     * Indices are used as given: start inclusive, end exclusive, and both must lie within the
     * string. The same instance is returned so calls can be chained.
     */
    public static SpannableString setColor(SpannableString spannableString, int resources, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(resources);
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same range rule as setRexColor: from just after the first target to the end, or the whole
     * text if target is absent. Only the size changes, measured in pixels.
     */
    public static SpannableString setRexSize(String searchText, String target,int size) {
        int start = searchText.indexOf(target) + 1;

        SpannableString spannableString = new SpannableString(searchText);
        setSize(spannableString, size, start, searchText.length());

        return spannableString;
    }


    /**
     * Colors the whole text. A null input returns null instead of throwing.
     */
    public static SpannableString setColor(String text, int color) {
        if (text == null) return null;
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setSize(SpannableString spannableString, int size, int start, int end) {
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Only the first occurrence of target becomes clickable. spannableString must be built from
     * the same text, or the computed indices will not line up with it. Nothing happens when text
     * or target is empty or target is not found.
     */
    public static void setTargetText(SpannableString spannableString, String text, String target, int colorRes, OnTargetClickListener listener) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(target) && text.contains(target)) {
            int start = text.indexOf(target);
            // Because text contains target, start plus the target length never passes the text
            // length, so end is the end of the match.
            int end = (start + target.length()) < text.length() ? (start + target.length()) : text.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onTargetClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The color is applied after the default link styling so it wins, and the
                    // underline is turned off.
                    super.updateDrawState(ds);
                    ds.setColor(colorRes);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Makes two bracketed titles in the text tappable: the first routes to clickSecret and the
     * second to clickService, both in the c_22cc74 color. Does nothing for a null TextView or
     * empty text.
     */
    public static void serviceSecretPartClick(TextView textView, String text, OnServiceSecretListener listener) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            setTargetText(spannableString, text, "《隐私政策》", MyApp.applicationContext.getResources().getColor(R.color.c_22cc74), () -> {
                if (listener != null) {
                    listener.clickSecret();
                }
            });
            setTargetText(spannableString, text, "《服务协议》", MyApp.applicationContext.getResources().getColor(R.color.c_22cc74), () -> {
                if (listener != null) {
                    listener.clickService();
                }
            });
            textView.setText(spannableString);
            // Without LinkMovementMethod the TextView does not send touches to ClickableSpans, so
            // the callbacks would never fire.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // 取消背景高亮显示
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }


    public interface OnTargetClickListener {
        void onTargetClick();
    }

    public interface OnServiceSecretListener {
        void clickService();

        void clickSecret();
    }

}
