/*
 * Static helpers that turn file sizes and timestamps into display text, plus a filter that drops
 * hidden files.
 */
package weltabex.appsbackup;

import android.text.format.DateFormat;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.Locale;

public class FileUtils {
    public static final FileFilter VISIBLE_FILTER = new VisibleFileFilter();

    public static String formatFileSize(File file) {
        return formatSize(file.length());
    }

    /**
     * Units step by 1024. Sizes under 1024 print as whole bytes, and larger ones as Kb, MB or GB
     * with two decimals, so 1536 gives "1.50 Kb" and 1048576 gives "1.00 MB". Locale.ENGLISH keeps
     * the decimal point a dot.
     */
    public static String formatSize(long length) {
        if (length < 1024L) {
            return String.format(Locale.ENGLISH, "%d Bytes", length);
        } else if (length < 1048576L) {
            return String.format(Locale.ENGLISH, "%.2f Kb", (float) length / 1024.0F);
        } else {
            return length < 1073741824L ?
                    String.format(Locale.ENGLISH, "%.2f MB", (float) length / 1048576.0F) :
                    String.format(Locale.ENGLISH, "%.2f GB", (float) length / 1.0737418E9F);
        }
    }

    /**
     * Formats as day-month-year in the device's default time zone.
     */
    public static String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(millis);
        return DateFormat.format("dd-MM-yyyy", calendar).toString();
    }
}
