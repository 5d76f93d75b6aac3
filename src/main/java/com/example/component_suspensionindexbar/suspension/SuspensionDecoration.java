/*
 * Reads groups from the list the adapter shows, through IndexHelper.tag, so the list must be in
 * adapter order and sorted by tag for groups to form. getItemOffsets opens a titleHeight gap above
 * each item that starts a group. onDraw paints that item's header into the gap, beneath the items,
 * and onDrawOver paints the pinned header on top of them.
 */
package com.example.component_suspensionindexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.component_suspensionindexbar.IndexBar.helper.IndexHelper;

import java.util.List;

/**
 * Draws a group header (the item's index letter) above the first item of each group, and keeps
 * the current group's header pinned at the top of the list, pushed up by the next one.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int TITLE_BG = 0xffeeeeee;
    private static final int TITLE_TEXT = 0xff999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    /**
     * 30 dp and 16 dp in pixels, e.g. 90 and 48 at density 3; titleHeight sets both the reserved
     * gap and the header's size.
     */
    private final int titleHeight;
    private final int textPadding;
    private List<?> mDatas;

    public SuspensionDecoration(Context context, List<?> datas) {
        this.mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        textPadding = (int) (16 * density);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<?> datas) {
        this.mDatas = datas;
        return this;
    }

    /**
     * Null for positions outside the list, including the -1 RecyclerView reports for a view with
     * no adapter position, so such a view gets no header.
     */
    private String tagAt(int position) {
        return mDatas == null || position < 0 || position >= mDatas.size() ? null : IndexHelper.tag(mDatas.get(position));
    }

    /**
     * An item starts a group at the top of the list or when its tag differs from the one before;
     * e.g. tags A, A, B start groups at 0 and 2.
     */
    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header's bottom sits right above the child's top margin, filling the gap
                // getItemOffsets reserved.
                int bottom = child.getTop() - lp.topMargin;
                drawTitle(c, left, bottom - titleHeight, right, bottom, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The first child is the topmost laid-out item, so its tag names the group whose header is
        // pinned.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        String next = tagAt(position + 1);
        // Only when the first item is the last of its group and its bottom has risen into the
        // header band. With a 90 px header and no padding, a bottom at 60 moves the header's top
        // to -30, sliding it 30 px up and partly out of view.
        if (next != null && !next.equals(tag) && first.getBottom() < top + titleHeight) {
            // the next group's header pushes this one up
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        paint.setColor(TITLE_BG);
        c.drawRect(left, top, right, bottom, paint);
        paint.setColor(TITLE_TEXT);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        // The baseline sits half of the header height plus the text's bounding height below top,
        // which centres capital letters vertically.
        c.drawText(tag, left + textPadding, top + (titleHeight + bounds.height()) / 2f, paint);
    }
}
