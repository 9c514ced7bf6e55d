/*
 * Provider callback that assembles an EventSettingsPresenterImpl from three dependencies looked up
 * in the container: a ClientFactory, a Repository and Prefs. Each lookup builds a TypeReference
 * subclass whose generic supertype names the wanted type, wraps it with TT and asks the DKodein
 * for an instance with no tag. Every call creates a new presenter, while the dependencies come
 * from whatever bindings the container holds.
 */
package com.pelrafen.an3.screens.servers;

import org.kodein.di.DKodein;
import org.kodein.di.TypesKt;
import org.kodein.di.TypeReference;

import org.kodein.di.bindings.NoArgBindingKodein;

import app.eventsettings.EventSettingsPresenterImpl;
import app.server.ClientFactory;
import app.servers.ClientBuilderFactory;
import app.servers.DatabaseFactory;
import app.servers.PrefsProvider;
import app.storage2.Repository;

import com.pelrafen.an3.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ServersRepositoryFactory extends Lambda implements Function1 {

    public static final ServersRepositoryFactory INSTANCE = new ServersRepositoryFactory();

    ServersRepositoryFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        NoArgBindingKodein $this$provider = (NoArgBindingKodein)o;
        Intrinsics.checkNotNullParameter($this$provider, "$this$provider");
        DKodein diContainer = $this$provider.getDkodein();
        TypeReference ref = new ClientBuilderFactory();
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        // The cast relies on the binding for this type token producing a ClientFactory; a missing
        // binding makes Instance throw before the presenter is constructed.
        ClientFactory clientBuilder = (ClientFactory) diContainer.Instance(TypesKt.TT(ref.getSuperType()), null);
        DKodein diContainer2 = $this$provider.getDkodein();
        TypeReference ref2 = new DatabaseFactory();
        Intrinsics.checkParameterIsNotNull(ref2, "ref");
        Repository db = (Repository) diContainer2.Instance(TypesKt.TT(ref2.getSuperType()), null);

        DKodein diContainer3 = $this$provider.getDkodein();
        TypeReference ref3 = new PrefsProvider();
        Intrinsics.checkParameterIsNotNull(ref3, "ref");
        Prefs prefs = (Prefs) diContainer3.Instance(TypesKt.TT(ref3.getSuperType()), null);

        // Arguments go in constructor order: client factory, repository, then prefs.
        EventSettingsPresenterImpl _eventSettingsPresenterImpl = new EventSettingsPresenterImpl(clientBuilder, db, prefs);

        return _eventSettingsPresenterImpl;
    }
}
