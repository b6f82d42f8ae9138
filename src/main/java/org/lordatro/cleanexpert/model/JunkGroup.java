package org.lordatro.cleanexpert.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One kind of junk a scan finds: its files and their size in bytes. The constants are the group
 * keys of the maps that hold them.
 */
public class JunkGroup {
    public static final int CACHE = 0;
    public static final int APK = 1;
    public static final int LOG = 2;
    public static final int TEMP = 3;

    public final List<File> files = new ArrayList<>();
    public long size;

    public void add(File file) {
        files.add(file);
        size += file.length();
    }
}
