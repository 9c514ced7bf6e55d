/*
 * Stateless singleton factory for the widget settings screen: each invoke resolves Repository,
 * Prefs, ClientFactory, SnapshotCache and AnalyticsTracker from the Kodein scope, in that order,
 * and returns a new WidgetSettingsPresenter built from them.
 */
package com.pelrafen.an3;

import org.kodein.di.TypesKt;

import com.pelrafen.an3.utils.Prefs;

import app.format.AnalyticsTracker;

import app.storage2.Repository;

import app.di.ClientFactoryBinding4;
import app.di.PrefsBinding7;
import app.di.RepositoryBinding5;
import app.di.SnapshotCacheBinding4;
import app.di.AnalyticsTrackerBinding4;

import app.server.ClientFactory;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import widget.WidgetSettingsPresenter;

final class ItemProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ItemProviderFactory INSTANCE = new ItemProviderFactory();

    ItemProviderFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object $this$singleton) {
        // The variable is typed as DKodeinAware so getDkodein() can be called, while the cast
        // fixes the accepted scope to NoArgSimpleBindingKodein.
        org.kodein.di.DKodeinAware scope = (org.kodein.di.bindings.NoArgSimpleBindingKodein) $this$singleton;
        // Each Instance call passes a null tag, so only untagged bindings of these types match.
        return new WidgetSettingsPresenter((Repository) scope.getDkodein().Instance(TypesKt.TT(new RepositoryBinding5().getSuperType()), null), (Prefs) scope.getDkodein().Instance(TypesKt.TT(new PrefsBinding7().getSuperType()), null), (ClientFactory) scope.getDkodein().Instance(TypesKt.TT(new ClientFactoryBinding4().getSuperType()), null), (SnapshotCache) scope.getDkodein().Instance(TypesKt.TT(new SnapshotCacheBinding4().getSuperType()), null), (AnalyticsTracker) scope.getDkodein().Instance(TypesKt.TT(new AnalyticsTrackerBinding4().getSuperType()), null));
    }
}
