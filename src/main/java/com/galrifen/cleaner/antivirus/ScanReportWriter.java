package com.galrifen.cleaner.antivirus;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.PrintWriter;

/**
 * Writes the report of the last scan to scan_report.txt in the app's files folder: one
 * tab-separated "threat" line per hit, then a "summary" line. Empty fields stand for null values.
 */
public class ScanReportWriter {
    private final PrintWriter out;

    public ScanReportWriter(Context context) {
        try {
            out = new PrintWriter(context.openFileOutput("scan_report.txt", Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            throw new Error("Unable to write the scan report");
        }
    }

    public void addRecord(ScanResultRecord record) {
        out.println(line("threat", record.signatureName, record.name, record.versionName,
                record.type == 0 ? "app" : "file", record.path, record.hash, record.action));
    }

    public void addSummary(int scannedCount, int threatCount, int removedCount, String duration, String date) {
        out.println(line("summary", String.valueOf(scannedCount), String.valueOf(threatCount),
                String.valueOf(removedCount), duration, date));
    }

    public void close() {
        out.close();
    }

    private static String line(String... fields) {
        StringBuilder line = new StringBuilder();
        for (String field : fields) {
            if (line.length() > 0) line.append('\t');
            if (field != null) line.append(field);
        }
        return line.toString();
    }
}
