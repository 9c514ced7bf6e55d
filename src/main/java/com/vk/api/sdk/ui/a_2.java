package com.vk.api.sdk.ui;

import android.graphics.Bitmap;

// Shows the loaded bitmap in the captcha activity and hides its other view.
final class a_2 implements Runnable {
    final VKCaptchaActivity k;
    final Bitmap l;

    a_2(VKCaptchaActivity activity, Bitmap bitmap) {
        this.k = activity;
        this.l = bitmap;
    }

    @Override
    public final void run() {
        VKCaptchaActivity.c(this.k).setImageBitmap(this.l);
        // 8 is View.GONE, so the hidden view takes no layout space.
        VKCaptchaActivity.e(this.k).setVisibility(8);
    }
}
