package com.pelrafen.an3.utils.db.old;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;

import unnamed.StringBuilders;

public class Server {
    public static final Long ID_UNKNOWN = -1L;
    private static List<String> serverNameAliases = Arrays.asList("AxxonNext");
    private static List<String> legacyNameAliases = Arrays.asList("Intellect");
    /**
     * Keys of the id, name and token pairs that buildQueryString writes and setUri reads from the
     * URI fragment.
     */
    private static String ID_KEY = "id";
    private static String NAME_KEY = "name";
    private static String TOKEN_KEY = "token";
    private Long serverId;
    private String serverName;
    private String scheme;
    private String host;
    private int port;
    private String path;
    private String userInfo;
    private boolean active;
    /**
     * Epoch milliseconds of the last contact, set by updateLastSeenToNow; setOffline stores -1
     * instead.
     */
    private Long lastSeen;
    /**
     * Number of failed connection attempts, where null means none; isFailed reports true from
     * three on.
     */
    private Long failedToConnect;

    private String cloudAuthToken;

    /**
     * Builds id=<id>&name=<name> and adds &token=<token> only when a token is set; values are
     * appended as they are, so a null id is written as the text null. For example, id 5 and name
     * Lobby give id=5&name=Lobby.
     */
    private String buildQueryString() {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder
                .append(ID_KEY)
                .append("=")
                .append(serverId)
                .append("&")
                .append(NAME_KEY)
                .append("=")
                .append(serverName);
        if (!TextUtils.isEmpty(cloudAuthToken)) {
            queryBuilder
                    .append("&")
                    .append(TOKEN_KEY)
                    .append("=")
                    .append(cloudAuthToken);
        }

        return queryBuilder.toString();
    }

    /**
     * Throws URISyntaxException for a null or empty URL, and again when the parsed URI has no
     * host; serverName must not be null because it is trimmed.
     */
    public static Server create(String serverName, String serverUrl, String login, String password) throws URISyntaxException {
        if (serverUrl == null || serverUrl.length() == 0) {
            throw new URISyntaxException(serverUrl, "invalid host name");
        }

        Server server = new Server();
        URI sourceUri;
        if (serverUrl.startsWith("http://") || serverUrl.startsWith("https://") || serverUrl.startsWith("serverurlhttp")) {
            sourceUri = new URI(serverUrl);
        } else {
            sourceUri = new URI("http://" + serverUrl);
        }
        // setScheme strips a serverurl prefix, so a pasted serverurlhttps link is stored with
        // scheme https.
        server.setScheme(sourceUri.getScheme());

        server.setName(serverName.trim());
        server.setHost(sourceUri.getHost());
        // A missing port (-1) becomes 80 for http or 443 for https.
        server.setPort(getEffectivePort(server.getScheme(), sourceUri.getPort()));
        server.setPath(getEffectivePath(sourceUri));

        if (login == null) {
            login = "";
        }

        if (password == null) {
            password = "";
        }
        // Null login and password become empty, so user info always has the form login:password;
        // both null give ":".
        server.setUserInfo(login + ":" + password);
        if (server.getHost() == null || server.getHost().length() == 0) {
            throw new URISyntaxException(serverUrl, "invalid host name");
        }

        return server;
    }

    public static Server create(URI uri) {
        Server server = new Server();
        server.setUri(uri);
        return server;
    }

    /**
     * Returns the URI path, or "/" when the path is null or empty.
     */
    public static String getEffectivePath(URI uri) {
        if (uri.getPath() != null && !uri.getPath().isEmpty()) {
            return uri.getPath();
        }
        return "/";
    }

    /**
     * Returns the default port of the scheme, matched case-insensitively: 80 for http, 443 for
     * https, and -1 for any other scheme or null.
     */
    public static int getEffectivePort(String scheme) {
        if ("http".equalsIgnoreCase(scheme)) {
            return 80;
        }
        if ("https".equalsIgnoreCase(scheme)) {
            return 443;
        }

        return -1;
    }

    /**
     * Keeps an explicit port and otherwise falls back to the scheme default, so (https, -1) gives
     * 443 and (https, 8443) gives 8443.
     */
    public static int getEffectivePort(String scheme, int port) {
        if (port != -1) {
            return port;
        }
        if ("http".equalsIgnoreCase(scheme)) {
            return 80;
        }
        if ("https".equalsIgnoreCase(scheme)) {
            return 443;
        }

        return -1;
    }

    public static int getEffectivePort(URI uri) {
        return getEffectivePort(uri.getScheme(), uri.getPort());
    }

    /**
     * Replaces both alias lists with fixed-size list views of the given arrays.
     */
    public static void setServerNameAliases(String[] primaryAliases, String[] legacyAliases) {
        legacyNameAliases = Arrays.asList(legacyAliases);
        serverNameAliases = Arrays.asList(primaryAliases);
    }

    @Override
    public boolean equals(Object object) {
        // Compares toString texts, so id, token, active flag, last-seen time and failure count
        // play no part in equality.
        return (object != null) && TextUtils.equals(toString(), object.toString());
    }

    public String getCloudAuthToken() {
        return cloudAuthToken;
    }

    /**
     * Builds text from the simple URI followed by the user info, and uses getShortName when that
     * text is empty.
     */
    public String getColorGeneratorString() {
        URI simpleUri = getSimpleUri();
        String result = StringBuilders.newStringBuilder(simpleUri != null ? simpleUri.toString() : "")
                .append(getUserInfo() != null ? getUserInfo() : "")
                .toString();
        return result.length() > 0 ? result : getShortName();
    }

    public int getEffectivePort() {
        return Server.getEffectivePort(scheme, port);
    }

    public Long getFailedToConnect() {
        return failedToConnect;
    }

    public String getHost() {
        return host;
    }

    /**
     * Stores 0 for a missing id on first call, so later query strings write 0 instead of null.
     */
    public Long getId() {
        if (serverId == null) {
            serverId = 0L;
        }
        return serverId;
    }

    public Long getLastSeen() {
        return lastSeen;
    }

    public String getName() {
        return serverName;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public String getScheme() {
        return scheme;
    }

    public String getServerVersion() {
        return null;
    }

    public String getServerVersionForDisplay() {
        return "";
    }

    /**
     * Builds a share link whose scheme gets the serverurl prefix (http becomes serverurlhttp) and
     * which keeps the user info and query; setScheme strips the prefix again when the link is
     * read. Returns null when the URI cannot be built.
     */
    public URI getShareUri() {
        String shareUrlQuery = buildQueryString();
        try {
            String shareUrlScheme = getScheme().startsWith("http") ? getScheme().replace("http", "serverurlhttp") : getScheme();
            // Leaves the port out when it equals the scheme default, so https on 443 is written
            // without a port.
            int sharePort = getEffectivePort(getScheme()) == getPort() ? -1 : getPort();
            return new URI(shareUrlScheme, getUserInfo(), getHost(), sharePort, getPath(), null, shareUrlQuery);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Makes an uppercase two-letter tag. A one-word name gives its first two letters (Lobby gives
     * LO). Several words give the first letters of the first and last word (North Gate gives NG).
     * An empty name uses S plus the id (id 7 gives S7).
     */
    public String getShortName() {
        String fullName = getName() == null || getName().isEmpty() ? "S" + (serverId != null ? serverId.longValue() : 0L) : getName();
        String[] fullNameArray = fullName.trim().split(" ");
        String shortName;
        if (fullNameArray.length == 1) {
            shortName = fullName.length() > 1 ? fullName.substring(0, 2) : fullName;
        } else if (fullNameArray.length >= 2) {
            shortName = fullNameArray[0].substring(0, 1)
                    + fullNameArray[fullNameArray.length - 1].substring(0, 1);
        } else {
            shortName = fullName.substring(0, 2);
        }
        return shortName.toUpperCase();
    }

    /**
     * Gives the same address as getUri but without a query; returns null when the URI cannot be
     * built.
     */
    public URI getSimpleUri() {
        try {
            int port = getEffectivePort(getScheme()) == getPort() ? -1 : getPort();
            return new URI(getScheme(), (String) null, getHost(), port, getPath(), (String) null, (String) null);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Returns the scheme, host, port and path with the id/name/token query but no user info; any
     * exception yields null.
     */
    public URI getUri() {
        String uriQuery = buildQueryString();
        try {
            int port = getEffectivePort(getScheme()) == getPort() ? -1 : getPort();
            return new URI(getScheme(), (String) null, getHost(), port, getPath(), (String) null, uriQuery);
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * Splits the user info at ":" and returns the first part when there are one or two parts. Both
     * "a:b" and "a:" give a, while "a:b:c" gives empty.
     */
    public String getUserInfoLogin() {
        if (userInfo == null) {
            return "";
        }

        String[] userInfoParts = getUserInfo().split(":");
        if (userInfoParts.length != 1 && userInfoParts.length != 2) {
            return "";
        }

        return userInfoParts[0];
    }

    /**
     * Returns the second part only when the split yields exactly two parts. "a:" gives empty
     * because split drops the trailing empty part, and a password containing ":" also gives empty.
     */
    public String getUserInfoPassword() {
        if (userInfo == null) {
            return "";
        }

        String[] userInfoParts = getUserInfo().split(":");
        if (userInfoParts.length != 2) {
            return "";
        }

        return userInfoParts[1];
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, which keeps the two consistent.
        return toString().hashCode();
    }

    public void incrementFailedToConnect() {
        // A null count starts at 1.
        failedToConnect = failedToConnect != null ? failedToConnect + 1 : 1L;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFailed() {
        return failedToConnect != null && failedToConnect >= 3L;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCloudAuthToken(String cloudAuthToken) {
        this.cloudAuthToken = cloudAuthToken;
    }

    public void setFailedToConnect(Long failedToConnect) {
        this.failedToConnect = failedToConnect;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(Long id) {
        this.serverId = id;
    }

    public void setLastSeen(Long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setName(String serverName) {
        // Trims the name; a null name throws NullPointerException.
        this.serverName = serverName.trim();
    }

    public void setOffline() {
        lastSeen = -1L;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setScheme(String scheme) {
        // When the scheme starts with serverurl or axxonnext, every occurrence of both words is
        // removed, so serverurlhttps becomes https; any other scheme is kept as is.
        if (scheme.startsWith("serverurl")
                || scheme.startsWith("axxonnext")) {
            this.scheme = scheme.replace("serverurl", "")
                    .replace("axxonnext", "");
        } else {
            this.scheme = scheme;
        }
    }

    /**
     * Reads scheme, host, port, raw path and user info from the URI; unlike create, it does not
     * default an empty path to "/".
     */
    public void setUri(URI uri) {
        setScheme(uri.getScheme());
        setHost(uri.getHost());
        // Uses this.scheme after setScheme has stripped the prefix, so a serverurlhttp link with
        // no port defaults to 80.
        setPort(Server.getEffectivePort(this.scheme, uri.getPort()));
        setPath(uri.getPath());
        setUserInfo(uri.getUserInfo());

        // The fragment holds "key=value" pairs joined by "&"; each pair is split at its first "="
        // and a pair without "=" is skipped.
        String fragment = uri.getFragment();
        if (fragment != null) {
            String[] fragmentParts = fragment.split("&");
            Map<String, String> fragmentMap = new HashMap<>();
            for (String fragmentPart : fragmentParts) {
                String[] queryItem = fragmentPart.split("=", 2);
                if (queryItem.length == 2) {
                    fragmentMap.put(queryItem[0], queryItem[1]);
                }
            }

            // Without a name pair the name becomes ServerOld; name, id and token change only when
            // the URI has a fragment.
            setName(fragmentMap.containsKey(NAME_KEY) ? fragmentMap.get(NAME_KEY) : "ServerOld");
            if (fragmentMap.containsKey(ID_KEY)) {
                try {
                    // A non-numeric id leaves the current id unchanged.
                    setId(Long.parseLong(fragmentMap.get(ID_KEY)));
                } catch (NumberFormatException ignore) {
                    // Ignore exception and save default serverId
                }
            }
            if (fragmentMap.containsKey(TOKEN_KEY)) {
                try {
                    setCloudAuthToken(fragmentMap.get(TOKEN_KEY));
                } catch (NumberFormatException ignore) {
                }
            }
        }
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Includes the user info, and with it the password.
        return "ServerOld{" +
                "name='" + serverName + '\'' +
                ", scheme='" + scheme + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", path='" + path + '\'' +
                ", userInfo='" + userInfo + '\'' +
                '}';
    }

    public void updateLastSeenToNow() {
        // Stores the current time in epoch milliseconds.
        lastSeen = (new Date()).getTime();
    }
}
