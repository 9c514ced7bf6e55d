package com.google.firebase.crashlytics.internal.breadcrumbs;

/** Stand-in for Crashlytics' internal BreadcrumbSource: where a BreadcrumbHandler registers. */
public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
