package app.util2;

import androidx.fragment.app.Fragment;

import com.pelrafen.an3.R;

/**
 * One page of the intro (BaseIntroActivity): its colours, its title, whether the pager may move on
 * from it, and the permissions it asks through the intro's shared action button.
 */
public class PageFragment extends Fragment {

    /** The page's background colour resource. */
    public int getBackgroundColorRes() {
        return R.color.page_background;
    }

    /** The colour resource of the intro's bar while this page is shown. */
    public int getToolbarColorRes() {
        return R.color.page_toolbar;
    }

    /** The title the intro shows above this page. */
    public String getTitle() {
        return "";
    }

    /** Whether the user may go on to the next page. */
    public boolean isReady() {
        return true;
    }

    /**
     * Whether this page still has permissions to ask through the shared action button. The pages
     * of this app ask theirs with their own buttons, so the base has none.
     */
    public boolean getRxPermissions() {
        return false;
    }

    /** Asks this page's permissions (see getRxPermissions). */
    public void requestPermissions() {
    }

    /** Whether a page's action-button settings give the button something to do. */
    public static boolean hasPageSettings(Page page) {
        return page != null && page.getText() != null;
    }
}
