/*
 * Runnable that calls the owning scanner's scan on its target, read when run() executes.
 */
package acr.browser.lightning.view;

class ScanRunnable implements Runnable {
    final FileScanner owner;

    ScanRunnable(FileScanner scanner) {
        owner = scanner;
    }

    @Override
    public void run() {
        owner.scan(owner.target);
    }
}
