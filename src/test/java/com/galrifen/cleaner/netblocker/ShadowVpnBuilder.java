package com.galrifen.cleaner.netblocker;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's VPN builder under Robolectric, which has no shadow for it (the real one needs Android's libcore and
 * the VPN system service): keeps the routes and the apps left out of the VPN, and establish gives an interface (a
 * file standing for the tun device), or null while VpnService.prepare still asks for consent, as on a device.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The builder of the interface established last. */
    public static volatile ShadowVpnBuilder last;
    @RealObject VpnService.Builder real;
    public final List<String> routes = new ArrayList<>(), disallowed = new ArrayList<>();
    private ParcelFileDescriptor tun;

    /** Whether the app has closed the interface. */
    public boolean closed() {
        return ReflectionHelpers.getField(Shadow.extract(tun), "closed");
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefix) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefix) {
        routes.add(address + "/" + prefix);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null)
            return null;
        tun = ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
        // The app reads the file Robolectric keeps for it; the raw descriptor goes, as closing it needs the JVM option
        // --add-opens java.base/java.io=ALL-UNNAMED (Robolectric issue 7456), which the test run lacks.
        ReflectionHelpers.setField(tun, "mFd", null);
        last = this;
        return tun;
    }
}
