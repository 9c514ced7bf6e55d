/*
 * Factory callback that builds a ServerEditPresenterImpl for one server id. The second argument is
 * the factory parameter, read as a long. Four dependencies are pulled from the container by type
 * token: ClientFactory, Repository, AnalyticsTracker and EventBus. Each call receives its own id
 * and returns a new presenter for it.
 */
package com.pelrafen.an3.screens.servers;

import org.kodein.di.DKodein;
import org.kodein.di.TypesKt;
import org.kodein.di.TypeReference;

import org.kodein.di.bindings.BindingKodein;

import app.events2.EventBus;
import app.format.AnalyticsTracker;
import app.server.ClientFactory;
import app.serveredit.ServerEditPresenter;
import app.serveredit.ServerEditPresenterImpl;
import app.servers.AnalyticsProvider;
import app.servers.ClientBuilderProvider;
import app.servers.DatabaseProvider;
import app.servers.RepositoryProvider;
import app.storage2.Repository;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ServersViewModelFactory extends Lambda implements Function2 {

    public static final ServersViewModelFactory INSTANCE = new ServersViewModelFactory();

    ServersViewModelFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object  o2) {
        BindingKodein $this$factory = (BindingKodein)o;
        // Any Number is accepted and narrowed with longValue, so an Integer 7 becomes 7L; a
        // non-Number argument fails the cast.
        long id = ((Number)o2).longValue();
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        DKodein diContainer = $this$factory.getDkodein();
        TypeReference ref = new ClientBuilderProvider();
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        // Each lookup turns the generic supertype of the TypeReference subclass into a type token
        // with no tag, so the subclass name need not match the type retrieved; for example,
        // RepositoryProvider yields the EventBus.
        ClientFactory c = (ClientFactory) diContainer.Instance(TypesKt.TT(ref.getSuperType()), null);
        DKodein diContainer2 = $this$factory.getDkodein();
        TypeReference ref2 = new DatabaseProvider();
        Intrinsics.checkParameterIsNotNull(ref2, "ref");
        Repository r = (Repository) diContainer2.Instance(TypesKt.TT(ref2.getSuperType()), null);
        DKodein diContainer3 = $this$factory.getDkodein();
        TypeReference ref3 = new AnalyticsProvider();
        Intrinsics.checkParameterIsNotNull(ref3, "ref");
        AnalyticsTracker a = (AnalyticsTracker) diContainer3.Instance(TypesKt.TT(ref3.getSuperType()), null);
        DKodein diContainer4 = $this$factory.getDkodein();
        TypeReference ref4 = new RepositoryProvider();
        Intrinsics.checkParameterIsNotNull(ref4, "ref");
        EventBus eventBus = (EventBus) diContainer4.Instance(TypesKt.TT(ref4.getSuperType()), null);
        // The id comes first, followed by the four resolved dependencies in the order the
        // constructor expects.
        ServerEditPresenter _serverEditPresenter = new ServerEditPresenterImpl(id, c, r, a, eventBus);

        return _serverEditPresenter;
    }
}
