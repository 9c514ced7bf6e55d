package com.vk.api.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** Stand-in for com.vk.api.sdk.ui.VKCaptchaActivity (VK sign-in always fails here, so no captcha is loaded): the views and accessors the SDK's own a_2/b_2 use. */
public class VKCaptchaActivity extends Activity {
    /** Read (and ignored) by the decompiled loader b_2. */
    static int o;
    private ImageView image;
    private ProgressBar progress;

    static ImageView c(VKCaptchaActivity activity) { return activity.image; }
    static View e(VKCaptchaActivity activity) { return activity.progress; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(this);
        progress = new ProgressBar(this);
        root.addView(image);
        root.addView(progress);
        setContentView(root);
    }
}
