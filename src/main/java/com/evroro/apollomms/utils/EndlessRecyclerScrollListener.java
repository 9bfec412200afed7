package com.evroro.apollomms.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page of a list when the user scrolls down near its last item.
 * <p>
 * After {@link #onLoadMore(int)} no other page is asked until the list has grown (the page arrived) or
 * {@link #resetLoading()} is called; a page that brings nothing so ends the loading until the next reset.
 */
public abstract class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {

    /** How many items before the end the next page is asked. */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = false;
    private int currentPage = 0;

    public EndlessRecyclerScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only scrolling down asks for more.
        if (dy <= 0) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotal) {
            // the list was cleared or refreshed: start over
            previousTotal = totalItemCount;
            currentPage = 0;
            loading = false;
        }
        // The list grew, so the page asked has arrived.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Worked example: with 20 items and item 14 the last visible, 14+5=19 >= 19, so the next
        // page is asked. An empty list never asks.
        if (!loading && totalItemCount > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            loading = true;
            // Recorded so the next arrival can be detected by growth past this count.
            previousTotal = totalItemCount;
            // Pages are numbered from 1 after each reset or clear.
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /** Lets the next scroll near the end ask for a page again, counting pages from the start. */
    public void resetLoading() {
        loading = false;
        // With previousTotal at 0, any non-empty list counts as grown.
        previousTotal = 0;
        currentPage = 0;
    }

    /**
     * Loads the next page.
     *
     * @param page the number of the page asked, 1 for the first one after the items already shown
     */
    public abstract void onLoadMore(int page);
}
