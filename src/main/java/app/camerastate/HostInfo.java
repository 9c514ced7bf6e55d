/*
 * Value holder pairing a required HardwareStatistic with an optional HostParams, with equals,
 * hashCode and toString built from both fields.
 */
package app.camerastate;

import com.pelrafen.an3.model.axxonnext.HardwareStatistic;
import com.pelrafen.an3.model.axxonnext.HostParams;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringBuilders;

public final class HostInfo {

    private final HardwareStatistic hardwareStatistic;
    private final HostParams hostParams;

    public HostInfo(HardwareStatistic hardwareStatistic, HostParams hostParams) {
        // A null statistic throws NullPointerException here, which is why hashCode can call
        // hardwareStatistic.hashCode() without a check.
        Intrinsics.checkNotNullParameter(hardwareStatistic, "hardwareStatistic");
        this.hardwareStatistic = hardwareStatistic;
        this.hostParams = hostParams;
    }

    public HardwareStatistic getHardwareStatistic() {
        return hardwareStatistic;
    }

    public HostParams getHostParams() {
        return hostParams;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HostInfo)) {
            return false;
        }

        HostInfo value = (HostInfo) obj;

        // areEqual is null-safe, so two instances with null hostParams compare equal when their
        // statistics match.
        return Intrinsics.areEqual(hardwareStatistic, value.hardwareStatistic) &&
                Intrinsics.areEqual(hostParams, value.hostParams);
    }

    @Override
    public int hashCode() {
        // A null hostParams contributes 0, so a statistic hashing to 5 gives 155.
        int result = hardwareStatistic.hashCode() * 31;
        result = result + (hostParams == null ? 0 : hostParams.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The label is "Host(", not the class name.
        return StringBuilders.newStringBuilder("Host(hardwareStatistic=").append(hardwareStatistic)
                .append(", hostParams=").append(hostParams)
                .append(')')
                .toString();
    }
}
