/*
 * Keeps the empty view's visibility in step with three inputs: the adapter's item count, reported
 * through the registered data observer; which adapter is set; and this list's own visibility.
 * setAdapter moves the observer from the old adapter to the new one, so only the current adapter's
 * changes are heard. The empty view is only placed if this list already has a ViewGroup parent
 * when setEmptyView is called.
 */
package com.dalratia.client.android.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows an empty view while it is visible and its adapter has no items. An
 * empty view that has no parent yet is placed right after this list in the list's parent.
 */
public class EmptyDataRecycleView extends RecyclerView {

    private View emptyView;

    /**
     * Only change, insert and remove events are handled; moves and item-range changes keep the
     * item count, so they need no update.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyDataRecycleView(@NonNull Context context) {
        super(context);
    }

    public EmptyDataRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyDataRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        placeEmptyView();
        updateEmptyView();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateEmptyView();
    }

    private void placeEmptyView() {
        if (emptyView != null && emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            // The empty view goes right after this list with full width and wrap-content height;
            // with this list at index 0, it lands at index 1.
            parent.addView(emptyView, parent.indexOfChild(this) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // Having no adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        // The empty view is GONE whenever this list is not VISIBLE, so hiding the list hides both.
        emptyView.setVisibility(getVisibility() == VISIBLE && empty ? VISIBLE : GONE);
    }
}
