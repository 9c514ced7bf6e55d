package app.server;

import com.pelrafen.an3.model.intellect.IntellectAction;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Reached through MacroApi.getIntellectSources, typed as K0.k_2<IntellectActionApi>.
 */
public interface IntellectActionApi {
    Single<Boolean> isActionAllowed(String str, String str2);

    Observable<IntellectAction> getAction(String str);

    /** The actions an object offers (getAction). */
    default Observable<IntellectAction> getActions(String objectId) {
        return getAction(objectId);
    }

    /** Runs an object's action; true when the server accepted it (isActionAllowed executes it). */
    default Single<Boolean> executeAction(String objectId, String actionId) {
        return isActionAllowed(objectId, actionId);
    }
}
