/*
 * Scans an APK-style zip for known signatures: the file must contain the marker entry, and then
 * each entry is classified by its first four bytes and routed to a nested-zip, dex, ELF or marker
 * check. Results pass through the static scanResult, where 0 means clean and a positive value is a
 * signature id; the first hit ends the walk. Nested zips are copied into tempDir and walked
 * recursively, and tempDir is deleted after each top-level scan. db answers a quick lookup keyed
 * by the entry CRC and a header value, and the two lists feed a slower byte-pattern search when
 * that lookup returns -1.
 */
package com.galrifen.cleaner.antivirus;

import android.os.Environment;

import com.galrifen.cleaner.antivirus.manifest.ManifestNames;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileScanner {

    /**
     * Set, with the signature lists, by ScanService before a scan.
     */
    static SignatureDatabase db;
    /**
     * Shared by extractAndScan's recursion so that a hit in a nested archive is seen by the outer
     * walk; reset to 0 at the start of each scanArchive.
     */
    private static int scanResult;

    /**
     * Byte patterns searched in dex entries; a match returns that entry's getSignatureId.
     */
    public static List<SignatureEntry> contentSignatures;
    /**
     * Byte patterns searched in ELF entries, used the same way by scanCrc.
     */
    public static List<SignatureEntry> crcSignatures;

    /**
     * Work folder on external storage that holds copies of nested archives; it is deleted with its
     * contents after each top-level scan.
     */
    public static String tempDir = Environment.getExternalStorageDirectory() + "/rinix-f/temp";

    private static String markerEntry = ManifestNames.getMarkerEntryName();

    /**
     * Children are deleted before the folder itself because File.delete fails on a non-empty
     * directory; the first failed delete stops the walk with an IOException.
     */
    private static void deleteRecursively(File toDelete) throws IOException {
        if (toDelete.isDirectory()) {
            for (File c : toDelete.listFiles())
                deleteRecursively(c);
        }
        if (!toDelete.delete()) {
            throw new IOException("Could not delete " + toDelete);
        }
    }

    public static int scanArchive(String file) {
        scanResult = 0;

        if (file == null || file.equals("")) {
            System.exit(0);
        }

        // Files without the marker entry, or files that cannot be opened as a zip, are reported
        // clean without any further reading.
        if (hasMarkerEntry(file)) {
            extractAndScan(file);

            try {
                deleteRecursively(new File(tempDir));
            } catch (IOException e) {
                // A failed cleanup leaves the result as the scan found it.
            }
        } else {
            scanResult = 0;
        }

        return scanResult;
    }

    public static int scanContent(BufferedInputStream in, int crc) {
        byte[] buffer = new byte[0x1000];


        try {
            int jump;

            // Peeks at 12 bytes and rewinds, so the pattern search below still starts at the first
            // byte.
            in.mark(12);
            in.read(buffer, 0, 12);
            in.reset();

            // Assembles bytes 8 to 11 in little-endian order; masking each shifted byte undoes
            // sign extension. Example: bytes 01 02 03 04 give 0x04030201.
            jump = ((buffer[8] & 0x000000FF) | ((buffer[9] << 8) & 0x0000FF00)
                    | ((buffer[10] << 16) & 0x00FF0000) | ((buffer[11] << 24) & 0xFF000000));

            // Any value other than -1 is returned at once as the result, and the pattern search is
            // skipped.
            int popularMatchRet = db.lookupSignature(crc, jump);
            if (popularMatchRet != -1) {
                in.close();
                return popularMatchRet;
            } else {
                boolean match = false;
                int result = 0;
                int counter = 0;

                // Reads up to 4096 bytes at a time and stops after the first match or after 27
                // reads, so at most 110,592 bytes of the entry are searched.
                while (in.read(buffer, 0, buffer.length) != -1) {
                    if(match || (counter>=27)) break;

                    for (int i = 0; i < contentSignatures.size() && !match; i++) {
                        match = matchesPattern(buffer, contentSignatures.get(i).getS());
                        if (match) {
                            result = contentSignatures.get(i).getSignatureId();
                            break;
                        }
                    }
                    counter++;
                }
                in.close();
                return result;
            }
        } catch (IOException exception) {
            return 0;
        }
    }

    public static int scanCrc(BufferedInputStream in, int crc) {
        byte[] mark = new byte[0x34];

        try {
            // Peeks at the first 0x34 (52) bytes and rewinds; their CRC32 is the second key for
            // the database lookup.
            in.mark(0x34);
            in.read(mark, 0, 0x34);
            in.reset();

            CRC32 jump = new CRC32();
            jump.update(mark);

            // CRC32 returns the checksum in a long, and the cast keeps its low 32 bits as a signed
            // int, the same form as the entry CRC key.
            int popularMatchRet = db.lookupSignature(crc, (int) jump.getValue());
            if (popularMatchRet != -1) {
                in.close();
                return popularMatchRet;
            } else {
                byte[] buffer = new byte[4096];
                boolean match = false;
                int result = 0;
                int counter = 0;

                // Same bounded search as in scanContent, but over the ELF pattern list.
                while (in.read(buffer, 0, buffer.length) != -1) {
                    if(match || (counter>=27)) break;

                    for (int i = 0; i < crcSignatures.size() && !match; i++) {
                        match = matchesPattern(buffer, crcSignatures.get(i).getS());
                        if (match) {
                            result = crcSignatures.get(i).getSignatureId();
                            break;
                        }
                    }
                    counter++;
                }
                in.close();
                return result;
            }
        } catch (IOException exception) {
            return 0;
        }
    }

    private static boolean hasMarkerEntry(String archive) {
        File arc = new File(archive);
        // try-with-resources closes the zip; a file that cannot be read or is not a zip ends up in
        // the catch and counts as having no marker.
        try (ZipFile archiveFile = new ZipFile(arc)) {
            if (null != archiveFile.getEntry(markerEntry)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static void extractAndScan(String zipFile) {
        // An exception outside the entries, such as a file that is not a zip, ends the walk
        // silently, leaving scanResult as the last scanned entry set it.
        try {
            File zip = new File(zipFile);
            String saveDir = tempDir;
            new File(saveDir).mkdir();
            // The canonical path plus a separator makes the prefix test reject a sibling folder
            // whose name merely starts with the same text as temp.
            String saveDirPath = new File(saveDir).getCanonicalPath() + File.separator;
            ZipFile archive = new ZipFile(zip);

            Enumeration<? extends ZipEntry> e = archive.entries();

            while (e.hasMoreElements()) {
                try {
                    ZipEntry currentEntry = e.nextElement();
                    int magic = 0;

                    File destFile = new File(saveDir, currentEntry.getName());
                    // entries whose names lead out of the temp folder are never written to disk
                    boolean insideSaveDir = destFile.getCanonicalPath().startsWith(saveDirPath);
                    if (insideSaveDir) {
                        destFile.getParentFile().mkdirs();
                    }

                    if (!currentEntry.isDirectory()) {
                        BufferedInputStream bis = new BufferedInputStream(
                                archive.getInputStream(currentEntry));
                        byte[] buffer = new byte[1024];
                        // Only the first four bytes are read; if the entry is shorter, the rest of
                        // the buffer stays zero.
                        bis.read(buffer, 0, 4);
                        // Little-endian read of the magic: a zip's PK, 3, 4 gives 0x04034b50 and
                        // an ELF's 0x7F, E, L, F gives 0x464C457F.
                        magic = ((buffer[3] & 0x000000FF) << 24)
                                | ((buffer[2] << 16) & 0x00FF0000)
                                | ((buffer[1] << 8) & 0x0000FF00)
                                | (buffer[0] & 0x000000FF);
                        // Each check below reopens the entry with getInputStream, because this
                        // stream has already consumed the magic bytes.
                        bis.close();
                    } else {
                        continue;
                    }

                    // nested zip archive: extract it and scan its entries too
                    if (magic == 0x04034b50) {
                        // Nested zips whose names lead outside the temp folder are skipped; the
                        // other kinds are still scanned because they are read straight from the
                        // archive.
                        if (!insideSaveDir) {
                            continue;
                        }
                        BufferedInputStream bis = new BufferedInputStream(
                                archive.getInputStream(currentEntry));
                        byte[] buffer = new byte[1024];
                        int bytes;

                        FileOutputStream fos = new FileOutputStream(destFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fos,
                                1024);
                        while ((bytes = bis.read(buffer, 0, 1024)) != -1) {
                            bos.write(buffer, 0, bytes);
                        }
                        bos.flush();
                        bos.close();

                        bis.close();
                        // Recurses on the written copy; a hit there sets scanResult and ends this walk.
                        extractAndScan(saveDir + "/" + currentEntry.getName());
                        if (scanResult > 0) {
                            archive.close();
                            return;
                        }
                    } else if (magic == 0x0A786564) {
                        // dex file

                        BufferedInputStream bis = new BufferedInputStream(
                                archive.getInputStream(currentEntry));
                        // The stored CRC of the entry is the first key of the database lookup.
                        scanResult = scanContent(bis, (int) currentEntry.getCrc());
                        bis.close();

                        if (scanResult > 0) {
                            archive.close();
                            return;
                        }
                    } else if (magic == 0x464C457F) {
                        // ELF binary

                        BufferedInputStream bis = new BufferedInputStream(
                                archive.getInputStream(currentEntry));
                        scanResult = scanCrc(bis, (int) currentEntry.getCrc());
                        bis.close();

                        if (scanResult > 0) {
                            archive.close();
                            return;
                        }
                    } else if (magic == 0x214F3558) {
                        // file starting with "X5O!"
                        BufferedInputStream bis = new BufferedInputStream(
                                archive.getInputStream(currentEntry));
                        scanResult = checkMarker(bis);
                        bis.close();

                        if (scanResult > 0) {
                            archive.close();
                            return;
                        }
                    }
                } catch (IOException entryError) {
                    // A corrupt entry, or one that cannot be written out, is skipped and the
                    // walk goes on with the next.
                }
            }
            archive.close();

        } catch (Exception e1) {
        }
    }

    /**
     * Hashes the first 0x44 (68) bytes and returns 1 when the CRC32 equals the fixed value,
     * otherwise 0; if the stream is shorter, the zero-filled tail of the buffer is hashed too.
     */
    public static int checkMarker(BufferedInputStream in) {
        try {
            byte[] mark = new byte[0x44];
            in.read(mark, 0, 0x44);
            CRC32 jump = new CRC32();
            jump.update(mark);
            in.close();
            if (jump.getValue() == 0x6851CF3CL) {
                return 1;
            } else {
                return 0;
            }

        } catch (IOException exception) {
            return 0;
        }
    }

    /**
     * Builds fresh shift tables for each call, then reports whether the pattern occurs anywhere in
     * data.
     */
    private static boolean matchesPattern(byte[] data, byte[] pattern) {

        PatternMatcher matchString = new PatternMatcher(pattern);
        int index = matchString.indexOf(data);

        if (index != -1)
            return true;
        else
            return false;
    }


}
