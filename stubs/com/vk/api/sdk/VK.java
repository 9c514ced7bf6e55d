package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.lang.reflect.Method;
import java.util.Collection;

/** Stand-in for com.vk.api.sdk.VK: the VK sign-in service is not reachable, so a login comes back to the activity as cancelled and reports onLoginFailed. */
public final class VK {
    static final int VK_AUTH_CODE = 282;

    private VK() { }

    /** Answers as the closed sign-in screen would: onActivityResult(282, RESULT_CANCELED, null) on the activity. */
    public static void login(Activity activity, Collection<VKScope> scopes) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, VK_AUTH_CODE, Activity.RESULT_CANCELED, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Returns false for results that are not VK's; a VK result is always a failed sign-in. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VK_AUTH_CODE) return false;
        callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        return true;
    }
}
