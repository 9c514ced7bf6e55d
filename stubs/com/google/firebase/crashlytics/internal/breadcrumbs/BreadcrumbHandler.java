package com.google.firebase.crashlytics.internal.breadcrumbs;

/** Stand-in for Crashlytics' internal BreadcrumbHandler: receives breadcrumbs. */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
