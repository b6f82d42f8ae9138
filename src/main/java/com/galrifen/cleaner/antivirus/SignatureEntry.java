package com.galrifen.cleaner.antivirus;

/**
 * A byte pattern from the signature database and the id of the signature it belongs to.
 */
public class SignatureEntry {
    private final int signatureId;
    private final byte[] s;

    SignatureEntry(int signatureId, byte[] s) {
        this.signatureId = signatureId;
        this.s = s;
    }

    public int getSignatureId() {
        return signatureId;
    }

    public byte[] getS() {
        return s;
    }
}
