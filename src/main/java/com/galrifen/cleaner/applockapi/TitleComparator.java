/*
 * Sorts AppInfo entries by title ignoring case, so "alpha" comes before "Beta"; a null title on
 * either side throws NullPointerException.
 */
package com.galrifen.cleaner.applockapi;

import com.galrifen.cleaner.antivirus.AppInfo;

import java.util.Comparator;

public class TitleComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo first, AppInfo second) {

        return first.getTitle().compareToIgnoreCase(second.getTitle());
    }

}
