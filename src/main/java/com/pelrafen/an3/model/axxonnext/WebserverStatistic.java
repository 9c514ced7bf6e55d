/*
 * Holds web server counters and a server time text. It parses the time and lists the counters line
 * by line.
 */
package com.pelrafen.an3.model.axxonnext;

import java.text.ParseException;

import unnamed.StringBuilders;

public class WebserverStatistic {

    public String now;

    public Long requests;

    public Long requestsPerSecond;

    public Long bytesOut;

    public Long bytesOutPerSecond;

    public Long streams;

    public Long uptime;

    /**
     * On a parse failure this returns AxxonNextDateTime.DistantPast rather than null, so callers
     * get a time value instead of null.
     */
    public AxxonNextDateTime getTime() {
        try {
            return new AxxonNextDateTime(now);
        } catch (ParseException e) {
            e.printStackTrace();
            return AxxonNextDateTime.DistantPast;
        }
    }


    @Override
    public String toString() {

        StringBuilder stringBuilder = StringBuilders.newStringBuilder("now=");

        stringBuilder.append(now).append("\n")
                .append("requests=").append(requests).append("\n")
                .append("requestsPerSecond=").append(requestsPerSecond).append("\n")
                .append("bytesOut=").append(bytesOut).append("\n")
                .append("bytesOutPerSecond=").append(bytesOutPerSecond).append("\n")
                .append("streams=").append(streams).append("\n");

        return stringBuilder.toString();
    }
}
