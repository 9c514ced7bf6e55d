package com.pelrafen.an3.utils.periodic_updater;

import H6.f_2;
import H6.s_2;

import R6.L_2;

import app.events.ListIdentity;

import V6.c_2;

import app.server.AlarmQuery;
import app.server.ServerClient;

import o7.y_2;

import y7.p_2;

import z7.l_2;

/**
 * Two-argument function that takes end first, then start, and returns one list of events and
 * alarms from that window.
 */
final class MergeAlertsFunction extends l_2 implements p_2 {
    final ServerClient dataSource;

    @Override
    public Object l(Object endArg, Object startArg) {
        long end = ((Number) endArg).longValue();
        long start = ((Number) startArg).longValue();
        s_2 alerts;
        // When no alarm query is available, a c_2 built from y_2.k stands in so the zip still gets
        // two sources.
        if (this.dataSource.getAlarms().d()) {
            AlarmQuery alarmQuery = (AlarmQuery) this.dataSource.getAlarms().b();
            alerts = alarmQuery.queryAlarms("", start, end, 0, 1000);
        } else {
            alerts = new c_2<>(y_2.k);
        }
        // Merges the events with the alerts and collects them into one list
        f_2 zipped = s_2.s(this.dataSource.events().query("", "", start, end, 0, 1000), alerts)
                .m(ListIdentity.INSTANCE);
        L_2 list = new L_2<>(zipped);
        return list;
    }

    MergeAlertsFunction(ServerClient serverClient) {
        super(2);
        this.dataSource = serverClient;
    }
}
