// Stub of the discrete-scrollview library (not served by any registry): a horizontal RecyclerView
// that snaps to one item at a time, tracks the current item and reports scrolling and item changes.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollListener<T extends ViewHolder> {
        /**
         * scrollPosition runs from 0 (currentPosition centred) towards 1 as newPosition (the
         * neighbour in the scroll direction) approaches the centre.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newHolder);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** The holder is null when the item has no view yet. */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private int currentItem;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dispatchScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE) {
                    return;
                }
                View snapped = snapHelper.findSnapView(getLayoutManager());
                int position = snapped == null ? NO_POSITION : getChildAdapterPosition(snapped);
                if (position != NO_POSITION && position != currentItem) {
                    currentItem = position;
                    dispatchItemChanged();
                }
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @SuppressWarnings("unchecked")
    public void addScrollListener(ScrollListener<? extends ViewHolder> listener) {
        scrollListeners.add((ScrollListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<? extends ViewHolder> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        currentItem = position;
        // After the next layout the holder for the new position exists.
        post(this::dispatchItemChanged);
    }

    private void dispatchItemChanged() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }

    private void dispatchScroll() {
        ViewHolder current = findViewHolderForAdapterPosition(currentItem);
        if (current == null || current.itemView.getWidth() == 0) {
            return;
        }
        View view = current.itemView;
        float offset = (getWidth() / 2f - (view.getLeft() + view.getWidth() / 2f)) / view.getWidth();
        if (offset == 0f) {
            return;
        }
        int newPosition = currentItem + (offset > 0 ? 1 : -1);
        ViewHolder next = findViewHolderForAdapterPosition(newPosition);
        if (next == null) {
            return;
        }
        // Only the magnitude from 0 to 1 is passed, with direction shown by newPosition alone,
        // where the library's DiscreteScrollView passes a signed value from -1 to 1.
        float scrollPosition = Math.min(1f, Math.abs(offset));
        for (ScrollListener<ViewHolder> listener : scrollListeners) {
            listener.onScroll(scrollPosition, currentItem, newPosition, current, next);
        }
    }
}
