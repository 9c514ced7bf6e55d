/*
 * Declares host monitoring: audit events for a string, a time interval and another string, a
 * stream of hardware statistics, one host's parameters, a stream of host-name lists and web server
 * statistics.
 */
package app.server;

import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.AuditEvent;
import com.pelrafen.an3.model.axxonnext.HardwareStatistic;
import com.pelrafen.an3.model.axxonnext.HostParams;
import com.pelrafen.an3.model.axxonnext.WebserverStatistic;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface HostApi {
    Single<List<AuditEvent>> getAuditEvents(String str, TimeInterval timeInterval, String str2);

    Observable<HardwareStatistic> hardware();

    Single<HostParams> host(String str);

    Observable<List<String>> hosts();

    Single<WebserverStatistic> webserver();
}
