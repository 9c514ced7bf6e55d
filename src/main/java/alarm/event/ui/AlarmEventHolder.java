/*
 * Shows one alarm event as a RecyclerView row. bind hands the event to a presenter obtained
 * through Kodein and attaches the row as that presenter's AlarmView. The AlarmView methods then
 * fill in the text, the severity icon, the thumbnail and the per-tab action buttons. Rows built
 * with the HEADER appearance show only a date and never touch the presenter. recycle undoes bind,
 * so a reused row shows nothing from its previous event, and every child view is null-checked
 * because a layout may lack any of them.
 */
package alarm.event.ui;

import org.kodein.di.TypesKt;
import org.kodein.di.KodeinAwareKt;

import com.pelrafen.an3.R;

import app.di.RequestFactory;
import app.alarm.AlarmEventListener;
import app.alarm.AlarmTab;
import app.alarm.AlarmView;
import app.format.AlertSeverityPresentation;
import app.format.DisplayFormatter;
import app.format.UiExtensionsKt;
import timber.log.Timber;
import app.time.SystemClock2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.AlertReaction;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.utils.ViewModeIcons;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.kodein.di.Kodein;
import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinContext;
import org.kodein.di.KodeinTrigger;

/**
 * The appearance fixed at construction decides whether bind treats the row as a date header or as
 * a full event row, and whether isLoading reports true.
 */
public class AlarmEventHolder extends RecyclerView.ViewHolder implements AlarmView, KodeinAware {

    /**
     * Resolved on first use from the Kodein closest to the row's context. itemView is already set
     * here because field initializers run after the super(view) call. Index 0 of propertyDelegates
     * describes this property.
     */
    private final Lazy kodein = org.kodein.di.android.ClosestKt.closestKodein(itemView.getContext()).provideDelegate(this, propertyDelegates[0]);

    /**
     * Index 1 of propertyDelegates. The presenter is looked up by the AlarmEventListener type
     * carried in PresenterTypeRef and is created only when getPresenter first reads this Lazy.
     */
    private final Lazy presenter = KodeinAwareKt.Instance(this, TypesKt.TT(new PresenterTypeRef().getSuperType()), null).provideDelegate(this, propertyDelegates[1]);

    @NotNull
    @Override
    public KodeinContext<?> getKodeinContext() {
        // Bindings are resolved with the default, context-free Kodein context.
        return KodeinAwareKt.getAnyKodeinContext();
    }

    @Override
    public Kodein getKodein() {
        return (Kodein) this.kodein.getValue();
    }

    @Override
    public KodeinTrigger getKodeinTrigger() {
        // With no trigger, each injected Lazy resolves on its own first access.
        return null;
    }

    /**
     * Reverses bind for a row that is about to be reused: stop and detachView undo start and
     * attachView, and the thumbnail and text views are blanked. The server name, the time-ago text
     * and the severity icon are left as they are.
     */
    public final void recycle() {
        Timber.d("recycled " + getPresenter());
        getPresenter().stop();
        getPresenter().detachView();
        disposable.dispose();
        ImageView thumbnailView = this.thumbnailView;
        if (thumbnailView != null) {
            // Dropping the bitmap here means the view no longer holds the previous event's
            // snapshot.
            thumbnailView.setImageBitmap(null);
        }
        ImageView thumbnailView2 = this.thumbnailView;
        if (thumbnailView2 != null) {
            thumbnailView2.setBackgroundColor(0);
        }
        TextView timeView = this.timeView;
        if (timeView != null) {
            timeView.setText("");
        }
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText("");
        }
        TextView descriptionView = this.descriptionView;
        if (descriptionView != null) {
            descriptionView.setText("");
        }
    }

    /**
     * Wires the row to item, passing z straight to the presenter along with the event. The HEADER
     * case needs only the date, so it returns before the presenter, the click handlers or
     * thumbnailSize are touched.
     */
    public final void bind(@NotNull AlarmEvent item, boolean z) {
        Number width;
        ViewModeIcons.ViewType appearance = this.appearance;
        if (appearance == ViewModeIcons.ViewType.HEADER) {
            TextView dateView = this.dateView;
            if (dateView != null) {
                // item.dateUtc is read as epoch milliseconds and formatted as the day and the full
                // month name, for example "05 March".
                dateView.setText(dateFormatter.format(item.dateUtc));
            }
            // Drops any click action the owner set for this row.
            clickAction = null;
            return;
        }
        // The presenter receives the event before the view is attached and started; recycle undoes
        // the last two calls in reverse order with stop and detachView.
        getPresenter().onAlarmEventChanged(item, z);
        getPresenter().attachView(this);
        getPresenter().start();
        View view = contentContainer;
        if (view != null) {
            // The listener reads clickAction when the row is tapped, not now, so setClickAction
            // may be called before or after bind.
            UiExtensionsKt.setOnClickAction(view, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function0<Unit> clickAction = AlarmEventHolder.this.getClickAction();
                    if (clickAction != null) {
                        clickAction.invoke();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        View view2 = contentContainer;
        if (view2 != null) {
            // Long clicks go through shouldHandleLongClick, whose return value tells the framework
            // whether the gesture was consumed.
            view2.setOnLongClickListener(v -> shouldHandleLongClick(this, v));
        }
        View view3 = contentContainer;
        if (view3 != null) {
            // A measure spec of 0 is UNSPECIFIED with size 0, so the container reports the width
            // its content wants rather than a width imposed by a parent.
            view3.measure(0, 0);
        }
        View view4 = contentContainer;
        // Integer.valueOf never yields null, so the fallback runs only when the row has no content
        // container. It multiplies 0 by the display density, which sets thumbnailSize to 0.
        if (view4 == null || (width = Integer.valueOf(view4.getMeasuredWidth())) == null) {
            View view5 = contentContainer;
            Resources resources;
            DisplayMetrics metrics;
            float density = (view5 == null || (resources = view5.getResources()) == null
                    || (metrics = resources.getDisplayMetrics()) == null) ? 0.0F : metrics.density;
            width = Float.valueOf(0.0F * density);
        }
        // Replaces the dimension-resource default from the constructor; getHeight scales this
        // value.
        this.thumbnailSize = width.intValue();
        // Each tab button forwards its own AlarmTab to the presenter's onTabSelected, and buttons
        // missing from the layout are skipped.
        View view6 = this.liveButton;
        if (view6 != null) {
            UiExtensionsKt.setOnClickAction(view6, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AlarmEventHolder.this.getPresenter().onTabSelected(AlarmTab.Live);
                    return Unit.INSTANCE;
                }
            });
        }

        Function0<Unit> archiveAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AlarmEventHolder.this.getPresenter().onTabSelected(AlarmTab.Archive);
                return Unit.INSTANCE;
            }
        };
        View view7 = this.archiveButton;
        if (view7 != null) {
            UiExtensionsKt.setOnClickAction(view7, archiveAction);
        }

        ImageButton imageButton = this.planButton;
        if (imageButton != null) {
            UiExtensionsKt.setOnClickAction(imageButton, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AlarmEventHolder.this.getPresenter().onTabSelected(AlarmTab.Plan);
                    return Unit.INSTANCE;
                }
            });
        }
        ImageButton imageButton2 = this.geoMapButton;
        if (imageButton2 != null) {
            UiExtensionsKt.setOnClickAction(imageButton2, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AlarmEventHolder.this.getPresenter().onTabSelected(AlarmTab.GeoMap);
                    return Unit.INSTANCE;
                }
            });
        }
        ImageButton imageButton3 = this.faceButton;
        if (imageButton3 != null) {
            UiExtensionsKt.setOnClickAction(imageButton3, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AlarmEventHolder.this.getPresenter().onTabSelected(AlarmTab.Face);
                    return Unit.INSTANCE;
                }
            });
        }
        ImageButton imageButton4 = this.shareImageButton;
        if (imageButton4 != null) {
            UiExtensionsKt.setOnClickAction(imageButton4, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AlarmEventHolder.this.getPresenter().onTabSelected(AlarmTab.ShareImage);
                    return Unit.INSTANCE;
                }
            });
        }
        ImageButton imageButton5 = this.shareVideoButton;
        if (imageButton5 != null) {
            UiExtensionsKt.setOnClickAction(imageButton5, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AlarmEventHolder.this.getPresenter().onTabSelected(AlarmTab.ShareVideo);
                    return Unit.INSTANCE;
                }
            });
        }
        View view8 = this.bottomContainer;
        if (view8 != null) {
            // Reapplies the flag last given to setVisible, so a reused row keeps that state; 0 is
            // VISIBLE and 8 is GONE.
            view8.setVisibility(this.visible ? 0 : 8);
        }
    }

    // Notifies the long-click predicate; the click is consumed whenever a predicate is set.
    public static boolean shouldHandleLongClick(@NotNull AlarmEventHolder holder, @Nullable View view) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Function0<Boolean> callback = holder.longClickPredicate;
        if (callback != null) {
            Boolean v = callback.invoke();
        }
        return holder.longClickPredicate != null;
    }

    @Override
    public void setReaction(@NotNull AlertReaction alert) {
        Intrinsics.checkNotNullParameter(alert, "alert");

        AlertReaction.Severity severity = alert.getSeverity();
        Intrinsics.checkNotNullParameter(severity, "severity");

        AlertSeverityPresentation presentation = (AlertSeverityPresentation) AlertSeverityPresentation.getSeverityMap().get(severity);
        // checkNotNull throws if the severity has no entry in the severity map, before any view is
        // changed.
        Intrinsics.checkNotNull(presentation);

        ImageView severityIcon = this.severityIcon;
        if (severityIcon != null) {
            // The icon is shown (0) for every severity except ACTIVE, which hides it (8). The
            // colour and image below are applied either way.
            severityIcon.setVisibility(alert.getSeverity() != AlertReaction.Severity.ACTIVE ? 0 : 8);
        }
        ImageView imageView6 = this.severityIcon;
        if (imageView6 != null) {
            // The severity's colour resource becomes a colour filter that tints whatever drawable
            // the icon shows.
            imageView6.setColorFilter(rootView.getResources().getColor(presentation.getColorResId()));
        }
        ImageView imageView7 = this.severityIcon;
        if (imageView7 != null) {
            imageView7.setImageResource(presentation.getDrawableResId());
        }
    }

    @Override
    public void setSnapshot(Bitmap snapshot) {
        // Restores the scale type captured in the constructor, undoing the CENTER set by
        // showProgress and hideProgress. The alpha below likewise undoes hideProgress's 0.33.
        ImageView thumbnailView = this.thumbnailView;
        if (thumbnailView != null) {
            thumbnailView.setScaleType(defaultScaleType);
        }
        ImageView thumbnailView2 = this.thumbnailView;
        if (thumbnailView2 != null) {
            thumbnailView2.setImageBitmap(snapshot);
        }
        ShimmerLayout shimmerLayout = this.shimmerLayout;
        if (shimmerLayout != null) {
            // Ends the shimmer that showProgress started, now that a real image is present.
            shimmerLayout.stopShimmerAnimation();
        }
        ImageView thumbnailView3 = this.thumbnailView;
        if (thumbnailView3 != null) {
            thumbnailView3.setAlpha(1.0f);
        }

        View shareImageButton2 = this.shareImageButton;
        if (shareImageButton2 != null) {

            // The share action captures this call's snapshot, so it shares the bitmap passed here
            // rather than whatever the view shows later.
            UiExtensionsKt.setOnClickAction(shareImageButton2, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Context context = rootView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    Bitmap bitmap = snapshot;
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter("com.bezeq.bcamplus.media_provider", "authority");
                    Intent intent = null;
                    try {
                        // The JPEG is always written to the same image.jpg in the external cache
                        // directory, so each share overwrites the previous file.
                        File imageFile = new File(context.getExternalCacheDir(), "image.jpg");
                        FileOutputStream outputStream = new FileOutputStream(imageFile);
                        try {
                            Intrinsics.checkNotNull(bitmap);
                            // Quality is 90 out of 100. checkNotNull throws NullPointerException
                            // when the snapshot is null, and the finally block still closes the
                            // stream.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        } finally {
                            outputStream.close();
                        }
                        // The file is exposed through the FileProvider authority as a content URI,
                        // so the receiving app can read it without file-system access.
                        Uri uri = FileProvider.getUriForFile(context, "com.bezeq.bcamplus.media_provider", imageFile);
                        if (uri != null) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction("android.intent.action.SEND");
                            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app
                            // read the content URI.
                            shareIntent.addFlags(1);
                            // The MIME type comes from the provider through the content resolver.
                            // The same URI is added as the stream extra that ACTION_SEND receivers
                            // read.
                            shareIntent.setDataAndType(uri, context.getContentResolver().getType(uri));
                            shareIntent.putExtra("android.intent.extra.STREAM", uri);
                            intent = shareIntent;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // intent stays null when writing threw an IOException or no URI came back, and
                    // then nothing is started.
                    if (intent == null) {
                        return Unit.INSTANCE;
                    }
                    // The chooser lets the user pick the target app under a localized title.
                    Intent createChooser = Intent.createChooser(intent, context.getString(R.string.title_share_via));
                    context.startActivity(createChooser);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void clearAlarm() {
        // Hides the toolbar and each of the seven tab buttons; setTab can show them again one at a
        // time.
        View toolbarContainer2 = this.toolbarContainer;
        if (toolbarContainer2 != null) {
            toolbarContainer2.setVisibility(8);
        }
        View liveButton2 = this.liveButton;
        if (liveButton2 != null) {
            liveButton2.setVisibility(8);
        }
        View archiveButton2 = this.archiveButton;
        if (archiveButton2 != null) {
            archiveButton2.setVisibility(8);
        }
        View planButton2 = this.planButton;
        if (planButton2 != null) {
            planButton2.setVisibility(8);
        }
        View geoMapButton2 = this.geoMapButton;
        if (geoMapButton2 != null) {
            geoMapButton2.setVisibility(8);
        }
        View faceButton2 = this.faceButton;
        if (faceButton2 != null) {
            faceButton2.setVisibility(8);
        }
        View shareImageButton2 = this.shareImageButton;
        if (shareImageButton2 != null) {
            shareImageButton2.setVisibility(8);
        }
        View shareVideoButton2 = this.shareVideoButton;
        if (shareVideoButton2 != null) {
            shareVideoButton2.setVisibility(8);
        }
    }

    @Override
    public void setTab(AlarmTab tab, boolean selected) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        View toolbarContainer2 = this.toolbarContainer;
        if (toolbarContainer2 != null) {
            // The toolbar becomes visible when this tab is selected and is never hidden here once
            // visible. For example, setTab(Live, true) followed by setTab(Archive, false) leaves
            // it shown; only clearAlarm hides it again.
            toolbarContainer2.setVisibility(((toolbarContainer2.getVisibility() == 0) || selected) ? 0 : 8);
        }
        // Each tab shows or hides only its own button, and tabs without a button in the layout are
        // skipped. Values not listed fall to default and change nothing.
        switch (tab) {
            case Live:
                View liveButton2 = this.liveButton;
                if (liveButton2 != null) {
                    liveButton2.setVisibility(selected ? 0 : 8);
                    return;
                }
                return;
            case Archive:
                View archiveButton2 = this.archiveButton;
                if (archiveButton2 != null) {
                    archiveButton2.setVisibility(selected ? 0 : 8);
                    return;
                }
                return;
            case Plan:
                View planButton2 = this.planButton;
                if (planButton2 != null) {
                    planButton2.setVisibility(selected ? 0 : 8);
                    return;
                }
                return;
            case GeoMap:
                View geoMapButton2 = this.geoMapButton;
                if (geoMapButton2 != null) {
                    geoMapButton2.setVisibility(selected ? 0 : 8);
                    return;
                }
                return;
            case Face:
                View faceButton2 = this.faceButton;
                if (faceButton2 != null) {
                    faceButton2.setVisibility(selected ? 0 : 8);
                    return;
                }
                return;
            case ShareImage:
                View shareImageButton2 = this.shareImageButton;
                if (shareImageButton2 != null) {
                    shareImageButton2.setVisibility(selected ? 0 : 8);
                    return;
                }
                return;
            case ShareVideo:
                View shareVideoButton2 = this.shareVideoButton;
                if (shareVideoButton2 != null) {
                    shareVideoButton2.setVisibility(selected ? 0 : 8);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void close() {
    }


    @Override
    public void hideProgress() {
        // Shows a fixed drawable, centred and dimmed to 33% opacity, in place of a snapshot, and
        // stops the shimmer.
        ImageView thumbnailView = this.thumbnailView;
        if (thumbnailView != null) {
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
        }
        ImageView thumbnailView2 = this.thumbnailView;
        if (thumbnailView2 != null) {
            thumbnailView2.setImageResource(2131231005);
        }
        ImageView thumbnailView3 = this.thumbnailView;
        if (thumbnailView3 != null) {
            thumbnailView3.setAlpha(0.33f);
        }
        ShimmerLayout shimmerLayout = this.shimmerLayout;
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmerAnimation();
        }
    }

    @Override
    public void showProgress() {
        // Shows a different fixed drawable, centred and at full opacity, while the shimmer runs;
        // setSnapshot or hideProgress stop it.
        ImageView thumbnailView = this.thumbnailView;
        if (thumbnailView != null) {
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
        }
        ImageView thumbnailView2 = this.thumbnailView;
        if (thumbnailView2 != null) {
            thumbnailView2.setImageResource(2131231031);
        }
        ImageView thumbnailView3 = this.thumbnailView;
        if (thumbnailView3 != null) {
            thumbnailView3.setAlpha(1.0f);
        }
        ShimmerLayout shimmerLayout = this.shimmerLayout;
        if (shimmerLayout != null) {
            shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    public int getHeight() {
        // Height is 1.5 times thumbnailSize, truncated, so a measured width of 201 px gives 301.
        return (int) (((float) this.thumbnailSize) * 1.5F);
    }


    @Override
    public boolean isSnapshotEnabled() {
        // Reports true exactly when the layout contains a thumbnail view.
        return this.thumbnailView != null;
    }

    @Override
    public void setTitle(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");
    }

    @Override
    public boolean isLoading() {
        // Only the PAGE and TAPE appearances report true; every other appearance, HEADER included,
        // reports false.
        return appearance == ViewModeIcons.ViewType.PAGE || appearance == ViewModeIcons.ViewType.TAPE;
    }


    @Override
    public void showAlarm(String str, AlarmEvent event, ServerKind serverKind) {
        // The server kind picks how the title and description are localized, and a null title is
        // localized as an empty string.
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(serverKind, "serverKind");
        View serverNameView = this.serverNameView;
        if (serverNameView != null) {
            ((TextView) serverNameView).setText(str);
        }
        View titleView = this.titleView;
        if (titleView != null) {
            ((TextView) titleView).setText(DisplayFormatter.instance.localizeEventType(serverKind, event.title == null ? "" : event.title, rootView.getResources()));
        }
        View descriptionView = this.descriptionView;
        if (descriptionView != null) {
            ((TextView) descriptionView).setText(DisplayFormatter.instance.describeEvent(serverKind, event, rootView.getResources()));
        }
        View timeView = this.timeView;
        if (timeView != null) {
            ((TextView) timeView).setText(AxxonNextDateTime.from(event.dateUtc).toLocalTimeWithSecString());
        }
        // Elapsed whole seconds, truncated: a clock of 1,000,090,500 ms and a dateUtc of
        // 1,000,000,000 ms give 90. An event dated after the current clock gives a negative count,
        // which is passed on unchanged.
        long currentTimeMillis = (SystemClock2.currentTimeMillis() - event.dateUtc) / 1000;
        DisplayFormatter displayFormatter = DisplayFormatter.instance;
        Context context = rootView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        String formatElapsed = displayFormatter.formatElapsed(context, currentTimeMillis);
        String agoText = rootView.getContext().getString(R.string.ago);
        Intrinsics.checkNotNullExpressionValue(agoText, "view.context.getString(R.string.ago)");

        TextView timeAgoView2 = this.timeAgoView;
        if (timeAgoView2 != null) {
            // The shown text is the formatted elapsed time, a space, and then the localized "ago"
            // string.
            timeAgoView2.setText(formatElapsed + " " + agoText);
        }
    }

    @NotNull
    public final View getRootView() {
        return this.rootView;
    }

    public final View getItemView() {
        return this.itemView;
    }

    public final ViewGroup getContentContainer() {
        return this.contentContainer;
    }

    @NotNull
    public final AlarmEventListener getPresenter() {
        // The first call resolves the presenter through Kodein; later calls return the same
        // instance from the Lazy.
        return (AlarmEventListener) this.presenter.getValue();
    }

    /**
     * Read by the content container's click listener at tap time, so the action can change between
     * taps without rebinding.
     */
    public final void setClickAction(@Nullable Function0<Unit> invalidateCallback) {
        this.clickAction = invalidateCallback;
    }

    /**
     * A non-null predicate makes long clicks on the content container count as handled; null lets
     * them pass through.
     */
    public final void setLongClickPredicate(@Nullable Function0<Boolean> invalidateCallback) {
        this.longClickPredicate = invalidateCallback;
    }

    /** The first appearance index (a list row), the one a holder's adapter starts from. */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Also stored, so bind reapplies it to a reused row. true shows the bottom container, and
     * false removes it from layout (GONE).
     */
    public final void setVisible(boolean z) {
        this.visible = z;
        View view = this.bottomContainer;
        if (view != null) {
            view.setVisibility(z ? 0 : 8);
        }
    }

    public final Function0<Unit> getClickAction() {
        return this.clickAction;
    }

    public final ViewGroup getActionsContainer() {
        return this.bottomContainer;
    }

    /**
     * Property descriptors for the two delegated properties, in the order the field initializers
     * index them: 0 for kodein, 1 for presenter. Because the array is static, it exists before any
     * instance field initializer reads it.
     */
    static final KProperty<Object>[] propertyDelegates = new KProperty[]{RequestFactory.create(AlarmEventHolder.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0), RequestFactory.create(AlarmEventHolder.class, "presenter", "getPresenter()Lcom/pelrafen/an3/screens/event_detail/EventDetailContract$Presenter;", 0)};

    /**
     * Fixed per holder; it decides header handling in bind and the result of isLoading.
     */
    private final ViewModeIcons.ViewType appearance;
    /**
     * Pixel width of the thumbnail. It starts from a dimension resource and is replaced by the
     * measured container width in every non-header bind.
     */
    private int thumbnailSize;
    /**
     * Disposed in recycle.
     */
    private io.reactivex.rxjava3.disposables.Disposable disposable;

    /**
     * FastDateFormat instances are thread-safe, so one static formatter serves every holder.
     */
    private static final org.apache.commons.lang3.time.FastDateFormat dateFormatter = org.apache.commons.lang3.time.FastDateFormat.getInstance("dd MMMM");
    private final View rootView;
    private Function0<Unit> clickAction;
    private Function0<Boolean> longClickPredicate;
    /**
     * Last value given to setVisible. It defaults to false, so bind hides the bottom container
     * until setVisible(true) is called.
     */
    private boolean visible;
    private ViewGroup contentContainer;
    private ShimmerLayout shimmerLayout;
    private ImageView thumbnailView;
    private TextView timeAgoView;
    private TextView timeView;
    private TextView titleView;
    private TextView serverNameView;
    private TextView descriptionView;
    private ViewGroup bottomContainer;
    private final ViewGroup toolbarContainer;
    private final ImageButton liveButton;
    private final ImageButton archiveButton;
    private final ImageButton planButton;
    private final ImageButton geoMapButton;
    private final ImageButton faceButton;
    private final ImageButton shareImageButton;
    private final ImageButton shareVideoButton;
    private TextView dateView;
    private ImageView severityIcon;
    /**
     * Null when the layout has no thumbnail view.
     */
    private ImageView.ScaleType defaultScaleType;

    public static final int VIEW_TYPE = 0;

    /**
     * Looks up every child view once. A layout without some of them leaves those fields null,
     * which is why each use checks for null.
     */
    public AlarmEventHolder(@NotNull View view, @NotNull ViewModeIcons.ViewType appearance) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(appearance, "appearance");
        this.rootView = view;
        this.appearance = appearance;
        // The initial thumbnail size, which getHeight uses until bind measures the container.
        this.thumbnailSize = view.getResources().getDimensionPixelSize(R.dimen.D9_36_item_feed_thumb_small_width);
        // An already disposed placeholder, so recycle can dispose it even when nothing has
        // replaced it.
        io.reactivex.rxjava3.disposables.Disposable emptyDisposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(emptyDisposable, "disposed()");
        this.disposable = emptyDisposable;
        this.contentContainer = (ViewGroup) view.findViewById(R.id.content_container);
        this.shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmerLayout);
        this.thumbnailView = (ImageView) view.findViewById(R.id.event_thumbnail);
        this.timeAgoView = (TextView) view.findViewById(R.id.time_ago);
        this.timeView = (TextView) view.findViewById(R.id.time);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.serverNameView = (TextView) view.findViewById(R.id.server_name);
        this.descriptionView = (TextView) view.findViewById(R.id.description);
        this.bottomContainer = (ViewGroup) view.findViewById(R.id.bottom_container);
        this.toolbarContainer = (ViewGroup) view.findViewById(R.id.toolbar_container);
        this.liveButton = (ImageButton) view.findViewById(R.id.button_live);
        this.archiveButton = (ImageButton) view.findViewById(R.id.button_archive);
        this.planButton = (ImageButton) view.findViewById(R.id.button_plan);
        this.geoMapButton = (ImageButton) view.findViewById(R.id.button_map);
        this.faceButton = (ImageButton) view.findViewById(R.id.button_face);
        this.shareImageButton = (ImageButton) view.findViewById(R.id.button_share_image);
        this.shareVideoButton = (ImageButton) view.findViewById(R.id.button_share_video);
        this.dateView = (TextView) view.findViewById(R.id.date);
        this.severityIcon = (ImageView) view.findViewById(R.id.severity_icon);
        ImageView thumbnailScaleType2 = this.thumbnailView;
        // Captured once, so setSnapshot can restore it after the progress methods switch to
        // CENTER.
        this.defaultScaleType = thumbnailScaleType2 != null ? thumbnailScaleType2.getScaleType() : null;
    }
}
