package com.pelrafen.an3.screens.servers;

import di.DIContainer;
import di.DIHelper;
import di.LazyProvider;

import bindings.FactoryContext;

import app.events2.EventBus;
import app.format.AnalyticsTracker;
import app.server.ClientFactory;
import app.serveredit.ServerEditPresenter;
import app.servers.AnalyticsProvider;
import app.servers.ClientBuilderProvider;
import app.servers.DatabaseProvider;
import app.servers.RepositoryProvider;
import app.storage2.Repository;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Two-argument factory: the context and a server id. It returns a new ServerEditPresenter on each
 * call.
 */
final class ServersViewModelFactory extends Lambda implements Function2 {

    public static final ServersViewModelFactory INSTANCE = new ServersViewModelFactory();

    ServersViewModelFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object  o2) {
        FactoryContext $this$factory = (FactoryContext)o;
        // The id arrives boxed as any Number and is narrowed to long. For example, Integer 7
        // becomes 7L.
        long id = ((Number)o2).longValue();
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        DIContainer diContainer = $this$factory.getContainer();
        LazyProvider ref = new ClientBuilderProvider();
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        // Each dependency is looked up by the type token of its provider's type, with a null tag.
        // The cast throws if the container binds a different type.
        ClientFactory c = (ClientFactory) diContainer.instance(DIHelper.typeToken(ref.getType()), null);
        DIContainer diContainer2 = $this$factory.getContainer();
        LazyProvider ref2 = new DatabaseProvider();
        Intrinsics.checkParameterIsNotNull(ref2, "ref");
        Repository r = (Repository) diContainer2.instance(DIHelper.typeToken(ref2.getType()), null);
        DIContainer diContainer3 = $this$factory.getContainer();
        LazyProvider ref3 = new AnalyticsProvider();
        Intrinsics.checkParameterIsNotNull(ref3, "ref");
        AnalyticsTracker a = (AnalyticsTracker) diContainer3.instance(DIHelper.typeToken(ref3.getType()), null);
        DIContainer diContainer4 = $this$factory.getContainer();
        LazyProvider ref4 = new RepositoryProvider();
        Intrinsics.checkParameterIsNotNull(ref4, "ref");
        EventBus eventBus = (EventBus) diContainer4.instance(DIHelper.typeToken(ref4.getType()), null);
        // The argument order must match the constructor: id, client factory, repository,
        // analytics, event bus.
        ServerEditPresenter _serverEditPresenter = new ServerEditPresenter(id, c, r, a, eventBus);

        return _serverEditPresenter;
    }
}
