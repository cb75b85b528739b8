package acr.browser.lightning.controller;

/**
 * The browser screen, handed the links that the user picks on a page.
 */
public interface BrowserController {
    /**
     * Implementations get the picked link, which may be null, and decide what to open.
     */
    void handleUrl(String url);
}
