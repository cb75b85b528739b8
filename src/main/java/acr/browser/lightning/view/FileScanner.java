package acr.browser.lightning.view;

import java.io.File;

/**
 * Lists the browser's ".sgg" files in a folder.
 */
class FileScanner {
    File target;
    File[] files;

    FileScanner(File target) {
        this.target = target;
    }

    void scan(File folder) {
        // listFiles gives null when folder is not a readable directory, so files can be null.
        files = folder.listFiles(new DownloadFileFilter(this));
    }
}
