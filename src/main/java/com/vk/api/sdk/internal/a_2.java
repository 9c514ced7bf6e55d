/*
 * Base for a request that yields a Response. The final public method rejects a null manager, then
 * returns the abstract method's result and lets its checked exceptions propagate.
 */
package com.vk.api.sdk.internal;

import java.io.IOException;

import com.vk.api.sdk.VKApiManager;

import com.vk.api.sdk.exceptions.VKApiException;

import kotlin.jvm.internal.Intrinsics;

public abstract class a_2<Response> {
    public final Response a(VKApiManager manager) throws InterruptedException, IOException, VKApiException {
        Intrinsics.checkNotNullParameter(manager, "manager");
        return b(manager);
    }

    protected abstract Response b(VKApiManager manager) throws InterruptedException, IOException, VKApiException;
}
