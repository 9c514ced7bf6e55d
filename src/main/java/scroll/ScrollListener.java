package scroll;

/**
 * Told of the intro pager's scroll, split by where it happens: on the first page, on the last
 * page, or between the pages in the middle.
 */
public interface ScrollListener {
    void onFirstPageScroll(float offset);

    void onMiddlePageScroll(float offset);

    void onLastPageScroll(float offset);
}
