/*
 * Builds the macro list presenter for a singleton binding from the holder's current server client
 * plus a repository and preferences resolved from the injector.
 */
package com.pelrafen.an3.screens.main_activity;

import org.kodein.di.TypesKt;

import actions.MacroListPresenterImpl;

import app.camera.connection.DatabaseProviderW;
import app.camera.connection.PrefsProviderX;

import app.server.ClientHolder;
import app.server.ServerClient;

import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MotionControllerFactory extends Lambda implements Function1 {

    final kotlin.Lazy<ClientHolder> lazyComponent;

    @Override
    public Object invoke(Object $this$singleton) {

        Intrinsics.checkNotNullParameter($this$singleton, "$this$singleton");

        ClientHolder clientHolder = MainActivity.KodeinBindings.get(this.lazyComponent);
        ServerClient client = clientHolder.getClient();
        // Throws NullPointerException when no client is set yet; as a singleton, the presenter
        // keeps whichever client was current at its first resolution.
        Intrinsics.checkNotNull(client);

        // The cast requires a no-argument singleton binding context; another context type throws
        // ClassCastException.
        org.kodein.di.DKodein injector = ((org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton).getDkodein();
        Repository repository = (Repository) injector.Instance(
                TypesKt.TT(
                        new DatabaseProviderW().getSuperType()
                ), null
        );
        // Both lookups pass a null tag, so each takes the untagged binding for its type token.
        Prefs prefs = (Prefs) injector.Instance(
                TypesKt.TT(
                        new PrefsProviderX().getSuperType()
                ), null
        );

        return new MacroListPresenterImpl(client, repository, prefs);
    }

    MotionControllerFactory(kotlin.Lazy<ClientHolder> lazyComponent) {
        super(1);
        this.lazyComponent = lazyComponent;
    }
}
