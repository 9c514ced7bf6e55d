package app.ui.paging;

/**
 * Told of every scroll step of the intro pager: the page on the left and how far (0..1) the next
 * one has come in.
 */
public interface PageScrollListener {
    void onPageScrolled(int position, float positionOffset);
}
