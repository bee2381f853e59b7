package liveon.does.com.liveonagent.Interface;

/**
 * Called by the list adapters when the user scrolls near the end of the loaded rows.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
