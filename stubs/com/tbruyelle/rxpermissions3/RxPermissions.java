package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/** Stand-in for com.tbruyelle.rxpermissions3.RxPermissions: asks Android (ContextCompat / a headless fragment) for runtime permissions, as an RxJava 3 Observable. */
public class RxPermissions {
    static final String TAG = "RxPermissions3";
    private final FragmentActivity activity;

    /**
     * This stub takes only an activity, while the library's RxPermissions also takes a Fragment.
     */
    public RxPermissions(FragmentActivity activity) { this.activity = activity; }

    private RxPermissionsFragment headless() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) { f = new RxPermissionsFragment(); fm.beginTransaction().add(f, TAG).commitNow(); }
        return f;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one value: true when every permission is granted (asking for those not yet granted). */
    @SuppressWarnings("deprecation")
    public Observable<Boolean> request(final String... permissions) {
        // With no permissions given this emits true, while the real library throws
        // IllegalArgumentException for an empty request.
        return Observable.defer(() -> {
            List<Observable<Boolean>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            RxPermissionsFragment f = null;
            for (String p : permissions) {
                if (isGranted(p)) {
                    answers.add(Observable.just(true));
                    continue;
                }
                if (f == null) f = headless();
                PublishSubject<Boolean> subject = f.pending.get(p);
                if (subject == null) {
                    subject = PublishSubject.create();
                    f.pending.put(p, subject);
                    ask.add(p);
                }
                answers.add(subject);
            }
            if (!ask.isEmpty()) f.requestPermissions(ask.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
            return Observable.concat(answers).all(granted -> granted).toObservable();
        });
    }
}
