package app.server;

import com.pelrafen.an3.model.MacroAction;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface MacroApi {
    /**
     * Carries no value; the outcome is only completion or error.
     */
    Completable runMacro(String str, String str2);

    Observable<MacroAction> getMacroActions(boolean z);

    Single<Boolean> isRunning(String str);

    com.annimon.stream.Optional<IntellectActionApi> getIntellectSources();

    /**
     * Runs the macro (isRunning is the call that executes it on both server kinds); true when the
     * server accepted it.
     */
    default Single<Boolean> executeAction(String id) {
        return isRunning(id);
    }

    /** The macros listed for the user (getMacroActions). */
    default Observable<MacroAction> getActions(boolean onlyAvailable) {
        return getMacroActions(onlyAvailable);
    }

    /**
     * Sends a scanned code with its picture (Base64 JPEG or null) to the server: the Intellect kind's
     * runMacro, which posts to secure/barcode.
     */
    default Completable sendBarcode(String code, String base64image) {
        return runMacro(code, base64image);
    }
}
