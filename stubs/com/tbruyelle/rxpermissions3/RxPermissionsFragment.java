/*
 * Answers only request code 42: each permission's pending subject is removed, sent whether
 * granted, then completed.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.subjects.PublishSubject;

/** Stand-in for com.tbruyelle.rxpermissions3.RxPermissionsFragment: headless fragment that asks Android for permissions and emits each answer. */
public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;
    final Map<String, PublishSubject<Boolean>> pending = new HashMap<>();

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Boolean> subject = pending.remove(permissions[i]);
            if (subject == null) continue;
            subject.onNext(i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
            subject.onComplete();
        }
    }
}
