package com.galrifen.cleaner.stubserver;

import app.crypto.CipherHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the update server (updates.example/engine/supdate/checkupdate): decrypts the request's "data" with the
 * app's CipherHelper, and answers, for each package of its app_details in their order, the latest version that a test
 * published ("Varies with device" for a package it doesn't know), as {"data": the reply encrypted, as hex}. A request
 * it can't read gets 500.
 */
public final class UpdateServerStub {

    private static final Map<String, String> VERSIONS = new ConcurrentHashMap<>();

    private UpdateServerStub() {
    }

    public static void publish(String packageName, String version) {
        VERSIONS.put(packageName, version);
    }

    static void register() {
        StubServers.route("updates.example", "/engine/supdate/checkupdate", (method, target, body) -> {
            String hex = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
            JsonObject request = JsonParser.parseString(new String(new CipherHelper().decrypt(hex), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray updates = new JsonArray();
            for (JsonElement app : request.getAsJsonArray("app_details")) {
                String name = app.getAsJsonObject().get("package_name").getAsString();
                JsonObject update = new JsonObject();
                update.addProperty("package_name", name);
                update.addProperty("version", VERSIONS.getOrDefault(name, "Varies with device"));
                updates.add(update);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "0");
            reply.add("updates", updates);
            return new StubServers.Reply(200, "application/json", BannerFeedStub.envelope(reply.toString()));
        });
    }
}
