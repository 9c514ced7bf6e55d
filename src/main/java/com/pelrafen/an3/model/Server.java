/*
 * Models a video server connection built from a cloud domain, a typed-in address or a demo
 * address, with its origin encoded in the numeric id: cloud ids are the domain id plus 1000000,
 * and demo ids sit near Long.MAX_VALUE. The raw address text is kept, while a parsed HttpUrl is
 * cached and rebuilt by getUrl. The version string picks the server kind through parseServerKind
 * and the shared alias lists, and its numeric tail drives the version checks. Equality and hashing
 * both use toString, so only name and url count.
 */
package com.pelrafen.an3.model;

import com.annimon.stream.Stream;

import com.pelrafen.an3.model.axxonnext.cloud.DomainEntry;

import okhttp3.HttpUrl;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Server {

    private static List<String> serverNameIntellectAlias = Arrays.asList("Intellect");
    private static List<String> serverNameAxxonNextAlias = Arrays.asList("AxxonNext");

    // ids more than this default are for generated demo server
    private static final int cloudIdOffset = 1000000;
    private static final int demoIdOffset = 1000;

    public static final long INVALID_ID = -1;

    /**
     * Replaces the alias lists shared by every Server; an empty array for either makes later
     * parseServerKind calls, and so getKind and setVersion, throw.
     */
    public static void setServerNameAliases(String[] axn, String[] intel) {
        serverNameIntellectAlias = Arrays.asList(intel);
        serverNameAxxonNextAlias = Arrays.asList(axn);
    }

    public enum OnlineState {
        ONLINE,
        UNDEFINED, // when cannot make status check yet
        OFFLINE
    }

    public enum Origin {
        UNKNOWN,
        CLOUD,
        LOCAL,
        DEMO
    }

    private long _id;
    private Origin origin;
    private String url;
    private String name;
    private String userName;
    private String userPass;
    private String version;
    /**
     * Not persisted, so after loading it stays null until getUrl parses url again.
     */
    @nl.qbusict.cupboard.annotation.Ignore
    private HttpUrl httpUrl;
    private long lastSeen;
    /**
     * getOnline indexes OnlineState.values() with this, so reordering the enum would remap stored
     * states.
     */
    private int online; // ordinal of OnlineState

    public Server() {
        origin = Origin.UNKNOWN;
        _id = INVALID_ID;
        url = "";
        name = "";
        userName = "";
        userPass = "";
        version = "";
        lastSeen = 0L;
        online = OnlineState.UNDEFINED.ordinal();
    }

    /**
     * Domain 42 gets id 1000042, which getCloudDomainId maps back to 42. The state is ONLINE only
     * when the status equals "online" ignoring case and the URL parsed; otherwise it is OFFLINE.
     */
    public static Server createCloud(DomainEntry.Domain domain) {
        var server = new Server();
        server.url = "https:" + domain.getPublicURL();
        server.httpUrl = HttpUrl.parse(server.url);
        server._id = domain.getDomainId() + cloudIdOffset;
        server.origin = Origin.CLOUD;
        server.name = domain.getName().trim();
        server.online = (ONLINE_STATUS.equalsIgnoreCase(domain.getStatus())
                && server.httpUrl != null ?
                Server.OnlineState.ONLINE : Server.OnlineState.OFFLINE).ordinal();
        return server;
    }

    /**
     * Origin is forced to DEMO after createLocal. A hash remainder of 42 gives id Long.MAX_VALUE -
     * 42, which isCloud rejects because it is not below Long.MAX_VALUE - 1000.
     */
    public static Server createDemo(String demoUrl) throws IllegalArgumentException {
        var server = createLocal(Long.MAX_VALUE - (demoUrl.hashCode() % demoIdOffset), demoUrl);
        server.origin = Origin.DEMO;
        return server;
    }

    public static Server createLocal(long id, String s) throws IllegalArgumentException {
        var server = new Server();

        String addedScheme = "http://";

        server.httpUrl = s.startsWith(addedScheme) || s.startsWith("https://") ?
                HttpUrl.parse(s) :
                HttpUrl.parse(addedScheme + s);

        // url is malformed
        if (server.httpUrl == null)
            throw new IllegalArgumentException();

        server.url = s;
        server._id = id;
        server.origin = server.isCloud() ? Origin.CLOUD : Origin.LOCAL;

        // decode name from query parameters
        String query = server.httpUrl.fragment();
        // The name comes from the fragment as &-joined key=value pairs, the format getShareUri
        // writes: "host/#name=Office" gives Office. A fragment lacking name gives "unknown", which
        // blocks the login fallback below.
        if (query != null) {
            Map<String, String> map = new HashMap<>();
            Stream.of(query.split("&")).forEach(i -> parseQueryParam(map, i));
            server.name = map.containsKey("name") ? map.get("name") : "unknown";
        }
        server.userName = server.httpUrl.username();
        server.userPass = server.httpUrl.password();
        // Without a fragment, "admin:pw@host" is named admin.
        if (server.name.isEmpty() && !server.userName.isEmpty()) {
            server.name = server.userName;
        }
        return server;
    }

    public static Server createLocal(long id, String s, String serverName)
            throws IllegalArgumentException {
        var server = createLocal(id, s);
        server.name = serverName;
        return server;
    }

    /**
     * Pairs that do not split into exactly two parts, like "a=b=c" or "flag", are dropped; a
     * repeated key keeps its last value.
     */
    private static void parseQueryParam(Map<String, String> map, String i) {
        String[] params = i.split("=");
        if (params.length == 2) {
            map.put(params[0], params[1]);
        }
    }

    /**
     * Any object with a matching toString is equal; id, origin, version and online state are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }
        return StringUtils.equals(toString(), o.toString());
    }

    public long getCloudDomainId() {
        return isCloud() ? (_id - cloudIdOffset) : -1;
    }

    public Long getId() {
        return _id;
    }

    public ServerKind getKind() {
        return parseServerKind(version);
    }

    /**
     * Case-sensitive "Intellect" and "AxxonNext" prefixes win first, then whole-string
     * case-insensitive alias matches, with AxxonNext aliases tried before Intellect ones. The
     * empty-alias check comes before the null check, so null also throws when aliases are missing.
     */
    public static ServerKind parseServerKind(String version) throws IllegalArgumentException {

        if (serverNameIntellectAlias.isEmpty() || serverNameAxxonNextAlias.isEmpty()) {
            throw new IllegalArgumentException("Server name aliases must be set beforehand");
        }
        if (version == null) {
            return ServerKind.Unknown;
        }
        if (version.startsWith("Intellect")) {
            return ServerKind.Intellect;
        }
        if (version.startsWith("AxxonNext")) {
            return ServerKind.AxxonNext;
        }
        if (Stream.of(serverNameAxxonNextAlias).anyMatch(elm -> elm.equalsIgnoreCase(version))) {
            return ServerKind.AxxonNext;
        }
        if (Stream.of(serverNameIntellectAlias).anyMatch(elm -> elm.equalsIgnoreCase(version))) {
            return ServerKind.Intellect;
        }
        return ServerKind.Unknown;
    }

    public Long getLastSeen() {
        return lastSeen;
    }

    public String getName() {
        return name;
    }

    public OnlineState getOnline() {
        return OnlineState.values()[online];
    }

    public Origin getOrigin() {
        return origin;
    }

    /**
     * Writes name=<name> as the fragment, which createLocal reads back, and login:password as user
     * info. Any failure, including a null URL from getUrl, yields an empty URI.
     */
    public URI getShareUri() {
        httpUrl = getUrl();
        String fragment = String.format("name=%s", getName());
        try {
            return new URI(httpUrl.scheme(), httpUrl.username() + ":" + httpUrl.password(),
                    httpUrl.host(), httpUrl.port(), httpUrl.encodedPath(), null, fragment);
        } catch (Exception e) {
            return URI.create("");
        }
    }

    public HttpUrl getUrl() {
        if (httpUrl != null)
            return httpUrl;
        try {
            httpUrl = HttpUrl.parse(url);
            if (httpUrl == null && !url.startsWith("http://") && !url.startsWith("https://"))
                httpUrl = HttpUrl.parse("http://" + url);
            return httpUrl;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserInfo() {
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPass))
            return "";
        return userName + ":" + userPass;
    }

    public String getUserInfoLogin(){
        return userName;
    }

    public String getUserInfoPassword(){
        return userPass;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionForDisplay() {
        return getVersion() != null ? getVersion().replace("/", " ") : "unknown";
    }

    /**
     * Takes the last word, e.g. "AxxonNext 4.1.1.7389" gives "4.1.1.7389"; a one-word version such
     * as a bare alias gives "".
     */
    private String getVersionValue() {
        if (this.version.isEmpty())
            return "";

        String[] verSplitted = this.version.replace("/", " ").split(" ");

        if (verSplitted.length < 2)
            return "";

        return verSplitted[verSplitted.length - 1];
    }

    public boolean hasBoundaryDashBug() {
        return getKind() == ServerKind.AxxonNext && compareVersions(getVersionValue(), "3.6.3.213") <= 0;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public boolean isCloud() {
        return _id > cloudIdOffset && _id < Long.MAX_VALUE - demoIdOffset;
    }

    public boolean isVersionDeprecated() {
        return (getKind() == ServerKind.AxxonNext && !isVersionGreaterOrEqualTo("4.1.1.7389")) ||
                (getKind() == ServerKind.Intellect && !isVersionGreaterOrEqualTo("4.10.4.1340"));
    }

    public boolean isVersionGreaterOrEqualTo(String maximumVersion) {
        return compareVersions(getVersionValue(), maximumVersion) >= 0;
    }

    private static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        int maxLength = Math.max(parts1.length, parts2.length);
        Integer defaultedZero = 0;
        for (int i = 0; i < maxLength; i++) {
            int part1 = defaultedZero;
            int part2 = defaultedZero;
            try {
                part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : defaultedZero;
                part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : defaultedZero;
            } catch (NumberFormatException e) {
                // parts not parsed yet stay zero
            }
            int comparisonResult = Integer.compare(part1, part2);
            if (comparisonResult != 0) {
                return comparisonResult;
            }
        }

        return 0;
    }

    public String password() {
        return userPass;
    }

    /**
     * Allowed only while the id is still INVALID_ID; factory results already hold an id, so this
     * throws on them unless they were given -1.
     */
    public void setId(long id) {
        if (this._id != INVALID_ID) {
            throw new IllegalArgumentException();
        }
        _id = id;
    }

    /**
     * lastSeen holds the wall-clock milliseconds of the latest ONLINE report only.
     */
    public void setOnline(Server.OnlineState onlineState) {

        online = onlineState.ordinal();
        if (onlineState == OnlineState.ONLINE) {
            lastSeen = System.currentTimeMillis();
        }
    }

    /**
     * Rejects anything parseServerKind maps to Unknown, null included, and stores slashes as
     * spaces: "AxxonNext/4.1.1.7389" becomes "AxxonNext 4.1.1.7389", which getVersionValue splits.
     */
    public void setVersion(String version) throws IllegalArgumentException {
        if (parseServerKind(version) == ServerKind.Unknown) {
            throw new IllegalArgumentException(String.format("Invalid server version! Is it really server? [%s]", version));
        }

        this.version = version.replace("/", " ");
    }

    @Override
    public String toString() {
        return "Server{" + "name='" + name + '\'' + "url='" + url + '\'' + '}';
    }

    public String userName() {
        return userName;
    }

    // cloud-specific
    private static final String ONLINE_STATUS = "online";

}
