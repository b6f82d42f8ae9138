package com.galrifen.cleaner.stubserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad engine server (http://engine.example/engine/adservice/...: referral, version, master, gcm,
 * notification and the in-house ad creatives) and the more-apps feed of the ad server
 * (https://adserver.example/piqvalue.php). The engine services answer plain JSON; an in-house creative goes out
 * encrypted as {"data": hex} the way the app's CipherHelper reads it, 404 for a key with no creative (the served
 * ones are images: stubs/server/ad.png, a plain placeholder with the word "Ad", served as https://adserver.example/i/ad.png;
 * their loading needs Picasso's provider set up as the platform does; tests add HTML ones). Every
 * request is logged as "service body" ("inhouse key" for a creative). Tests may change the master config and the
 * creatives, or take both servers down (500 for every engine service and for the feed); they put the master config
 * back when done, as later tests in the same JVM get what is served.
 */
public final class AdServiceStub {

    private static final String OK = "{\"status\":\"0\",\"message\":\"success\"}";
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    public static final Map<String, String> CREATIVES = new ConcurrentHashMap<>();
    public static volatile boolean down;
    /** The master config served: a provider for every slot but the launch page, so a start goes on to the main screen. */
    public static final String MASTER = "{\"status\":\"0\",\"message\":\"success\",\"update_key\":\"7\",\"swipe_interval\":\"3\","
            + "\"adsresponse\":[{\"slot\":\"banner_footer\",\"ad_key\":\"footer_a\"},{\"slot\":\"banner_footer\",\"ad_key\":\"footer_b\"},"
            + "{\"slot\":\"banner_header\",\"ad_key\":\"header_a\"},{\"slot\":\"banner_large\",\"ad_key\":\"large_a\"},"
            + "{\"slot\":\"banner_rectangle\",\"ad_key\":\"rect_a\"},{\"slot\":\"native_medium\",\"ad_key\":\"rect_a\"},{\"slot\":\"native_large\",\"ad_key\":\"large_a\"},"
            + "{\"slot\":\"full_exit\",\"ad_key\":\"exit_a\",\"type\":\"Exit\",\"time_to_show\":\"0\"},"
            + "{\"slot\":\"full_navigation\",\"ad_key\":\"nav_a\",\"type\":\"Navigation\",\"time_to_show\":\"0\"}],"
            + "\"gameservice\":{},\"cp\":{},\"more_feature\":[]}";
    /** MASTER with a launch page (closable after 2 s) first. */
    public static final String WITH_LAUNCH_PAGE = MASTER.replace("\"adsresponse\":[",
            "\"adsresponse\":[{\"slot\":\"full_launch\",\"ad_key\":\"launch_a\",\"type\":\"Launch\",\"time_to_show\":\"2\"},");
    public static volatile String master = MASTER;
    private static final String FEED = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":["
            + card(1, 1, "Weather", "\"hasFooter\":true,\"image\":\"https://adserver.example/i/weather.png\",", app("com.example.weather", "Weather"))
            + "," + card(2, 2, "Top tools", "", app("com.example.notes", "Notes") + "," + app("com.example.clock", "Clock"))
            + "," + card(1, 3, "Music", "\"hasFooter\":true,\"image\":\"https://adserver.example/i/music.png\",", app("com.example.music", "Music"))
            + "]}}";

    private AdServiceStub() {
    }

    static void register() {
        for (String key : new String[] {"footer_a", "header_a", "large_a", "rect_a", "launch_a", "exit_a", "nav_a"}) {
            CREATIVES.put(key, "{\"campType\":\"image\",\"src\":\"https://adserver.example/i/ad.png\",\"clicklink\":\"https://adserver.example/go/" + key + "\"}");
        }
        StubServers.route("engine.example", "/engine/adservice/", (method, target, body) -> {
            String service = target.replaceFirst("^/engine/adservice/([^?]*).*", "$1");
            String key = target.replaceFirst(".*[?&]ad_key=([^&]*).*", "$1");
            REQUESTS.add(service + " " + (service.equals("inhouse") ? key : body));
            if (down) return new StubServers.Reply(500, "text/plain", "engine down");
            switch (service) {
                case "version":
                    return json("{\"status\":\"0\",\"message\":\"success\",\"update_key\":\"7\"}");
                case "master":
                    return json(master);
                case "notification":
                    return json("{\"status\":\"0\",\"message\":\"success\",\"id\":7,\"title\":\"Phone is slow?\",\"body\":\"Boost it now\","
                            + "\"click_type\":\"deeplink\",\"click_value\":\"ram_key\"}");
                case "inhouse":
                    String creative = CREATIVES.get(key);
                    if (creative == null) return new StubServers.Reply(404, "text/plain", "no creative");
                    return json(BannerFeedStub.envelope(creative));
                default:
                    return json(OK);
            }
        });
        StubServers.route("adserver.example", "/piqvalue.php", (method, target, body) ->
                down ? new StubServers.Reply(500, "text/plain", "ad server down") : json(FEED));
        StubServers.route("adserver.example", "/i/ad.png", (method, target, body) ->
                new StubServers.Reply(200, "image/png", Files.readAllBytes(Paths.get("stubs/server/ad.png"))));
    }

    private static String card(int type, int priority, String title, String extra, String apps) {
        return "{\"type\":" + type + ",\"priority\":" + priority + ",\"title\":\"" + title + "\",\"titleColor\":\"#000000\",\"bgColor\":\"#ffffff\","
                + extra + "\"appList\":[" + apps + "]}";
    }

    private static String app(String pkg, String name) {
        return "{\"pkgId\":\"" + pkg + "\",\"nameText\":\"" + name + "\",\"rating\":\"4.5\",\"buttonText\":\"Install\","
                + "\"downloadURL\":\"https://adserver.example/get/" + pkg + "\",\"iconURL\":\"https://adserver.example/i/" + pkg + ".png\","
                + "\"nameColor\":\"#000000\",\"buttonColor\":\"#ffffff\",\"buttonBgColor\":\"#2196f3\"}";
    }

    private static StubServers.Reply json(String body) {
        return new StubServers.Reply(200, "application/json", body);
    }
}
