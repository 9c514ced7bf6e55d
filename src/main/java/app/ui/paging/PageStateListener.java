package app.ui.paging;

/**
 * Told which page the intro pager has settled on.
 */
public interface PageStateListener {
    void setPage(int position);
}
