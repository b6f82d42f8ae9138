package com.galrifen.cleaner.server;

import app.Logger;
import c.a.b.s;
import c.a.b.x;

class VolleyErrorListener implements s.a_2 {
    final HttpClient client;

    VolleyErrorListener(HttpClient httpClient) {
        client = httpClient;
    }

    @Override
    public void b(x error) {
        Logger.print("response is here " + error);
        client.listener.onError("", client.requestCode);
    }
}
