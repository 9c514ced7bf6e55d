/*
 * Shows one alarm event as a dialog with title lines, time, the operator's reaction, a snapshot
 * image and a row of navigation and share buttons. The fragment is the view side of a presenter
 * resolved through Kodein: onActivityCreated attaches it and passes in the event, and the
 * presenter then calls back through the view methods to fill texts, toggle buttons and deliver the
 * snapshot or a placeholder. Child views are looked up lazily by id, so each getter needs the
 * inflated layout. Button clicks go back to the presenter as tab selections, except sharing the
 * image, which the fragment does itself.
 */
package app.alarm;

import app.di.RequestFactory;
import app.format.AlertSeverityPresentation;
import app.format.DisplayFormatter;
import app.format.UiExtensionsKt;
import app.ui.base.BaseDialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.AlertReaction;
import com.pelrafen.an3.model.ServerKind;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import org.kodein.di.Kodein;

public final class EventDetailFragment extends BaseDialogFragment implements AlarmView {
    /**
     * Shared factory that builds instances and puts the center point into their arguments.
     */
    public static final Factory FACTORY = new Factory();

    /** FACTORY.newInstance, as the event lists call it. */
    public static EventDetailFragment newInstance(Point point, AlarmEvent alarmEvent) {
        return FACTORY.newInstance(point, alarmEvent);
    }
    /**
     * Each Lazy view field wraps a findViewById on the fragment's view. The first getValue does
     * the lookup and caches the result, and requireView throws if the view has not been created
     * yet.
     */
    private final Lazy btnGotoArchive;
    private final Lazy btnGotoFace;
    private final Lazy btnGotoLive;
    private final Lazy btnGotoMap;
    private final Lazy btnGotoPlan;
    private final Lazy btnShareImage;
    private final Lazy btnShareVideo;
    /**
     * The event to display, set only by the constructor and handed to the presenter in
     * onActivityCreated; it is not written to the arguments bundle.
     */
    private AlarmEvent alarmEvent;
    private final Lazy ivImage;
    private final Lazy ivSeverity;
    private final Lazy layGotoButtons;
    private final Lazy layReactionMessage;
    private final Lazy layReactionName;
    private final Lazy layReactionSource;
    private final Lazy layShimmer;
    private final Lazy tvReactionMessage;
    private final Lazy tvReactionName;
    private final Lazy tvReactionSource;
    private final Lazy tvSubtitle1;
    private final Lazy tvSubtitle2;
    private final Lazy tvTime;
    private final Lazy tvTitle;

    /**
     * Property descriptors for the two Kodein delegates below, index 0 for kodein and 1 for
     * presenter, which provideDelegate receives as the delegated property.
     */
    static final KProperty[] properties = {RequestFactory.create(EventDetailFragment.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0), RequestFactory.create(EventDetailFragment.class, "presenter", "getPresenter()Lcom/pelrafen/an3/screens/event_detail/EventDetailContract$Presenter;", 0)};
    /**
     * Finds the nearest Kodein container for this fragment on first access.
     */
    private final Lazy kodein = org.kodein.di.android.x.ClosestKt.closestKodein(this).provideDelegate(this, properties[0]);
    /**
     * Resolves the presenter by the generic type captured in PresenterRef, with no tag; the
     * instance is fetched on the first getPresenter call and then reused.
     */
    private final Lazy presenter = org.kodein.di.KodeinAwareKt.Instance(this, org.kodein.di.TypesKt.TT(new PresenterRef().getSuperType()), null).provideDelegate(this, properties[1]);

    public EventDetailFragment(AlarmEvent alarmEvent) {
        // The layout id goes to the base dialog class, and every lazy lookup below searches the
        // view inflated from it.
        super(R.layout.alms_fragment_event_details);
        this.alarmEvent = alarmEvent;
        this.tvTitle = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                return (TextView) EventDetailFragment.this.requireView().findViewById(R.id.tv_title);
            }
        });
        this.tvSubtitle1 = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                return (TextView) EventDetailFragment.this.requireView().findViewById(R.id.tv_subtitle1);
            }
        });
        this.tvSubtitle2 = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                return (TextView) EventDetailFragment.this.requireView().findViewById(R.id.tv_subtitle2);
            }
        });
        this.tvTime = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                return (TextView) EventDetailFragment.this.requireView().findViewById(R.id.tv_time);
            }
        });
        this.ivImage = LazyKt.lazy(new Function0<ImageView>() {
            @Override
            public final ImageView invoke() {
                return (ImageView) EventDetailFragment.this.requireView().findViewById(R.id.iv_image);
            }
        });
        this.layGotoButtons = LazyKt.lazy(new Function0<ViewGroup>() {
            @Override
            public final ViewGroup invoke() {
                return (ViewGroup) EventDetailFragment.this.requireView().findViewById(R.id.lay_buttons);
            }
        });
        this.btnGotoLive = LazyKt.lazy(new Function0<ImageButton>() {
            @Override
            public final ImageButton invoke() {
                return (ImageButton) EventDetailFragment.this.requireView().findViewById(R.id.btn_live);
            }
        });
        this.btnGotoArchive = LazyKt.lazy(new Function0<ImageButton>() {
            @Override
            public final ImageButton invoke() {
                return (ImageButton) EventDetailFragment.this.requireView().findViewById(R.id.btn_archive);
            }
        });
        this.btnGotoPlan = LazyKt.lazy(new Function0<ImageButton>() {
            @Override
            public final ImageButton invoke() {
                return (ImageButton) EventDetailFragment.this.requireView().findViewById(R.id.btn_plan);
            }
        });
        this.btnGotoMap = LazyKt.lazy(new Function0<ImageButton>() {
            @Override
            public final ImageButton invoke() {
                return (ImageButton) EventDetailFragment.this.requireView().findViewById(R.id.btn_map);
            }
        });
        this.btnGotoFace = LazyKt.lazy(new Function0<ImageButton>() {
            @Override
            public final ImageButton invoke() {
                return (ImageButton) EventDetailFragment.this.requireView().findViewById(R.id.btn_face);
            }
        });
        this.btnShareImage = LazyKt.lazy(new Function0<ImageButton>() {
            @Override
            public final ImageButton invoke() {
                return (ImageButton) EventDetailFragment.this.requireView().findViewById(R.id.btn_share);
            }
        });
        this.btnShareVideo = LazyKt.lazy(new Function0<ImageButton>() {
            @Override
            public final ImageButton invoke() {
                return (ImageButton) EventDetailFragment.this.requireView().findViewById(R.id.btn_share_video);
            }
        });
        this.layShimmer = LazyKt.lazy(new Function0<ShimmerLayout>() {
            @Override
            public final ShimmerLayout invoke() {
                return (ShimmerLayout) EventDetailFragment.this.requireView().findViewById(R.id.lay_shimmer);
            }
        });
        this.ivSeverity = LazyKt.lazy(new Function0<ImageView>() {
            @Override
            public final ImageView invoke() {
                return (ImageView) EventDetailFragment.this.requireView().findViewById(R.id.iv_severity);
            }
        });
        this.layReactionName = LazyKt.lazy(new Function0<ViewGroup>() {
            @Override
            public final ViewGroup invoke() {
                return (ViewGroup) EventDetailFragment.this.requireView().findViewById(R.id.laySeverityName);
            }
        });
        this.layReactionSource = LazyKt.lazy(new Function0<ViewGroup>() {
            @Override
            public final ViewGroup invoke() {
                return (ViewGroup) EventDetailFragment.this.requireView().findViewById(R.id.laySeveritySource);
            }
        });
        this.layReactionMessage = LazyKt.lazy(new Function0<ViewGroup>() {
            @Override
            public final ViewGroup invoke() {
                return (ViewGroup) EventDetailFragment.this.requireView().findViewById(R.id.laySeverityMessage);
            }
        });
        this.tvReactionName = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                return (TextView) EventDetailFragment.this.requireView().findViewById(R.id.tvSeverityName);
            }
        });
        this.tvReactionSource = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                return (TextView) EventDetailFragment.this.requireView().findViewById(R.id.tvSeveritySource);
            }
        });
        this.tvReactionMessage = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                return (TextView) EventDetailFragment.this.requireView().findViewById(R.id.tvSeverityMessage);
            }
        });
    }

    @Override
    public Kodein getKodein() {
        return (Kodein) this.kodein.getValue();
    }

    private final AlarmEventListener getPresenter() {
        return (AlarmEventListener) this.presenter.getValue();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        attachPresenter(getPresenter());
        // the view was attached to the (still empty) wrapper in onViewCreated; the presenter set
        // here is given the view now, before onStart starts it
        getPresenter().attachView(this);
        // Runs after attachView, so the presenter's callbacks while it handles the event already
        // have this view as a target.
        getPresenter().onAlarmEventChanged(this.alarmEvent, true);
    }

    private final ImageView getIvImage() {
        return (ImageView) this.ivImage.getValue();
    }

    private final ViewGroup getLayGotoButtons() {
        return (ViewGroup) this.layGotoButtons.getValue();
    }

    private final ImageButton getBtnGotoLive() {
        return (ImageButton) this.btnGotoLive.getValue();
    }

    private final ImageButton getBtnGotoArchive() {
        return (ImageButton) this.btnGotoArchive.getValue();
    }

    private final ImageButton getBtnGotoPlan() {
        return (ImageButton) this.btnGotoPlan.getValue();
    }

    private final ImageButton getBtnGotoMap() {
        return (ImageButton) this.btnGotoMap.getValue();
    }

    private final ImageButton getBtnGotoFace() {
        return (ImageButton) this.btnGotoFace.getValue();
    }

    private final ImageButton getBtnShareImage() {
        return (ImageButton) this.btnShareImage.getValue();
    }

    private final ShimmerLayout getLayShimmer() {
        return (ShimmerLayout) this.layShimmer.getValue();
    }

    @Override
    public void setTitle(String value) {
        // The value is written to the time line, not the title line, and that line is hidden when
        // the text is blank.
        TextView tvTime = (TextView) this.tvTime.getValue();
        tvTime.setText(value);
        hideIfEmpty((TextView) this.tvTime.getValue());
    }

    @Override
    public void setReaction(AlertReaction reaction) {
        AlertReaction.Severity severity;
        severity = reaction.getSeverity();
        ViewGroup layReactionName = (ViewGroup) this.layReactionName.getValue();
        // The reaction name row is always shown (0 is View.VISIBLE). The source and message rows
        // are shown only for a non-empty user name or message and otherwise set to 8 (View.GONE).
        // A string of spaces counts as non-empty here, unlike in hideIfEmpty.
        layReactionName.setVisibility(0);
        ViewGroup layReactionSource = (ViewGroup) this.layReactionSource.getValue();
        String userName = reaction.getUserName();
        layReactionSource.setVisibility((userName == null || userName.length() == 0) ^ true ? 0 : 8);
        ViewGroup layReactionMessage = (ViewGroup) this.layReactionMessage.getValue();
        String message = reaction.getMessage();
        layReactionMessage.setVisibility(!(message == null || message.length() == 0) ? 0 : 8);
        TextView tvReactionSource = (TextView) this.tvReactionSource.getValue();
        tvReactionSource.setText(reaction.getUserName());
        TextView tvReactionMessage = (TextView) this.tvReactionMessage.getValue();
        tvReactionMessage.setText(reaction.getMessage());
        AlertSeverityPresentation.Companion companion = AlertSeverityPresentation.COMPANION;
        // The severity is looked up in the shared presentation map, which supplies the icon, its
        // tint color and the displayed name. The result is used without a null check, so the map
        // needs an entry for each severity passed in.
        AlertSeverityPresentation presentation = AlertSeverityPresentation.getSeverityMap().get(severity);
        ImageView ivSeverity = (ImageView) this.ivSeverity.getValue();
        ivSeverity.setImageResource(presentation.getDrawableResId());
        ((ImageView) this.ivSeverity.getValue()).setColorFilter(getResources().getColor(presentation.getColorResId()));
        TextView tvReactionName = (TextView) this.tvReactionName.getValue();
        tvReactionName.setText(getString(presentation.getNameResId()));
    }

    @Override
    public void setTab(AlarmTab what, boolean loading) {
        ViewGroup layGotoButtons = getLayGotoButtons();
        // Once any call shows the button row, it stays shown, and a later false hides only that
        // tab's button. For example, setTab(Archive, true) then setTab(Archive, false) leaves the
        // row visible with the archive button gone. clearAlarm hides the row again.
        boolean wasVisible = layGotoButtons.getVisibility() == 0;
        getLayGotoButtons().setVisibility((wasVisible || loading) ? 0 : 8);
        // Live, ShareImage and ShareVideo are handled by this if chain and the switch covers
        // Archive, Plan, GeoMap and Face; any other tab value changes only the row's visibility.
        if (what != AlarmTab.Live) {
            if (what != AlarmTab.ShareImage) {
                if (what != AlarmTab.ShareVideo) {
                    switch (what) {
                        case Archive:
                            getBtnGotoArchive().setVisibility(loading ? 0 : 8);
                            return;
                        case Plan:
                            getBtnGotoPlan().setVisibility(loading ? 0 : 8);
                            return;
                        case GeoMap:
                            getBtnGotoMap().setVisibility(loading ? 0 : 8);
                            return;
                        case Face:
                            getBtnGotoFace().setVisibility(loading ? 0 : 8);
                            return;
                        default:
                            return;
                    }
                } else {
                    ImageButton btnShareVideo = (ImageButton) this.btnShareVideo.getValue();
                    btnShareVideo.setVisibility(loading ? 0 : 8);
                    return;
                }
            } else {
                getBtnShareImage().setVisibility(loading ? 0 : 8);
                return;
            }
        }
        getBtnGotoLive().setVisibility(loading ? 0 : 8);
    }

    @Override
    public void clearAlarm() {
        // Hides the row and all seven buttons, so the next setTab calls start from a hidden row.
        getLayGotoButtons().setVisibility(8);
        getBtnGotoLive().setVisibility(8);
        getBtnGotoArchive().setVisibility(8);
        getBtnGotoPlan().setVisibility(8);
        getBtnGotoMap().setVisibility(8);
        getBtnGotoFace().setVisibility(8);
        getBtnShareImage().setVisibility(8);
        ImageButton btnShareVideo = (ImageButton) this.btnShareVideo.getValue();
        btnShareVideo.setVisibility(8);
    }

    @Override
    public boolean isSnapshotEnabled() {
        // This view always reports snapshots as enabled, and isLoading below is likewise fixed at
        // true.
        return true;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void showAlarm(String header, AlarmEvent event, ServerKind serverKind) {
        TextView tvTitle = (TextView) this.tvTitle.getValue();
        tvTitle.setText(header);
        TextView tvSubtitle1 = (TextView) this.tvSubtitle1.getValue();
        DisplayFormatter displayFormatter = DisplayFormatter.instance;
        String title = event.title;
        // A missing event title becomes an empty string before it is localized.
        if (title == null) {
            title = "";
        }
        Resources resources = getResources();
        tvSubtitle1.setText(displayFormatter.localizeEventType(serverKind, title, resources));
        TextView tvSubtitle2 = (TextView) this.tvSubtitle2.getValue();
        Resources subtitleResources = getResources();
        tvSubtitle2.setText(displayFormatter.describeEvent(serverKind, event, subtitleResources));
        // Visibility is decided only after all three texts are set, from what the formatter
        // actually produced.
        hideIfEmpty((TextView) this.tvTitle.getValue());
        hideIfEmpty((TextView) this.tvSubtitle1.getValue());
        hideIfEmpty((TextView) this.tvSubtitle2.getValue());
    }

    private final void hideIfEmpty(TextView textView) {
        CharSequence text = textView.getText();
        // The ^ true negates the test: null or blank text, including whitespace only, gives 8
        // (GONE), and anything else gives 0 (VISIBLE).
        textView.setVisibility((text == null || StringsKt.isBlank(text)) ^ true ? 0 : 8);
    }

    /**
     * wires the five navigation buttons and the share video button; each click reports its tab to the presenter, then logs
     * the action. The share image button gets its handler in setSnapshot.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        UiExtensionsKt.setOnClickAction(getBtnGotoLive(), new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                getPresenter().onTabSelected(AlarmTab.Live);
                getTracker().logAction(EventDetailFragment.this, "go to Live");
                return Unit.INSTANCE;
            }
        });
        UiExtensionsKt.setOnClickAction(getBtnGotoArchive(), new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                getPresenter().onTabSelected(AlarmTab.Archive);
                getTracker().logAction(EventDetailFragment.this, "go to Archive");
                return Unit.INSTANCE;
            }
        });
        UiExtensionsKt.setOnClickAction(getBtnGotoMap(), new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                getPresenter().onTabSelected(AlarmTab.GeoMap);
                getTracker().logAction(EventDetailFragment.this, "go to Map");
                return Unit.INSTANCE;
            }
        });
        UiExtensionsKt.setOnClickAction(getBtnGotoPlan(), new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                getPresenter().onTabSelected(AlarmTab.Plan);
                getTracker().logAction(EventDetailFragment.this, "go to Floor plan");
                return Unit.INSTANCE;
            }
        });
        UiExtensionsKt.setOnClickAction(getBtnGotoFace(), new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                getPresenter().onTabSelected(AlarmTab.Face);
                getTracker().logAction(EventDetailFragment.this, "go to Face");
                return Unit.INSTANCE;
            }
        });
        UiExtensionsKt.setOnClickAction((ImageButton) this.btnShareVideo.getValue(), new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                getPresenter().onTabSelected(AlarmTab.ShareVideo);
                getTracker().logAction(EventDetailFragment.this, "share video");
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void showProgress() {
        // The shimmer runs until hideProgress or setSnapshot stops it.
        getLayShimmer().startShimmerAnimation();
    }

    @Override
    public void hideProgress() {
        // With no frame, the placeholder drawable is shown centered and unscaled. setSnapshot
        // switches to CENTER_CROP for a real image, so whichever of the two runs last decides what
        // is shown.
        getIvImage().setScaleType(ImageView.ScaleType.CENTER);
        getIvImage().setImageResource(R.drawable.img__event_has_no_frame);
        getLayShimmer().stopShimmerAnimation();
    }

    @Override
    public int getHeight() {
        ImageView ivImage = getIvImage();
        // Returns 1.5 times the image's measured height, truncated to an int; for example, 201 px
        // gives 301.5, which becomes 301. Before the first layout pass the measured height is 0,
        // so the result is 0.
        return (int) (ivImage.getMeasuredHeight() * 1.5f);
    }

    @Override
    public void setSnapshot(final Bitmap bitmap) {
        getIvImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        getIvImage().setImageBitmap(bitmap);
        getLayShimmer().stopShimmerAnimation();
        // The share-image handler is installed only here and captures this bitmap. Each new
        // snapshot replaces the handler with one for the newer bitmap.
        UiExtensionsKt.setOnClickAction(getBtnShareImage(), new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                Context requireContext = EventDetailFragment.this.requireContext();
                Bitmap snapshot = bitmap;
                String authority = "com.bezeq.bcamplus.media_provider";
                Intent intent = null;
                try {
                    // the snapshot is written to the cache and shared through the file provider
                    File file = new File(requireContext.getExternalCacheDir(), "image.jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // JPEG at quality 90. The file name is fixed, so each share overwrites the
                    // previous file in the external cache directory.
                    snapshot.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.close();
                    Uri uriForFile = FileProvider.getUriForFile(requireContext, authority, file);
                    if (uriForFile != null) {
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                        // receiving app read the provider URI. The MIME type comes from the
                        // content resolver for that URI.
                        intent = new Intent().setAction("android.intent.action.SEND").addFlags(1).setDataAndType(uriForFile, requireContext.getContentResolver().getType(uriForFile)).putExtra("android.intent.extra.STREAM", uriForFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // After an IOException or a null URI, the intent is still null and the click ends
                // without opening the chooser.
                if (intent == null) {
                    return Unit.INSTANCE;
                }
                EventDetailFragment eventDetailFragment = EventDetailFragment.this;
                eventDetailFragment.startActivity(Intent.createChooser(intent, eventDetailFragment.requireContext().getString(R.string.amf_share_title)));
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Factory {
        private Factory() {
        }

        public final EventDetailFragment newInstance(Point point, AlarmEvent alarmEvent) {
            // The event goes to the constructor and only the point goes into the arguments, under
            // the "center" key, so the event is held only in the instance field.
            EventDetailFragment eventDetailFragment = new EventDetailFragment(alarmEvent);
            Bundle bundle = new Bundle();
            bundle.putParcelable("center", point);
            eventDetailFragment.setArguments(bundle);
            return eventDetailFragment;
        }
    }
}
