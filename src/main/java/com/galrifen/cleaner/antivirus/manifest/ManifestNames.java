package com.galrifen.cleaner.antivirus.manifest;

/**
 * Names of entries inside an APK.
 */
public class ManifestNames {

    /**
     * The entry every APK carries; FileScanner only unpacks archives that hold it.
     */
    public static String getMarkerEntryName() {
        return "AndroidManifest.xml";
    }
}
