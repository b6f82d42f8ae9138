/*
 * Converts Parcelable objects to raw Parcel bytes and back, obtaining a pooled Parcel for each
 * conversion and recycling it afterwards.
 */
package com.galrifen.cleaner.noticleaner;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static <T> T unmarshallParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = obtainParcel(bytes);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    public static byte[] marshallParcelable(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;
    }

    public static Parcel obtainParcel(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data; resetting it to 0 lets
        // createFromParcel read from the start.
        parcel.setDataPosition(0);
        return parcel;
    }
}
