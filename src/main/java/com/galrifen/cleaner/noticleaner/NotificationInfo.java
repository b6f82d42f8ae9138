/*
 * Serializable record of one captured notification: its package, text fields, icon and picture
 * bytes, a marshalled Intent, two flags and a time. Text fields default to empty strings while
 * byte arrays default to null, so readers check byte fields for null. compareTo orders only by the
 * cleared flag, putting cleared records first and treating all others as equal.
 */
package com.galrifen.cleaner.noticleaner;

import java.io.Serializable;

public class NotificationInfo implements Serializable, Comparable<NotificationInfo> {

    public String packageName = "";
    public String title = "";
    public String titleBig = "";
    public String text = "";
    public String subtext = "";
    public String infoText = "";
    public String summaryText = "";
    public String bigText = "";
    public byte[] smallIcon;
    public byte[] largeIcon;
    public byte[] largeIconBig;
    public byte[] picture;
    public String textLines = "";
    public String template = "";
    public String displayName = "";
    public String convTitle = "";
    public String message = "";
    public String ticker = "";
    /**
     * Holds a marshalled Parcel. Readers rebuild it with ParcelUtils.unmarshallParcelable, as an
     * Intent.
     */
    public byte[] intent;
    public boolean cleared;
    public boolean ongoing;
    /**
     * Epoch milliseconds as decimal text; JunkNotificationAdapter parses it with Long.parseLong,
     * and deletion is keyed by it.
     */
    public String time = "";


    @Override
    public int compareTo(NotificationInfo another) {
        // For example, cleared=true against false returns -1, so sorting puts cleared records
        // first. Equal flags return 0, so a stable sort such as Collections.sort keeps their
        // existing order.
        if (this.cleared == another.cleared)
            return 0;
        return this.cleared ? -1 : 1;
    }

    @Override
    public String toString() {
        // Byte arrays print as their type and identity hash, not their contents, and the package
        // name appears twice.
        return "Package Name=" + packageName
                + "\nTitle=" + title
                + "\nTitle Big=" + titleBig
                + "\nText=" + text
                + "\nSubtext=" + subtext
                + "\nInfoText=" + infoText
                + "\nSummaryText=" + summaryText
                + "\nBigText=" + bigText
                + "\nSmallIcon=" + smallIcon
                + "\nLargeIcon=" + largeIcon
                + "\nLargeIconBig=" + largeIconBig
                + "\nPicture=" + picture
                + "\nTextLines=" + textLines
                + "\nTemplate=" + template
                + "\nDisplayName=" + displayName
                + "\nConvTitle=" + convTitle
                + "\nMessage=" + message
                + "\nTicker=" + ticker
                + "\nIntent=" + intent
                + "\ntime=" + time
                + "\nPackage Name=" + packageName
                + "\n";
    }

}
