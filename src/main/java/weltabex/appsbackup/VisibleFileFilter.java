/*
 * Accepts every file that File.isHidden does not report as hidden.
 */
package weltabex.appsbackup;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
