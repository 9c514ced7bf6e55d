/*
 * Fans ViewPager callbacks out to three listener lists, filled through chainable add methods.
 * Scrolls are classified as first, last or middle page for ScrollListeners and passed on raw to
 * PageScrollListeners, while selections go to PageStateListeners. Scroll state changes are
 * ignored.
 */
package app.ui.paging;

import app.pager.PageAdapter;
import scroll.ScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PageChangeDispatcher implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    private final PageAdapter pageHolder;
    /**
     * Plain ArrayLists: listeners run in the order they were added, and adding one to a list while
     * it is being looped over throws ConcurrentModificationException.
     */
    private List<PageStateListener> pageListeners = new ArrayList<>();
    private List<ScrollListener> scrollListeners = new ArrayList<>();
    private List<PageScrollListener> offsetListeners = new ArrayList<>();

    public PageChangeDispatcher addOffsetListener(PageScrollListener listener) {
        this.offsetListeners.add(listener);
        return this;
    }

    public PageChangeDispatcher(PageAdapter pageHolder) {
        this.pageHolder = pageHolder;
    }

    public PageChangeDispatcher addPageListener(PageStateListener pageListener) {
        this.pageListeners.add(pageListener);
        return this;
    }

    public PageChangeDispatcher addScrollListener(ScrollListener scrollListener) {
        this.scrollListeners.add(scrollListener);
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

        // Position 0 is tested before isLast(), so when isLast(0) is also true, listeners get only
        // onFirstPageScroll.
        boolean isFirstTab = position == 0;

        if (isFirstTab) {
            for (ScrollListener l : scrollListeners) {
                l.onFirstPageScroll(positionOffset);
            }
        }else if(pageHolder.isLast(position)){
            for (ScrollListener l : scrollListeners) {
                l.onLastPageScroll(positionOffset);
            }
        }else {
            for (ScrollListener l : scrollListeners) {
                l.onMiddlePageScroll(positionOffset);
            }
        }
        for (PageScrollListener l: offsetListeners){
            l.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int position) {
        for (PageStateListener l: pageListeners){
            l.setPage(position);
        }
    }
}
