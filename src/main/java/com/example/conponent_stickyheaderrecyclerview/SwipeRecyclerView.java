/*
 * Builds a swipeable, reorderable list by sitting between RecyclerView and the caller's adapter.
 * setAdapter wraps the adapter in AdapterWrapper. Its onCreateViewHolder swaps each holder's
 * itemView for a SwipeMenuLayout around the original view, and its onBindViewHolder rebuilds that
 * row's menu from the creator before the inner bind. The layouts call onMenuOpened, onMenuClosed,
 * closeOtherMenu and onMenuItemClick, which share the openMenu field. Drag and swipe come from an
 * ItemTouchHelper whose callback reads the enable flags and listeners at each gesture.
 */
package com.example.conponent_stickyheaderrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.conponent_stickyheaderrecyclerview.touch.OnItemMoveListener;
import com.example.conponent_stickyheaderrecyclerview.touch.OnItemStateChangedListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A RecyclerView whose rows can show a right swipe menu (made per row by a SwipeMenuCreator, taps
 * go to the OnItemMenuClickListener), be reordered by long-press drag and be swiped away
 * (OnItemMoveListener, OnItemStateChangedListener). The adapter set on it is wrapped so that each
 * row's view sits in a SwipeMenuLayout; the row's own view holder is kept.
 */
public class SwipeRecyclerView extends RecyclerView {

    private SwipeMenuCreator swipeMenuCreator;
    private OnItemMenuClickListener onItemMenuClickListener;
    private OnItemMoveListener onItemMoveListener;
    private OnItemStateChangedListener onItemStateChangedListener;
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;
    /**
     * The row last reported open; cleared when that same row closes or is rebound.
     */
    private SwipeMenuLayout openMenu;
    /**
     * Current wrapper, kept so it can be released when a new adapter is set and notified by
     * resetMenuCreator.
     */
    private AdapterWrapper wrapper;

    public SwipeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The callback reads flags and listeners on each call, so the setters work whether they
        // run before or after this.
        new ItemTouchHelper(new TouchCallback()).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.swipeMenuCreator = creator;
    }

    /** Rebuilds the menus of the rows already shown with the current creator. */
    public void resetMenuCreator() {
        if (openMenu != null) {
            openMenu.smoothCloseMenu();
        }
        if (wrapper != null) {
            // A full rebind runs onBindViewHolder for each row. That asks the creator for a new
            // menu and resets each row's offset.
            wrapper.notifyDataSetChanged();
        }
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.onItemMenuClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        this.onItemStateChangedListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        this.itemViewSwipeEnabled = enabled;
    }

    /** No header views are added to this list, so rows start at adapter position 0. */
    public int getHeaderCount() {
        return 0;
    }

    /** Nothing to remove: no header views are added to this list. */
    public void removeHeaderView(View view) {
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapper != null) {
            // Unregisters the old wrapper from its inner adapter, so that adapter's later
            // notifications no longer reach this list.
            wrapper.release();
        }
        // A null adapter passes null to RecyclerView and leaves no wrapper.
        wrapper = adapter == null ? null : new AdapterWrapper(adapter);
        super.setAdapter(wrapper);
    }

    // ---- menus ----

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        if (onItemMenuClickListener == null) {
            return;
        }
        // Position is read at tap time from the row's holder. It is NO_POSITION while the row is
        // being removed or a layout is pending, and then the tap is ignored.
        int position = layout.holder.getAdapterPosition();
        if (position != NO_POSITION) {
            onItemMenuClickListener.onItemClick(new SwipeMenuBridge(layout, index), position - getHeaderCount());
        }
    }

    void onMenuOpened(SwipeMenuLayout layout) {
        openMenu = layout;
    }

    void onMenuClosed(SwipeMenuLayout layout) {
        // Clears only when the closing row is the recorded one, so a close from any other row
        // leaves the record as it is.
        if (openMenu == layout) {
            openMenu = null;
        }
    }

    void closeOtherMenu(SwipeMenuLayout layout) {
        if (openMenu != null && openMenu != layout) {
            openMenu.smoothCloseMenu();
        }
    }

    // ---- drag and swipe ----

    private class TouchCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView rv, @NonNull ViewHolder holder) {
            // the lists are vertical: rows are dragged up and down and swiped sideways
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return itemViewSwipeEnabled;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull ViewHolder src, @NonNull ViewHolder target) {
            // Reorder is refused when no listener is set. Otherwise the listener's return tells
            // ItemTouchHelper whether the move was made.
            return onItemMoveListener != null && onItemMoveListener.onItemMove(src, target);
        }

        @Override
        public void onSwiped(@NonNull ViewHolder holder, int direction) {
            if (onItemMoveListener != null) {
                onItemMoveListener.onItemDismiss(holder);
            }
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            // Only drag and swipe starts are forwarded here; the return to idle is reported from
            // clearView, where the holder is known.
            if (holder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE
                    && onItemStateChangedListener != null) {
                onItemStateChangedListener.onSelectedChanged(holder, actionState);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView rv, @NonNull ViewHolder holder) {
            super.clearView(rv, holder);
            if (onItemStateChangedListener != null) {
                onItemStateChangedListener.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_IDLE);
            }
        }
    }

    // ---- adapter wrapper ----

    private static Field itemViewField;

    /** Puts the row's view inside a SwipeMenuLayout while keeping the adapter's own holder. */
    private static void setItemView(ViewHolder holder, View view) {
        try {
            if (itemViewField == null) {
                // Looked up once and cached in a static field. setAccessible lets the write reach
                // RecyclerView's final itemView field.
                itemViewField = ViewHolder.class.getDeclaredField("itemView");
                itemViewField.setAccessible(true);
            }
            itemViewField.set(holder, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot wrap the row view", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class AdapterWrapper extends Adapter<ViewHolder> {
        private final Adapter inner;
        // RecyclerView observes the wrapper, so each change the inner adapter announces is
        // repeated as the wrapper's own notification. Positions match one to one because
        // getItemCount is passed through.
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from, to);
            }
        };

        AdapterWrapper(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Passing the inner types through keeps RecyclerView's pools keyed the same way, so a
            // recycled holder is only rebound by the inner adapter for its own type.
            return inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            // holder.itemView is read before setItemView replaces it; in the other order the
            // layout would be asked to wrap itself.
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), SwipeRecyclerView.this, holder.itemView);
            layout.holder = holder;
            // From here RecyclerView lays out the SwipeMenuLayout, while the inner holder's fields
            // still point at views inside the original content.
            setItemView(holder, layout);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Delegates with empty payloads, so both bind paths build the menu.
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            // setMenu below resets the offset without calling onMenuClosed, so the record is
            // cleared here instead.
            if (openMenu == layout) {
                openMenu = null;
            }
            if (swipeMenuCreator != null) {
                // Fresh menus on every bind; the creator fills both, but only the right one
                // reaches the layout.
                SwipeMenu left = new SwipeMenu();
                SwipeMenu right = new SwipeMenu();
                swipeMenuCreator.onCreateMenu(left, right, position);
                layout.setMenu(right);
            } else {
                layout.setMenu(null);
            }
            // The inner bind runs after the menu is built and gets its own holder, whose itemView
            // is now the layout.
            inner.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
