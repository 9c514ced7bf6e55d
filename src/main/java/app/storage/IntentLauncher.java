/*
 * Abstracts starting an intent for a result and supplying a Context.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {

    void startForResult(Intent intent, int requestCode);

    Context getContext();

}
