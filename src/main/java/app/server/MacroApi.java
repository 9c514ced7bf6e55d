/*
 * Macro access: streams macro actions for a boolean flag, executes one by string with a Boolean
 * result, sends a barcode from two strings, and optionally exposes Intellect actions.
 */
package app.server;

import com.pelrafen.an3.model.MacroAction;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface MacroApi {
    Completable sendBarcode(String str, String str2);

    Observable<MacroAction> getMacroActions(boolean z);

    Single<Boolean> executeAction(String str);

    com.annimon.stream.Optional<IntellectActionApi> getIntellectSources();
}
