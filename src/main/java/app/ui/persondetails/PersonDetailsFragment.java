/*
 * Dialog fragment that shows one Person's details in the dialog_person_details layout and serves
 * as the view half of a presenter pairing. The constructor sets up two Kodein lazy delegates: the
 * closest Kodein container, and a PersonDetailsPresenter resolved through it. In onCreate the
 * presenter is attached and given the person. The presenter then pushes data back through the show
 * methods, and each of them looks up its widget in the current view hierarchy. showDetails turns a
 * detail map into filtered, labelled table rows.
 */
package app.ui.persondetails;

import app.ui.base.BaseDialogFragment;
import app.format.DisplayFormatter;
import app.overlay.HeaderValueRow;
import app.di.RequestFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TextView;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.face.Person;
import com.pelrafen.an3.model.intellect.PersonDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.reflect.KProperty;

import org.kodein.di.Kodein;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;
import org.kodein.di.android.KodeinPropertyDelegateProvider;
import org.kodein.di.android.x.ClosestKt;

public final class PersonDetailsFragment extends BaseDialogFragment implements PersonDetailsView {
    /**
     * Descriptors for the two delegated properties: index 0 names kodein and index 1 names
     * presenter, matching the two provideDelegate calls in the constructor.
     */
    static final KProperty[] $$delegatedProperties = {
            RequestFactory.create(PersonDetailsFragment.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0),
            RequestFactory.create(PersonDetailsFragment.class, "presenter",
                    "getPresenter()Lcom/pelrafen/an3/screens/person_details/PersonDetailsContract$Presenter;", 0)};
    public static final Companion Companion = new Companion(null);
    private final Person person;
    private final Lazy kodein;
    private final Lazy presenter;

    /**
     * The layout id passed to the base class sets the dialog content. The person is kept for
     * onCreate, and both delegates are Lazy holders that are only read later through getValue.
     */
    public PersonDetailsFragment(Person person) {
        super(R.layout.dialog_person_details);
        Intrinsics.checkNotNullParameter(person, "person");
        this.person = person;
        KodeinPropertyDelegateProvider<Object> kodeinProvider = ClosestKt.closestKodein(this);
        KProperty[] properties = $$delegatedProperties;
        this.kodein = kodeinProvider.provideDelegate(this, properties[0]);
        // The token's super type supplies the generic PersonDetailsPresenter type that TT wraps,
        // so the Instance lookup binds by that interface.
        TypeReference presenterRef = new PresenterTypeToken();
        this.presenter = KodeinAwareKt.Instance(this, TypesKt.TT(presenterRef.getSuperType()), null).provideDelegate(this, properties[1]);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is attached before setPerson, and both getValue reads return the same
        // cached Lazy instance.
        this.attachPresenter((PersonDetailsPresenter) this.presenter.getValue());
        ((PersonDetailsPresenter) this.presenter.getValue()).setPerson(this.person);
    }

    @Override
    public void showFullName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // getView is null before the view exists and after it is destroyed, so this must run only
        // while the view is live.
        View view = this.getView();
        ((TextView) (view == null ? null : view.findViewById(R.id.tvPersonName))).setText(value);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
    }

    @Override
    public void showDetails(PersonDetail personDetail) {
        // A null detail returns early and leaves whatever rows the table already holds.
        if(((PersonDetail) personDetail) == null) {
            return;
        }
        View view = this.getView();
        ((TableLayout) (view == null ? null : view.findViewById(R.id.detail_container))).removeAllViews();
        Map map = ((PersonDetail) personDetail).values();
        Intrinsics.checkNotNullExpressionValue(map, "personDetail.values()");
        // The first pass keeps only entries whose value has non-zero length, in the source map's
        // iteration order. A null value fails the Kotlin check instead of being skipped.
        LinkedHashMap map2 = new LinkedHashMap();
        Iterator iterator = map.entrySet().iterator();

        // The outer while(true) runs only once: the inner loops drain their iterators and the
        // return after the row loop exits.
        while(true) {
            boolean bl;
            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                Object value = entry.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "it.value");
                CharSequence charSequence = (CharSequence) value;
                if(charSequence.length() > 0) {
                    bl = true;
                } else {
                    bl = false;
                }

                if(bl) {
                    map2.put(entry.getKey(), entry.getValue());
                }
            }

            map = map2;
            LinkedHashMap map3 = new LinkedHashMap();

            // The second pass drops keys that have no entry in DisplayFormatter's resource-id map.
            // Example: with a="Ann", b="" and c="7", and only a and b mapped, the first pass drops
            // b, this pass drops c, and only a remains.
            for(Entry entry: (Iterable<Entry>) map.entrySet()) {
                if(DisplayFormatter.instance.getResIdsByName().containsKey(entry.getKey())) {
                    map3.put(entry.getKey(), entry.getValue());
                }
            }

            Object fields = map3;
            Iterator fieldsIterator = ((Map) fields).entrySet().iterator();
            ArrayList rowList = new ArrayList(((Map) fields).size());

            while(true) {
                Entry field;
                while(fieldsIterator.hasNext()) {
                    field = (Entry) fieldsIterator.next();

                    String fieldName;
                    Integer resId = (Integer)DisplayFormatter.instance.getResIdsByName().get(field.getKey());
                    // Since the second pass kept only mapped keys, the raw-key fallback is reached
                    // only when the mapped id is null or 0.
                    int nameId = resId != null ? (Integer) resId: 0;
                    String fieldValue;
                    if(nameId != 0) {
                        fieldValue = getString(nameId);
                    } else {
                        fieldValue = (String) field.getKey();
                    }

                    fieldName = fieldValue;
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    // requireContext throws if the fragment is not attached to a context.
                    HeaderValueRow row = new HeaderValueRow(context, (AttributeSet) null, 2);
                    Intrinsics.checkNotNullExpressionValue(fieldName, "fieldName");
                    row.setHeader(fieldName);
                    Object fieldVal = field.getValue();
                    Intrinsics.checkNotNullExpressionValue(fieldVal, "field.value");
                    // The value is cast to String, so the map must hold String values, even though
                    // the first pass only needed a CharSequence.
                    row.setValue((String) fieldVal);
                    rowList.add(row);
                }

                Iterator rowIterator = ((Iterable) rowList).iterator();

                while(rowIterator.hasNext()) {
                    HeaderValueRow row = (HeaderValueRow) rowIterator.next();
                    LayoutParams lp = new LayoutParams();
                    lp.gravity = Gravity.LEFT;
                    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so each row spans the table width
                    // and takes the height of its content.
                    lp.width = -1;
                    lp.height = -2;
                    View containerView = this.getView();
                    ((TableLayout) (containerView == null ? null : containerView.findViewById(R.id.detail_container))).addView((View) row, (ViewGroup.LayoutParams) lp);
                }
                return;
            }
        }
    }

    @Override
    public void showSimilarity(float sim) {
        boolean bl;
        View view = this.getView();
        View view2 = view;
        View view3;
        view = view2 == null ? (View) null : view2.findViewById(R.id.tvSim);

        Intrinsics.checkNotNullExpressionValue(view, "tvSim");
        // Only a strictly positive similarity shows the label. Zero or a negative value hides it
        // with GONE, which also frees its layout space.
        if(sim > 0.0F) {
            bl = true;
        } else {
            bl = false;
        }

        View simView = view;
        int visibility = bl ? View.VISIBLE : View.GONE;
        simView.setVisibility(visibility);
        // The text is set even when the label is hidden. For example, sim 0.873 becomes 87.3,
        // roundToInt makes it 87, and it shows as 87%.
        view = this.getView();
        view3 = view;
        ((TextView) (view == null ? (View) null : view3.findViewById(R.id.tvSim))).setText(MathKt.roundToInt(sim * 100) + "%");
    }

    @Override
    public void showStrId(String value) {
        // Apart from the null check, the id is not displayed.
        Intrinsics.checkNotNullParameter(value, "value");
    }

    @Override
    public void showImage(Bitmap value) {
        Intrinsics.checkNotNullParameter(value, "bitmap");
        View view = this.getView();
        ((ImageView) (view == null ? null : view.findViewById(R.id.ivPerson))).setImageBitmap(value);
    }

    @Override
    public void showDepartment(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        View view = this.getView();
        ((TextView) (view == null ? null : view.findViewById(R.id.tvDept))).setText(value);
    }

    @Override
    public Kodein getKodein() {
        // The first read resolves the closest Kodein container, and later reads return the same
        // one.
        return (Kodein) this.kodein.getValue();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

}
