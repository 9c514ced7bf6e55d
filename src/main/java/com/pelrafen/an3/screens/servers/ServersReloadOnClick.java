/*
 * No-argument click callback that asks the given activity's presenter to load the server list
 * again; each click triggers one loadServers call.
 */
package com.pelrafen.an3.screens.servers;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ServersReloadOnClick extends Lambda implements Function0 {

    final ServersActivity activity;

    ServersReloadOnClick(ServersActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ServersActivity.getPresenterFor(activity).loadServers();

        return Unit.INSTANCE;
    }
}
