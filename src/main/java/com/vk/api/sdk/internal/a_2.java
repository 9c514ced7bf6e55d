package com.vk.api.sdk.internal;

import java.io.IOException;

import api.ApiManager;

import apierrors.ApiException;

import runtime.Intrinsics;

public abstract class a_2<Response> {
    /**
     * Callers use a; subclasses implement b, which runs only after the manager argument check.
     */
    public final Response a(ApiManager manager) throws InterruptedException, IOException, ApiException {
        Intrinsics.e(manager, "manager");
        return b(manager);
    }

    protected abstract Response b(ApiManager manager) throws InterruptedException, IOException, ApiException;
}
