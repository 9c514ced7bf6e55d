/*
 * Executes an Intellect action from two strings and emits a Boolean, and streams IntellectAction
 * objects for one string.
 */
package app.server;

import com.pelrafen.an3.model.intellect.IntellectAction;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Reached through MacroApi.getIntellectSources, typed as Optional<IntellectActionApi>.
 */
public interface IntellectActionApi {
    Single<Boolean> executeAction(String str, String str2);

    Observable<IntellectAction> getAction(String str);
}
