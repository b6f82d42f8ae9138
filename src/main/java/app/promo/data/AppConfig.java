package app.promo.data;

import android.content.Context;

import com.galrifen.cleaner.server.BannerLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's engine settings, and the master config bundled in assets/master.txt that stands in
 * until the server has sent one.
 */
public class AppConfig {

    public static final String APP_ID = "YOUR_APP_ID";
    /** Live engine server, or the test server when false. */
    public static boolean isLive = true;
    /** Stored value meaning "no master response yet". */
    public static final String DEFAULT_KEY = "NA";
    /** Action that starts the app anew through its splash screen. */
    public static final String launchAction = "com.galrifen.cleaner.action.LAUNCH";

    private final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    /** Address of an engine service, e.g. engineUrl("adservice/master"). */
    public static String engineUrl(String path) {
        return (isLive ? BannerLoader.primaryBaseUrl : BannerLoader.secondaryBaseUrl) + path + "?engv=" + APP_ID;
    }

    public String getDefaultMasterResponse() {
        try (InputStream in = context.getAssets().open("master.txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return DEFAULT_KEY;
        }
    }
}
