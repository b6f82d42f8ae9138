package com.galrifen.cleaner.stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app store's details page (https://play.google.com/store/apps/details?id=PKG) that the app
 * reads the latest version from: a page with a "Current Version" entry for each published package, 404 for
 * the others. Tests publish the versions.
 */
public final class PlayStoreStub {

    private static final Map<String, String> VERSIONS = new ConcurrentHashMap<>();

    private PlayStoreStub() {
    }

    /** A null version takes the package's page down. */
    public static void publish(String packageName, String version) {
        if (version == null) VERSIONS.remove(packageName);
        else VERSIONS.put(packageName, version);
    }

    static void register() {
        StubServers.route("play.google.com", "/store/apps/details", (method, target, body) -> {
            String id = target.replaceFirst(".*[?&]id=([^&]*).*", "$1");
            String version = VERSIONS.get(id);
            if (version == null) return new StubServers.Reply(404, "text/html", "<html><body>Not found</body></html>");
            return new StubServers.Reply(200, "text/html", "<html><body><h1>" + id + "</h1><div class=\"info\"><div>Current Version</div>"
                    + "<span><div>" + version + "</div></span></div></body></html>");
        });
    }
}
