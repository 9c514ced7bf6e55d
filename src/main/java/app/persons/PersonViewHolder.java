/*
 * Binds one person row in a RecyclerView to its own details presenter, acting as that presenter's
 * view. The constructor takes the Kodein container nearest the view's context and sets up lazy
 * lookups of that container and of a PersonDetailsPresenter, so neither is resolved until first
 * used. The adapter drives the lifecycle: on bind it sets the person, attaches this holder and
 * starts the presenter, which fills the name, department and image views. On recycle, resetViews
 * stops, detaches and blanks the row. Clicks on the content area go to whatever callback
 * setOnContentClick last stored.
 */
package app.persons;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.RequestFactory;
import app.format.UiExtensionsKt;
import org.kodein.di.Kodein;
import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.KodeinProperty;
import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;
import app.kodein.ViewModelFactory;
import org.kodein.di.android.ClosestKt;
import org.kodein.di.android.KodeinPropertyDelegateProvider;
import app.ui.persondetails.PersonDetailsPresenter;
import app.ui.persondetails.PersonDetailsView;
import progress.ProgressIndicator;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.intellect.PersonDetail;

import io.supercharge.shimmerlayout.ShimmerLayout;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class PersonViewHolder extends RecyclerView.ViewHolder implements PersonDetailsView, KodeinAware {

	/**
	 * Property descriptors handed to the Kodein delegates in the constructor: index 0 is for the
	 * kodein container and index 1 for the presenter. The constructor reads them by these indexes,
	 * so the order must stay as it is.
	 */
	static final KProperty[] PROPERTIES;

	/**
	 * Both Lazy fields resolve on their first getValue. The presenter lookup goes through this
	 * holder as KodeinAware, so the first getPresenter also resolves getKodein.
	 */
	private final Lazy kodeinInstance;
	private final Lazy presenter;

	static {
		final KProperty[] properties = new KProperty[2];
		properties[0] = RequestFactory.create(PersonViewHolder.class,
				"kodein",
				"getKodein()Lorg/kodein/di/Kodein;",
				0);
		properties[1] = RequestFactory.create(PersonViewHolder.class,
				"presenter",
				"getPresenter()Lcom/pelrafen/an3/screens/person_details/PersonDetailsContract$Presenter;",
				0);
		PROPERTIES = properties;
	}

	private final View itemView;
	private Function0<Unit> onContentClick;
	private ViewGroup contentLayout;
	private ImageView imageView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView subtitle2View;

	/**
	 * The first call performs the Kodein lookup, and later calls return the same instance held by
	 * the Lazy.
	 */
	public final PersonDetailsPresenter getPresenter() {
		return (PersonDetailsPresenter) presenter.getValue();
	}

	@Override
	public Kodein getKodein() {
		return (Kodein) kodeinInstance.getValue();
	}

	/**
	 * Uses Kodein's default context and trigger supplied by KodeinAware.
	 */
	@Override
	public org.kodein.di.KodeinContext<?> getKodeinContext() {
		return KodeinAware.DefaultImpls.getKodeinContext(this);
	}

	@Override
	public org.kodein.di.KodeinTrigger getKodeinTrigger() {
		return KodeinAware.DefaultImpls.getKodeinTrigger(this);
	}

	public ProgressIndicator getProgressIndicator() {
		return null;
	}

	@Override
	public void showDepartment(final String value) {
		Intrinsics.checkNotNullParameter(value, "value");
		// The department is shown in the first subtitle line.
		subtitleView.setText(value);
	}

	@Override
	public void showDetails(final PersonDetail details) {

	}

	@Override
	public void showFullName(final String value) {
		Intrinsics.checkNotNullParameter(value, "value");
		titleView.setText(value);
	}

	@Override
	public void showImage(final Bitmap bitmap) {
		Intrinsics.checkNotNullParameter(bitmap, "bitmap");
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void showSimilarity(final float value) {
	}

	@Override
	public void showStrId(final String value) {
		Intrinsics.checkNotNullParameter(value, "value");
	}

	public ViewModelFactory<?> getViewModelFactory() {
		return KodeinDelegates.viewModelFactory();
	}

	public final View getItemView() {
		return this.itemView;
	}

	/**
	 * Called by the adapter when the row is recycled. The presenter is stopped and detached first,
	 * and then the image and all three texts are cleared. A reused holder therefore shows nothing
	 * of its previous person until the next bind attaches and starts the presenter again.
	 */
	public final void resetViews() {
		this.getPresenter().stop();
		this.getPresenter().detachView();
		this.imageView.setImageBitmap(null);
		this.titleView.setText("");
		this.subtitleView.setText("");
		this.subtitle2View.setText("");
	}

	public final Function0<Unit> getOnContentClick() {
		return this.onContentClick;
	}

	/**
	 * The adapter replaces this callback on every bind. A null callback leaves content clicks with
	 * no effect.
	 */
	public final void setOnContentClick(Function0<Unit> callback) {
		this.onContentClick = callback;
	}

	public PersonViewHolder(View view) {
		super(view);
		Intrinsics.checkNotNullParameter(view, "view");
		this.itemView = view;
		Context context = view.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "view.context");
		// The container is looked up from the view's Context through closestKodein and is bound to
		// descriptor 0.
		KodeinPropertyDelegateProvider<Object> kodeinProvider = ClosestKt.closestKodein(context);
		KProperty[] properties = PROPERTIES;
		this.kodeinInstance = kodeinProvider.provideDelegate(this, properties[0]);
		// PresenterTypeRef keeps the generic type PersonDetailsPresenter at runtime. Its super
		// type becomes the token for an untagged instance lookup.
		PersonViewHolder.PresenterTypeRef typeRef = new PersonViewHolder.PresenterTypeRef();
		Intrinsics.checkParameterIsNotNull(typeRef, "ref");
		KodeinProperty presenterProvider = KodeinAwareKt.Instance(this,
				TypesKt.TT(typeRef.getSuperType()),
				(String) null);
		this.presenter = presenterProvider.provideDelegate(this, properties[1]);
		// Each findViewById result is checked for null before the cast. A layout that lacks any of
		// these IDs therefore fails here, at construction, rather than on first use.
		View child = view.findViewById(R.id.layContent);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.layContent)");
		this.contentLayout = (ViewGroup) child;
		child = view.findViewById(R.id.ivImage);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.ivImage)");
		this.imageView = (ImageView) child;
		child = view.findViewById(R.id.layImage);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.layImage)");
		ShimmerLayout imageLayout = (ShimmerLayout) child;
		child = view.findViewById(R.id.tvTitle);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tvTitle)");
		this.titleView = (TextView) child;
		child = view.findViewById(R.id.tvSubtitle1);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tvSubtitle1)");
		this.subtitleView = (TextView) child;
		child = view.findViewById(R.id.tvSubtitle2);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tvSubtitle2)");
		this.subtitle2View = (TextView) child;
		// Clicks on the content layout go through ContentClickAction, which reads the callback
		// when the click happens instead of capturing it here.
		UiExtensionsKt.setOnClickAction(this.contentLayout, new PersonViewHolder.ContentClickAction());
	}

	private final class ContentClickAction extends Lambda implements Function0 {

		@Override
		public Object invoke() {
			// Reading the field on each click picks up the callback installed by the latest bind.
			final Function0<Unit> onClick = PersonViewHolder.this.getOnContentClick();
			if(onClick != null) {
				onClick.invoke();
			}
			return Unit.INSTANCE;
		}

		ContentClickAction() {
			super(0);
		}
	}

	/**
	 * Subclassing lets TypeReference capture PersonDetailsPresenter as its generic super type.
	 */
	public static final class PresenterTypeRef extends TypeReference<PersonDetailsPresenter> {
	}
}
