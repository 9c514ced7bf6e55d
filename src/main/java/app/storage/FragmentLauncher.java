/*
 * Adapts a Fragment to IntentLauncher: intents start through the fragment, so the result returns
 * to it with the given request code. The context comes from requireContext, which throws while the
 * fragment is not attached.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentLauncher implements IntentLauncher {
    private final Fragment fragment;

    public FragmentLauncher(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        Context context = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "fragment.requireContext()");
        return context;
    }
}
