/*
 * Runs PinLock's fingerprint prompt under Robolectric. setUp installs an in-memory JCA provider
 * named "AndroidKeyStore" so key generation and key lookup work on the JVM. It also marks the
 * keyguard secure, gives the fingerprint shadow hardware and enrolled prints, stores a PIN and
 * sets lock type 2. The test opens the lock page through PasswordLauncher, feeds the shadow a
 * failed read and then a successful one, and checks the icon, the finishing state, the exit-time
 * stamp and the next activity. tearDown removes the provider by name so that the next setUp can
 * add a fresh one.
 */
package com.galrifen.cleaner.applockapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.ImageView;

import com.galrifen.cleaner.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowFingerprintManager fingerprints;

    /** The device key store that PinLock keeps its fingerprint key in, which the JVM lacks: one key, in memory. */
    public static class DeviceKeyStore extends Provider {
        /**
         * The single key that Generator and Store share. It is null until a key is generated, and
         * while it is null Store reports no entries. It is static and tearDown does not reset it,
         * so a key generated in one test is still visible in the next.
         */
        static Key key;

        public DeviceKeyStore() {
            // The provider name has to match the name the lock code asks the JCA for. The two put
            // entries map "type.algorithm" to class names that the JCA instantiates by reflection,
            // which is why Generator and Store are public static classes with no-argument
            // constructors.
            super("AndroidKeyStore", "1", "in-memory key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            protected void engineInit(SecureRandom random) {}
            protected void engineInit(int size, SecureRandom random) {}
            /**
             * The cast throws ClassCastException if the code under test initialises the generator
             * with anything other than a KeyGenParameterSpec, so a wrong spec fails the test
             * instead of passing silently.
             */
            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { KeyGenParameterSpec.class.cast(spec); }
            /**
             * Creates a new 16-byte AES key and records it in key, so Store returns this key
             * afterwards.
             */
            protected SecretKey engineGenerateKey() { return (SecretKey) (key = new SecretKeySpec(new byte[16], "AES")); }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * The alias and password are ignored: any alias returns the one key, or null before
             * the key is generated.
             */
            public Key engineGetKey(String alias, char[] password) { return key; }
            public void engineLoad(InputStream in, char[] password) {}
            public Certificate[] engineGetCertificateChain(String alias) { return null; }
            public Certificate engineGetCertificate(String alias) { return null; }
            public Date engineGetCreationDate(String alias) { return null; }
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {}
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
            public void engineSetCertificateEntry(String alias, Certificate cert) {}
            public void engineDeleteEntry(String alias) {}
            public Enumeration<String> engineAliases() { return Collections.emptyEnumeration(); }
            /**
             * Once a key exists, every alias counts as present and as a key entry.
             */
            public boolean engineContainsAlias(String alias) { return key != null; }
            public int engineSize() { return key == null ? 0 : 1; }
            public boolean engineIsKeyEntry(String alias) { return key != null; }
            public boolean engineIsCertificateEntry(String alias) { return false; }
            public String engineGetCertificateAlias(Certificate cert) { return null; }
            public void engineStore(OutputStream out, char[] password) {}
        }
    }

    @Before
    public void setUp() {
        // addProvider does nothing and returns -1 when a provider with the same name is already
        // installed, so the removal in tearDown is what lets each test install its own instance.
        Security.addProvider(new DeviceKeyStore());
        // Grants the permission, a secure keyguard, detected hardware and enrolled prints, which
        // are the conditions under which the test expects the fingerprint layout to be visible.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        new LockPreferences(app).setPin(app, "2580");
        new LockPrefs(app).setLockType(2);
    }

    @After
    public void tearDown() {
        Security.removeProvider("AndroidKeyStore");
    }

    /** The page PasswordLauncher opens for the fingerprint type: PinLock with its fingerprint prompt. */
    private PinLock lockPage(String pkg, String key) {
        // Passes 1 as the last argument only for key "10", the lock-button path, and 0 for every
        // other key.
        PasswordLauncher.callPasswordPage(app, pkg, key, key.equals("10") ? 1 : 0);
        // getNextStartedActivity removes the intent PasswordLauncher started, so PinLock is built
        // with exactly the extras the launcher set.
        return Robolectric.buildActivity(PinLock.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void failureRefusesSuccessUnlocksTheAppOrOpensTheManager() {
        // Exit-time code 1 gives a 15-second grace window, according to the windows table in
        // LockserviceTest.
        new LockPrefs(app).setExitTimeCode(1);
        PinLock pin = lockPage("com.example.bank", "0"); // as the guard opens it
        assertEquals(View.VISIBLE, pin.fingerprintLayout.getVisibility());
        // A failed read swaps the icon to the error drawable but leaves the page open.
        fingerprints.authenticationFails();
        assertEquals(R.drawable.error, shadowOf(((ImageView) pin.findViewById(R.id.fingerprint)).getDrawable()).getCreatedFromResId());
        assertFalse(pin.isFinishing());
        fingerprints.authenticationSucceeds();
        // A successful read finishes the page, sets exit and stamps the exit time within 5 s of
        // now, which starts the grace window.
        assertTrue(pin.isFinishing() && pin.exit);
        assertTrue(System.currentTimeMillis() - new LockPrefs(app).getExitTimeLong() < 5000);
        // On the guard path nothing is started after unlocking, so the user returns to the locked
        // app.
        assertNull(shadowOf(pin).getNextStartedActivity());

        // The same successful read on a page opened with key "10" starts AppLockActivity instead.
        PinLock manager = lockPage(AppSettings.appPackage, "10"); // as the lock button opens it
        fingerprints.authenticationSucceeds();
        assertEquals(AppLockActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }
}
