package com.galrifen.cleaner.stubserver;

import app.crypto.CipherHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the campaign feed (engine.example/engine/dashboard/newbanners, test-server.example/test/... when
 * not live) and the store feed (store.example/engine/dashboard/newbanners): answers each request with
 * {"data": the feed encrypted by the app's CipherHelper, as hex}. Tests may give a host another feed or take it
 * down (null: answers 503), and read how many requests a host got. The feeds name no images: Picasso, which would
 * load them, needs okhttp3 on the class path.
 */
public final class BannerFeedStub {

    public static final String CAMPAIGN = """
            {"status":1,"message":"success","response":[
             {"priority":"3","type":"URL","is_large":false,"format":"image","addId":"NA","clickurl":"http://app-website.example/offer"},
             {"priority":"1","type":"DEEPLINK","is_large":true,"format":"image","addId":"NA","pageId":"ram_key"},
             {"priority":"4","type":"ADS","is_large":false,"format":"image","addId":"BANNER"},
             {"priority":"2","type":"DEEPLINK","is_large":false,"format":"text","addId":"NA","pageId":"junk_key","header_text":"Junk piling up",
              "header_text_color":"#222222","footer_text":"Clean it now","footer_text_color":"#666666","button_text":"Clean",
              "btton_color":"#2196F3","btton_text_color":"#FFFFFF","layout_bgcolor":"#FFFFFF"}],
             "icons":[{"id":"2","priority":"2","headertext":"Junk","page_id":"junk_key"},{"id":"1","priority":"1","headertext":"RAM","page_id":"ram_key"}],
             "pageconfig":[{"pageId":"ram_key","pageName":"RAM booster","adConfig":"N_M"}],
             "features":{"KEY_TEMP":"30","KEY_JUNK":"40","KEY_RAM":"12","KEY_BATTERY":"24","KEY_CACHE":"36","KEY_STORAGE":"48","KEY_IMAGEDUPLICATE":"60"}}""";

    public static final String STORE = """
            {"status":1,"message":"success","response":[
             {"priority":"4","type":"ADS","is_large":false,"format":"image","addId":"N_M"},
             {"priority":"2","type":"DEEPLINK","is_large":false,"format":"text","addId":"NA","pageId":"ram_key","header_text":"Phone running slow?",
              "footer_text":"Boost RAM","button_text":"Boost","btton_color":"#4CAF50","btton_text_color":"#FFFFFF"},
             {"priority":"1","type":"URL","is_large":true,"format":"image","addId":"NA","clickurl":"http://app-website.example/store"},
             {"priority":"3","type":"URL","is_large":false,"format":"image","addId":"NA","clickurl":"http://app-website.example/small"}],
             "features":{"KEY_TEMP":"30","KEY_JUNK":"40","KEY_RAM":"12","KEY_BATTERY":"24","KEY_CACHE":"36","KEY_STORAGE":"48","KEY_IMAGEDUPLICATE":"60"}}""";

    private static final Map<String, String> FEEDS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> REQUESTS = new ConcurrentHashMap<>();

    private BannerFeedStub() {
    }

    /** Serves feed (plain JSON, encrypted on the way out) for host; null takes the host down. */
    public static void serve(String host, String feed) {
        if (feed == null) FEEDS.remove(host); else FEEDS.put(host, feed);
    }

    public static int requests(String host) {
        return REQUESTS.computeIfAbsent(host, h -> new AtomicInteger()).get();
    }

    /** The reply the host gives for feed: {"data": hex}. */
    public static String envelope(String feed) throws Exception {
        return "{\"data\":\"" + CipherHelper.bytesToHex(new CipherHelper().encrypt(feed)) + "\"}";
    }

    static void register() {
        serve("engine.example", CAMPAIGN);
        serve("test-server.example", CAMPAIGN);
        serve("store.example", STORE);
        route("engine.example", "/engine/dashboard/newbanners");
        route("test-server.example", "/test/dashboard/newbanners");
        route("store.example", "/engine/dashboard/newbanners");
    }

    private static void route(String host, String path) {
        StubServers.route(host, path, (method, target, body) -> {
            REQUESTS.computeIfAbsent(host, h -> new AtomicInteger()).incrementAndGet();
            String feed = FEEDS.get(host);
            if (feed == null) return new StubServers.Reply(503, "text/plain", "down");
            return new StubServers.Reply(200, "application/json", envelope(feed));
        });
    }
}
