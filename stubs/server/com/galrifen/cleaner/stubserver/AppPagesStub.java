package com.galrifen.cleaner.stubserver;

/**
 * Stand-in for the app pages host (apppages.example/railway/dashboard/apppages?webid=...&pagename=...) that the
 * privacy screen reads: a plain HTML page for the pagenames Privacy-Policy and Terms, 404 for any other.
 */
public final class AppPagesStub {

    private AppPagesStub() {
    }

    static void register() {
        StubServers.route("apppages.example", "/railway/dashboard/apppages", (method, target, body) -> {
            String page = target.replaceFirst(".*[?&]pagename=([^&]*).*", "$1");
            String title = page.equals("Privacy-Policy") ? "Privacy Policy" : page.equals("Terms") ? "Terms and Conditions" : null;
            if (title == null) return new StubServers.Reply(404, "text/html", "<html><body>Not found</body></html>");
            return new StubServers.Reply(200, "text/html", "<html><body><h1>" + title + "</h1>\n<p>This page sets out the "
                    + title.toLowerCase() + " of the app.</p></body></html>");
        });
    }
}
