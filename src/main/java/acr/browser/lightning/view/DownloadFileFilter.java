/*
 * Filename filter that accepts a directory entry only when its name ends in ".sgg", matched
 * case-sensitively.
 */
package acr.browser.lightning.view;

import java.io.File;
import java.io.FilenameFilter;

class DownloadFileFilter implements FilenameFilter {
    final FileScanner owner;

    DownloadFileFilter(FileScanner scanner) {
        owner = scanner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".sgg");
    }
}
