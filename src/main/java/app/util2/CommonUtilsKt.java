/*
 * Gathers helpers for converting Firebase credentials, detecting a light theme from the primary
 * text color, deciding whether a dialog's button row is shown, padding an AnimatorSet to its
 * longest child, moving Rx results onto the Android main thread, and mapping status codes to
 * Status objects. None of the methods keeps state. shouldShowButtonLayout relies on
 * ViewUtilsKt.isVisible for the check-box prompt.
 */
package app.util2;

import com.google.firebase.auth.zze;

import io.reactivex.rxjava3.internal.operators.observable.ObservableObserveOn;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.google.android.gms.common.api.CommonStatusCodes;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzxq;

import java.util.List;

public class CommonUtilsKt {
    /**
     * The credential's runtime class is tested against each provider type in turn, and the first
     * assignable one converts it together with str. Any other class throws
     * IllegalArgumentException.
     */
    public static zzxq toAuthCredential(com.google.firebase.auth.AuthCredential authCredential, String str) {
        Class<?> cls = authCredential.getClass();
        if (com.google.firebase.auth.GoogleAuthCredential.class.isAssignableFrom(cls)) {
            return com.google.firebase.auth.GoogleAuthCredential.b1((com.google.firebase.auth.GoogleAuthCredential) authCredential, str);
        } else if (com.google.firebase.auth.FacebookAuthCredential.class.isAssignableFrom(cls)) {
            return com.google.firebase.auth.FacebookAuthCredential.b1((com.google.firebase.auth.FacebookAuthCredential) authCredential, str);
        } else if (com.google.firebase.auth.TwitterAuthCredential.class.isAssignableFrom(cls)) {
            return com.google.firebase.auth.TwitterAuthCredential.b1((com.google.firebase.auth.TwitterAuthCredential) authCredential, str);
        } else if (com.google.firebase.auth.GithubAuthCredential.class.isAssignableFrom(cls)) {
            return com.google.firebase.auth.GithubAuthCredential.b1((com.google.firebase.auth.GithubAuthCredential) authCredential, str);
        } else if (com.google.firebase.auth.PlayGamesAuthCredential.class.isAssignableFrom(cls)) {
            return com.google.firebase.auth.PlayGamesAuthCredential.b1((com.google.firebase.auth.PlayGamesAuthCredential) authCredential, str);
        } else if (zze.class.isAssignableFrom(cls)) {
            return zze.toRequest((zze) authCredential, str);
        } else {
            throw new IllegalArgumentException("Unsupported credential type.");
        }
    }

    /**
     * Computes the Rec. 601 luma of textColorPrimary, ignoring alpha. Example: opaque black text
     * has luma 0, giving 1 - 0 = 1 >= 0.5, which means light; white text gives 1 - 1 = 0, which
     * means dark. An unresolved color of 0 gives false.
     */
    public static final boolean isLightTheme(Context context) {
        Integer attr = android.R.attr.textColorPrimary;
        boolean isLight = false;
        int color;
        if (attr != null) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr.intValue()});
            try {
                color = obtainStyledAttributes.getColor(0, 0);
            } finally {
                obtainStyledAttributes.recycle();
            }
        } else {
            color = ContextCompat.getColor(context, 0);
        }
        if (color != 0) {
            double red = Color.red(color) * 0.299;
            double redGreen = Color.green(color) * 0.587 + red;
            // A dark primary text color means a light theme.
            isLight = 1 - (Color.blue(color) * 0.114 + redGreen) / 255 >= 0.5;
        }
        return isLight;
    }

    /**
     * A null layout is never shown, and any visible button keeps the layout shown.
     */
    public static final boolean shouldShowButtonLayout(DialogActionButtonLayout layout) {
        boolean visible = false;
        if (layout == null) {
            return false;
        }
        // With an empty button array, only a visible check box prompt keeps the layout shown.
        if (layout.getVisibleButtons().length == 0) {
            AppCompatCheckBox checkBoxPrompt = layout.checkBoxPrompt;
            if (!ViewUtilsKt.isVisible(checkBoxPrompt)) {
                return visible;
            }
        }
        return true;
    }

    /**
     * Finds the longest start delay plus duration among the animators and puts a do-nothing
     * ValueAnimator of that length first, so the set lasts that long. Example: delays and
     * durations of (100, 200) and (0, 250) give 300. The caller's list is changed and must be
     * mutable.
     */
    public static void play(AnimatorSet animatorSet, List<Animator> list) {
        long totalDuration = 0;
        for (Animator animator : list) {
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        Animator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(totalDuration);
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    /**
     * Builds the observe-on operator directly, with errors not delayed and the default buffer
     * size, so emissions arrive on the Android main thread.
     */
    public static final <T> Observable<T> observeOnMainObservable(Observable<T> rxFlowable) {
        Scheduler mainThread = AndroidSchedulers.mainThread();
        ObservableObserveOn<T> observeOn = new ObservableObserveOn<>(rxFlowable, mainThread, false, Observable.bufferSize());
        return observeOn;
    }

    /**
     * Delivers the Single's success or error on the main thread.
     */
    public static final <T> Single<T> observeOnMainSingle(Single<T> single2) {
        Single<T> observeOn = single2.observeOn(AndroidSchedulers.mainThread());
        return observeOn;
    }

    /**
     * An Observable overload that moves emissions to the main thread through the observeOn
     * operator.
     */
    public static final <T> Observable<T> observeOnMainMaybe(Observable<T> observable) {
        Observable<T> observeOn = observable.observeOn(AndroidSchedulers.mainThread());
        return observeOn;
    }

    /**
     * The same for a Maybe: its result arrives on the main thread.
     */
    public static final <T> io.reactivex.rxjava3.core.Maybe<T> observeOnMainMaybe(io.reactivex.rxjava3.core.Maybe<T> maybe) {
        return maybe.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delivers completion or error on the main thread.
     */
    public static final Completable observeOnMainCompletable(Completable completable) {
        Completable observeOn = completable.observeOn(AndroidSchedulers.mainThread());
        return observeOn;
    }

    /**
     * Codes 4000 to 4010 get their own names, for example 4003 gives Status(4003,
     * "DATA_ITEM_TOO_LARGE"). Every other code takes its name from
     * CommonStatusCodes.getStatusCodeString.
     */
    public static Status toStatus(int statusCode) {
        switch (statusCode) {
            case 4000:
                return new Status(statusCode, "TARGET_NODE_NOT_CONNECTED");
            case 4001:
                return new Status(statusCode, "DUPLICATE_LISTENER");
            case 4002:
                return new Status(statusCode, "UNKNOWN_LISTENER");
            case 4003:
                return new Status(statusCode, "DATA_ITEM_TOO_LARGE");
            case 4004:
                return new Status(statusCode, "INVALID_TARGET_NODE");
            case 4005:
                return new Status(statusCode, "ASSET_UNAVAILABLE");
            case 4006:
                return new Status(statusCode, "DUPLICATE_CAPABILITY");
            case 4007:
                return new Status(statusCode, "UNKNOWN_CAPABILITY");
            case 4008:
                return new Status(statusCode, "WIFI_CREDENTIAL_SYNC_NO_CREDENTIAL_FETCHED");
            case 4009:
                return new Status(statusCode, "UNSUPPORTED_BY_TARGET");
            case 4010:
                return new Status(statusCode, "ACCOUNT_KEY_CREATION_FAILED");
            default:
                return new Status(statusCode, CommonStatusCodes.getStatusCodeString(statusCode));
        }
    }
}
