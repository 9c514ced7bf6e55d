package app.util2;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.pager.PageAdapter;
import app.ui.paging.ActionButtonPresenter;
import app.ui.paging.PageChangeDispatcher;

import com.pelrafen.an3.R;

/**
 * A paged intro: the pages (PageFragment) are added with pageAdd, a bar above shows the current
 * page's title in its colour, a shared action button asks a page's permissions, and Skip / Next
 * (Done on the last page) end it through markIntroShownAndOpenServers.
 */
public abstract class BaseIntroActivity extends AppCompatActivity {

    private ViewPager pager;
    private PageAdapter adapter;
    private TextView titleView;
    private TextView progressView;
    private Button nextButton;
    private boolean longClickRequest = true;
    private boolean autoPageSlider = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        pager = findViewById(R.id.intro_pager);
        titleView = findViewById(R.id.intro_title);
        progressView = findViewById(R.id.intro_progress);
        nextButton = findViewById(R.id.intro_next);
        adapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        PageChangeDispatcher dispatcher = new PageChangeDispatcher(adapter);
        dispatcher.addPageListener(new ActionButtonPresenter(findViewById(R.id.intro_action), adapter, new SparseArray<>()));
        dispatcher.addPageListener(this::showPage);
        pager.addOnPageChangeListener(dispatcher);

        findViewById(R.id.intro_skip).setOnClickListener(v -> finishIntro());
        nextButton.setOnClickListener(v -> onNextClick());
        nextButton.setOnLongClickListener(v -> {
            // A long press on Next ends the intro at once, unless the screen disabled it.
            if (!longClickRequest) {
                return false;
            }
            finishIntro();
            return true;
        });
    }

    /** Appends a page. */
    public void pageAdd(PageFragment page) {
        adapter.addPage(page);
        pager.post(() -> showPage(pager.getCurrentItem()));
    }

    /** Turns off ending the intro by a long press on Next. */
    public void disableLongClickRequest() {
        longClickRequest = false;
    }

    /**
     * With it on, Next slides to the following page by itself (and Done ends the intro on the last
     * one); with it off, pages are changed by swiping and Next only ends the intro.
     */
    public void enableAutoUniversalPageSlider(boolean enable) {
        autoPageSlider = enable;
        showPage(pager.getCurrentItem());
    }

    /** The colour of the page counter. */
    public void setPageProgressColor(int color) {
        progressView.setTextColor(color);
    }

    /** Called once when the intro ends (Skip, Done, or a long press on Next). */
    public abstract void markIntroShownAndOpenServers();

    private void onNextClick() {
        int position = pager.getCurrentItem();
        if (!adapter.isPageReady(position) && adapter.getCount() > 0) {
            return;
        }
        if (autoPageSlider && !adapter.isLast(position) && adapter.getCount() > 0) {
            pager.setCurrentItem(position + 1, true);
        } else {
            finishIntro();
        }
    }

    private void finishIntro() {
        markIntroShownAndOpenServers();
        finish();
    }

    private void showPage(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        PageFragment page = adapter.getPage(position);
        progressView.setText((position + 1) + "/" + adapter.getCount());
        titleView.setBackgroundColor(ContextCompat.getColor(this, page.getToolbarColorRes()));
        pager.setBackgroundColor(ContextCompat.getColor(this, page.getBackgroundColorRes()));
        if (page.isAdded()) {
            titleView.setText(page.getTitle());
        }
        boolean last = adapter.isLast(position) || !autoPageSlider;
        nextButton.setText(last ? R.string.intro_done : R.string.intro_next);
    }
}
