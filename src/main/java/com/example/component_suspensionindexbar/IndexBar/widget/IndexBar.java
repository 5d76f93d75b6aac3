/*
 * Draws the letters evenly spaced down its height and maps a touch's y back to a letter. The
 * letters shown and the list it scrolls both come from setmSourceDatas, which sorts the caller's
 * list in place through IndexHelper. The layout manager given must drive that same list, so
 * positions match. setNeedRealIndex must be called before setmSourceDatas, since the letters are
 * rebuilt only there.
 */
package com.example.component_suspensionindexbar.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.component_suspensionindexbar.IndexBar.helper.IndexHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical A–Z (and #) strip beside a list. Touching a letter shows it in the hint view and
 * scrolls the list to the first item filed under it. With the real index on, only the letters
 * that occur in the data are shown.
 */
public class IndexBar extends View {

    /**
     * The full set, used when the real index is off; it is also the starting content of indexes,
     * so all 27 letters are drawn before any data is set.
     */
    private static final List<String> ALL = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Letters in drawing order, top to bottom; with the real index on they follow the sorted data,
     * so A..Z come first and # last.
     */
    private final List<String> indexes = new ArrayList<>(ALL);
    private TextView pressedShowTextView;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    private List<?> sourceDatas;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff666666);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        this.pressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** Files and sorts the items (in place) by their first letter and rebuilds the letters shown. */
    public IndexBar setmSourceDatas(List<?> datas) {
        this.sourceDatas = datas;
        // Sorting first matters: the tags and order read below and in onIndexPressed come from the
        // sorted list.
        IndexHelper.tagAndSort(datas);
        indexes.clear();
        // Letters are taken from the data only when the real index is on and a list is given, each
        // distinct tag once in the order first met; otherwise the full set is restored.
        if (needRealIndex && datas != null) {
            for (Object item : datas) {
                String tag = IndexHelper.tag(item);
                if (!indexes.contains(tag)) {
                    indexes.add(tag);
                }
            }
        } else {
            indexes.addAll(ALL);
        }
        requestLayout();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        // Each letter gets an equal slot of the inner height; e.g. 540 px and 27 letters give 20
        // px slots.
        float gap = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float cx = getWidth() / 2f;
        for (int i = 0; i < indexes.size(); i++) {
            float centerY = getPaddingTop() + gap * i + gap / 2;
            // Subtracting half of ascent plus descent moves the baseline so the glyphs sit centred
            // on the slot's middle.
            canvas.drawText(indexes.get(i), cx, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float gap = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexes.size();
                // Inverse of onDraw's layout: with 20 px slots, a touch at y 45 falls in slot 2,
                // "C" in the full set. The clamp keeps touches above or below the bar on the first
                // or last letter.
                int i = (int) ((event.getY() - getPaddingTop()) / gap);
                i = Math.max(0, Math.min(indexes.size() - 1, i));
                onIndexPressed(indexes.get(i));
                return true;
            // Up, cancel and any other action hide the hint; returning true keeps the gesture's
            // later events coming to this view.
            default:
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String index) {
        if (pressedShowTextView != null) {
            pressedShowTextView.setVisibility(VISIBLE);
            pressedShowTextView.setText(index);
        }
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        // Scrolls so the first item filed under the letter sits at the top; a letter with no items
        // only updates the hint.
        for (int p = 0; p < sourceDatas.size(); p++) {
            if (index.equals(IndexHelper.tag(sourceDatas.get(p)))) {
                layoutManager.scrollToPositionWithOffset(p, 0);
                return;
            }
        }
    }
}
