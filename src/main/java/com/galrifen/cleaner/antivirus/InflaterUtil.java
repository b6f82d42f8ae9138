/*
 * Decompresses a zlib stream into a file by wrapping the input in an InflaterInputStream and
 * copying it in 8 KB blocks. inflateToFile hands both streams to copyInflated, which closes them
 * when the copy ends or fails.
 */
package com.galrifen.cleaner.antivirus;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;

public class InflaterUtil {

    public static void inflateToFile(InputStream in, String outputFile) throws Exception {
        // With its default Inflater, InflaterInputStream expects a zlib header, not a raw deflate
        // stream.
        InflaterInputStream infIn = new InflaterInputStream(in);
        OutputStream out = new FileOutputStream(outputFile);

        copyInflated(infIn, out);
    }

    private static void copyInflated(InputStream in, OutputStream out) throws Exception {

        byte[] buffer = new byte[8 * 1024];

        BufferedInputStream inStream = new BufferedInputStream(in);

        try {
            int bytesRead;
            while ((bytesRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            // Both streams are closed whether or not the copy completes; closing the inflater stream also
            // closes the stream it wraps.
            try {
                out.close();
            } finally {
                in.close();
            }
        }
    }
}
