package com.galrifen.cleaner.server;

import app.Logger;
import c.a.b.s;

import org.json.JSONObject;

class JsonResponseListener implements s.b_2<JSONObject> {
    final HttpClient client;

    JsonResponseListener(HttpClient httpClient) {
        client = httpClient;
    }

    @Override
    public void m(JSONObject response) {
        Logger.print("7869 response obtained id " + response);
        client.listener.onResponse(response, client.requestCode, false);
    }
}
