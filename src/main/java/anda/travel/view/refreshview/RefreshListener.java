package anda.travel.view.refreshview;

/**
 * What ExRefreshView asks for: the first page again (pulled down) or the next page (scrolled to
 * the end).
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
