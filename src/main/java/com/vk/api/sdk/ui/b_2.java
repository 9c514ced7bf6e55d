/*
 * Fetches the image at the stored URL on a worker thread, decodes it, and posts an a_2 to the main
 * thread, which shows the bitmap in the stored activity. Network or read failures, and bytes that
 * do not decode, end the run quietly with nothing posted.
 */
package com.vk.api.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;
import okhttp3.Request;

import java.util.Objects;

import okhttp3.Call;

import okhttp3.OkHttpClient;
import com.vk.api.sdk.utils.ThreadUtils;

import kotlin.jvm.internal.Intrinsics;

// Downloads the captcha image and hands the decoded bitmap to the main thread.
final class b_2 implements Runnable {
    final VKCaptchaActivity k;
    final String l;

    @Override
    public final void run() {
        byte[] data;
        String url = this.l;
        Intrinsics.checkNotNullExpressionValue(url, "url");
        Intrinsics.checkNotNullParameter(url, "url");
        ResponseBody audioSample = null;
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            // A new client is built on every run, and execute() blocks until the response arrives.
            // A null body leaves data null.
            audioSample = ((Call) new OkHttpClient.Builder().build().newCall(request)).execute().body();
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
        if (audioSample != null) {
            audioSample.close();
        }
        if (data != null) {
            VKCaptchaActivity activity = this.k;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return;
            }
            Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeByteArray(data, 0, data.size)");
            int ignored = VKCaptchaActivity.o;
            Objects.requireNonNull(activity);
            ThreadUtils.runOnMainThread(new a_2(activity, bitmap), 0L);
        }
    }

    b_2(VKCaptchaActivity activity, String url) {
        this.k = activity;
        this.l = url;
    }
}
