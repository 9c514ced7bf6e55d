/*
 * Drives one shared action button from page selection. setPage() looks up the page's fragment,
 * then either shows the button as a permission request, shows it blank when the cached page has
 * settings, or fades it out. Showing and hiding animate only when visibility actually changes, so
 * repeated selections of similar pages do not replay animations.
 */
package app.ui.paging;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import app.pager.PageAdapter;
import app.util2.Page;
import app.util2.PageFragment;

import com.pelrafen.an3.R;

import java.util.Objects;

public class ActionButtonPresenter implements PageStateListener {

    private Button actionButton;
    private PageAdapter pageHolder;
    /**
     * Cached pages keyed by adapter position; a missing entry counts as a page without settings.
     */
    private SparseArray<Page> pageCache;

    public ActionButtonPresenter(Button actionButton, PageAdapter pageAdapter, SparseArray<Page> pageCache) {
        this.actionButton = actionButton;
        this.pageHolder = pageAdapter;
        this.pageCache = pageCache;
    }

    /**
     * Does nothing when the button is already visible. When the fragment has no context, only the
     * animation is skipped, so the button still appears.
     */
    private void showWithAnimation(PageFragment page) {
        if (actionButton.getVisibility() != View.VISIBLE) {
            actionButton.setVisibility(View.VISIBLE);
            if (page.getContext() != null) {
                Animation bAnimation = AnimationUtils.loadAnimation(page.getContext(), R.anim.fade_in);
                actionButton.startAnimation(bAnimation);
            }
        }
    }

    @Override
    public void setPage(int position) {

        PageFragment page = pageHolder.getPage(position);

        // A true result puts the button into permission-request mode. The page must then have a
        // context, since its string is loaded without a null check.
        boolean currentPageIsGranted = page.getRxPermissions();
        if (currentPageIsGranted) {
            showWithAnimation(page);
            actionButton.setText(page.getContext().getString(R.string.request_permissions));
            actionButton.setOnClickListener(view -> page.requestPermissions());
        }else {
            boolean allowShowSettings = false;
            if (pageCache.get(position) != null) {
                Objects.requireNonNull(pageCache.get(position));
                allowShowSettings = PageFragment.hasPageSettings(pageCache.get(position));
            }
            if (allowShowSettings){
                showWithAnimation(page);
                Objects.requireNonNull(pageCache.get(position));
                // In the settings case the text and click listener are cleared, so the button
                // shows with no label and no action of its own.
                actionButton.setText(null);
                Objects.requireNonNull(pageCache.get(position));
                actionButton.setOnClickListener(null);
            }else {
                // hide the button with a fade-out animation
                if (actionButton.getVisibility() != View.INVISIBLE) {
                    Animation bAnimation = AnimationUtils.loadAnimation(page.getActivity(), R.anim.fade_out);
                    actionButton.startAnimation(bAnimation);
                    actionButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
