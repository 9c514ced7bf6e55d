package com.pelrafen.an3.utils.periodic_updater;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.internal.operators.flowable.FlowableToListSingle;

import app.events.ListIdentity;

import io.reactivex.rxjava3.internal.operators.single.SingleJust;

import app.server.AlarmQuery;
import app.server.ServerClient;

import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

/**
 * Two-argument function that takes end first, then start, and returns one list of events and
 * alarms from that window.
 */
final class MergeAlertsFunction extends Lambda implements Function2 {
    final ServerClient dataSource;

    @Override
    public Object invoke(Object endArg, Object startArg) {
        long end = ((Number) endArg).longValue();
        long start = ((Number) startArg).longValue();
        Single alerts;
        // With no alarm query available, a Single of an empty list stands in so the zip still gets
        // two sources.
        if (this.dataSource.getAlarms().isPresent()) {
            AlarmQuery alarmQuery = (AlarmQuery) this.dataSource.getAlarms().get();
            alerts = alarmQuery.queryAlarms("", start, end, 0, 1000);
        } else {
            alerts = new SingleJust<>(EmptyList.INSTANCE);
        }
        // Merges the events with the alerts and collects them into one list
        Flowable zipped = Single.merge(this.dataSource.events().queryAlarmEvents("", "", start, end, 0, 1000), alerts)
                .flatMapIterable(ListIdentity.INSTANCE);
        FlowableToListSingle list = new FlowableToListSingle<>(zipped);
        return list;
    }

    MergeAlertsFunction(ServerClient serverClient) {
        super(2);
        this.dataSource = serverClient;
    }
}
