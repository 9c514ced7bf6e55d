package com.vk.api.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import http.AudioSample;
import http.HttpRequest;

import java.util.Objects;

import connection.HttpCall;

import api.HttpClient;
import api.MainThreadUtils;

import runtime.Intrinsics;

// Downloads the captcha image and hands the decoded bitmap to the main thread.
final class b_2 implements Runnable {
    final VKCaptchaActivity k;
    final String l;

    @Override
    public final void run() {
        byte[] data;
        String url = this.l;
        Intrinsics.d(url, "url");
        Intrinsics.e(url, "url");
        AudioSample audioSample = null;
        try {
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(url);
            HttpRequest request = builder.build();
            audioSample = ((HttpCall) new HttpClient.Builder().build().newCall(request)).execute().body();
            if (audioSample != null) {
                data = audioSample.bytes();
            } else {
                data = null;
            }
        } catch (Exception e) {
            data = null;
        } catch (Throwable t) {
            if (audioSample != null) {
                audioSample.close();
            }
            throw t;
        }
        // Closes the body on both the success and caught-exception paths.
        if (audioSample != null) {
            audioSample.close();
        }
        if (data != null) {
            VKCaptchaActivity activity = this.k;
            // BitmapFactory returns null for bytes it cannot decode.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Intrinsics.d(bitmap, "BitmapFactory.decodeByteArray(data, 0, data.size)");
            int ignored = VKCaptchaActivity.o;
            Objects.requireNonNull(activity);
            // Views may only be changed on the main thread, so the update is posted there.
            MainThreadUtils.runOnMainThread(new a_2(activity, bitmap), 0L, 2);
        }
    }

    b_2(VKCaptchaActivity activity, String url) {
        this.k = activity;
        this.l = url;
    }
}
