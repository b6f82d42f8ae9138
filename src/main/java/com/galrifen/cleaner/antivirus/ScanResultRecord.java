package com.galrifen.cleaner.antivirus;

/**
 * One hit of a scan: the signature found, the app's package (or the file's name), its version, the
 * type (0 app, 1 file), the path scanned and two optional notes, the file's hash and the action
 * taken.
 */
public class ScanResultRecord {
    final String signatureName;
    final String name;
    final String versionName;
    final int type;
    final String path;
    final String hash;
    final String action;

    public ScanResultRecord(String signatureName, String name, String versionName, int type, String path, String hash, String action) {
        this.signatureName = signatureName;
        this.name = name;
        this.versionName = versionName;
        this.type = type;
        this.path = path;
        this.hash = hash;
        this.action = action;
    }
}
