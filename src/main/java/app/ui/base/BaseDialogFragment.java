/*
 * Provides the base for dialogs that inflate a given layout, show it with a circular reveal and
 * hide it with the reverse animation. The reveal starts from a screen point read from the "center"
 * argument; without it, or before the view is attached, the dialog just appears or dismisses.
 * Lifecycle callbacks are forwarded to a DelegatingPresenter in order: attachView, start, stop,
 * detachView. Between onResume and onPause the fragment is registered on the event bus. The bus,
 * the analytics tracker and the preferences are resolved lazily through Kodein.
 */
package app.ui.base;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.KodeinAware;
import inject.PresenterFactory;
import org.kodein.di.TypesKt;

import kotlin.reflect.KProperty;

import util.DelayedAction;

import app.di.RequestFactory;

import app.events2.Event;
import app.events2.EventBus;
import app.events2.EventSubscriber;

import app.format.AnalyticsTracker;

import timber.log.Timber;

import io.reactivex.rxjava3.disposables.Disposable;

import app.mvp.MvpView;
import app.mvp.Presenter;

import kotlin.Lazy;
import kotlin.Unit;

import progress.ProgressIndicator;

import kotlin.jvm.functions.Function0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.pelrafen.an3.utils.Prefs;

/**
 * Базовый класс для диалогов приложения
 */

public abstract class BaseDialogFragment extends DialogFragment implements EventSubscriber, MvpView, KodeinAware, Dismissible, DialogScreen {

    /**
     * Stays null when there are no arguments or no "center" entry; animateVisibility then skips
     * the reveal and shows or dismisses directly.
     */
    private Point center;  // точка центра анимации

    // presenter, который учавствует в делегировании
    private final DelegatingPresenter presenterWrapper;

    /**
     * Inflated in onCreateView; chosen by each subclass through the constructor.
     */
    private final int layoutId;

    /**
     * Property descriptors handed to provideDelegate; index 0 goes with rxBus, 1 with analytics
     * and 2 with prefs, so the order must match the fields below.
     */
    static final KProperty<?>[] delegates = {
            RequestFactory.create(BaseDialogFragment.class, "rxBus","getRxBus()Lcom/pelrafen/an3/utils/rx/rxBus/RxBus;",0),
            RequestFactory.create(BaseDialogFragment.class, "analytics","getAnalytics()Lcom/pelrafen/an3/utils/Analytics;",0),
            RequestFactory.create(BaseDialogFragment.class, "prefs","getPrefs()Lcom/pelrafen/an3/utils/Prefs;",0)};

    @Override
    public PresenterFactory<?> getPresenterFactory() {
        return Injection.defaultPresenterFactory();
    }

    @Override
    public org.kodein.di.KodeinContext<?> getKodeinContext() {
        return KodeinAware.DefaultImpls.getKodeinContext(this);
    }

    @Override
    public org.kodein.di.KodeinTrigger getKodeinTrigger() {
        return KodeinAware.DefaultImpls.getKodeinTrigger(this);
    }

    // -------------------------------------------------------------------
    //
    //    Точка доступа к общим ресурсам, общим для многих диалогов и фрагментов
    //
    // -------------------------------------------------------------------
    private final Lazy<?> rxBus = KodeinAwareKt.Instance(this,
                    TypesKt.TT(new RxBusRef().getSuperType()),
                    null)
            .provideDelegate(this, delegates[0]);

    /**
     * Like rxBus, this is a Lazy whose instance is looked up by the type captured in the reference
     * class, on the first getValue call.
     */
    private final Lazy<?> analytics = KodeinAwareKt.Instance(this,
                    TypesKt.TT(new AnalyticsRef().getSuperType()),
                    null)
            .provideDelegate(this, delegates[1]);

    private final Lazy<?> prefs = KodeinAwareKt.Instance(this,
                    TypesKt.TT(new PrefsRef().getSuperType()),
                    null)
            .provideDelegate(this, delegates[2]);

    protected final AnalyticsTracker getAnalytics() {
        return (AnalyticsTracker) analytics.getValue();
    }

    /** getAnalytics under the name the event detail calls it by. */
    protected final AnalyticsTracker getTracker() {
        return getAnalytics();
    }

    protected final Prefs getPrefs() {
        return (Prefs) prefs.getValue();
    }

    /**
     * Слушатеь события дисмиса диалога
     */
    private Function0<Unit> dismissListener = DefaultListener.INSTANCE;

    /**
     * Returns this so it can be chained when the dialog is built; close runs the listener once,
     * then replaces it.
     */
    public final BaseDialogFragment setDismissListener(final Function0<Unit> listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Конструктор
     *
     * @param layoutId layout файл для разметки формы
     */
    public BaseDialogFragment(final int layoutId) {
        super();
        this.layoutId = layoutId;
        // Each fragment owns its own wrapper, which ignores every lifecycle call until
        // attachPresenter supplies a presenter.
        this.presenterWrapper = new DelegatingPresenter();
    }

    protected final Function0<Unit> getDismissListener() {
        return dismissListener;
    }

    /**
     * If this is called after onViewCreated, the presenter misses attachView for the current view,
     * though start and stop still reach it.
     */
    protected final void attachPresenter(final Presenter<?> presenter) {
        //noinspection unchecked
        presenterWrapper.setPresenter((Presenter<MvpView>) presenter);
    }

    //region Presentation Layer
    // Механизмы поддержки Presentation слоя

    @Override
    public Disposable getDisposable() {
        return this.presenterWrapper.getDisposables();
    }

    @Override
    public void setDisposable(final Disposable disposables) {
        this.presenterWrapper.setDisposables(disposables);
    }

    //endregion

    //region LifeCycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them center stays null and no reveal is played.
        if (getArguments() != null) {
            center = getArguments().getParcelable("center");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, layout params on the root of the XML are not applied.
        View view = inflater.inflate(layoutId, null);

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window background leaves only the layout itself visible, so the reveal
            // circle is the visible edge of the dialog.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (getDialog() != null) {
            // The reveal runs from the show listener because it needs the view attached to a
            // window and laid out.
            getDialog().setOnShowListener(dialog1 -> onShow(BaseDialogFragment.this, view, dialog1));
        }

        // Starts hidden; animateVisibility makes it visible either as the reveal begins or
        // directly.
        view.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        presenterWrapper.attachView(this);
    }

    @Override
    public void onStart() {

        super.onStart();

        Timber.d("onStart " + getSimpleClassName());

        presenterWrapper.start();
    }

    @Override
    public void onResume() {

        super.onResume();

        // The bus registration lasts only while the dialog is resumed; onPause removes it, so
        // subscribe only receives events in that window.
        Timber.d("onResume " + getSimpleClassName());

        ((EventBus) rxBus.getValue()).register(this);

        ((AnalyticsTracker) analytics.getValue()).logScreenShow(getSimpleClassName());

        DelayedAction.Companion.schedule(this, 1000L);
    }

    @Override
    public void onPause() {

        // Unregisters before super.onPause, the reverse of the order used in onResume.
        Timber.d("onPause " + getSimpleClassName());

        ((EventBus) rxBus.getValue()).unregister(this);

        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();

        presenterWrapper.stop();
    }

    @Override
    public void onDestroyView() {

        // The presenter drops the view before the fragment tears it down.
        presenterWrapper.detachView();

        super.onDestroyView();
    }

    //endregion

    @Override
    public ProgressIndicator getLoadingView() {
        // There is no progress indicator by default; subclasses may override this.
        return null;
    }

    private String getSimpleClassName() {
        final String simpleName = getClass().getSimpleName();
        return simpleName;
    }

    @Override
    public void subscribe(Event event) {
    }

    /**
     * Диалог исчезает
     */
    @Override
    public void close() {

        final View view = getView();

        animateVisibility(view, false);
        // The listener runs at once, while the hide animation is still running. Swapping in
        // NoOpListener means a second close, such as a cancel after a button press, does not call
        // it again.
        getDismissListener().invoke();
        dismissListener = NoOpListener.INSTANCE;
    }

    /**
     * Показ диалога
     * Используем дополнительно анимацию
     *
     * @param view диалог
     */
    public static void onShow(final BaseDialogFragment $this, final View view, final DialogInterface dialogInterface) {

        // Static entry point for the show listener in onCreateView.
        $this.animateVisibility(view, true);
    }

    /**
     * RevealEffect
     *
     * @param view    диалог
     * @param display изчезновние/появление
     */
    private void animateVisibility(final View view, final boolean display) {

        //region circular reveal

        if (center != null && view.isAttachedToWindow()) {

            // center is in screen coordinates, so the view's screen position is subtracted. For
            // example, center (540, 960) on a view at (40, 300) gives a local point of (500, 660).
            int[] location = {0, 0};
            view.getLocationOnScreen(location);

            //calculate the coordinates of the center point relative to the current view
            int centerX = center.x - location[0];
            int centerY = center.y - location[1];

            // The view's diagonal is the largest distance from any point inside it, so a circle of
            // that radius covers the view. A 600 by 800 view gives sqrt(360000 + 640000) = 1000.
            float finalRadius = (float) Math.sqrt(view.getWidth() * view.getWidth() + view.getHeight() * view.getHeight());

            Animator circularReveal;

            if (display) {

                circularReveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, finalRadius);
                // Made visible at the same moment, so the first frame shows a radius-0 circle
                // rather than the full view.
                view.setVisibility(View.VISIBLE);

            } else {

                // Shrinks from the full radius to 0; the listener dismisses the dialog and hides
                // the view only after the circle has closed.
                circularReveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, finalRadius, 0);
                circularReveal.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        view.setVisibility(View.INVISIBLE);
                    }
                });
            }
            circularReveal.start();
            // Returning here keeps the direct dismiss or show below from cutting the animation
            // short.
            return;
        }
        //endregion

        if (!display) {
            // Without a usable reveal, hiding means dismissing immediately.
            dismiss();
            return;
        }

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Отмена диалога (например, по кнопке Back устройства) закрывает его с анимацией закрытия
     *
     * @param savedInstanceState bundle
     * @return диалог
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Cancelling, for example with the Back key, goes through close instead of Dialog's own
        // dismissal, so it plays the hide animation and runs the dismiss listener.
        return new Dialog(getContext()) {
            @Override
            public void cancel() {
                BaseDialogFragment.this.close();
            }
        };
    }
}
