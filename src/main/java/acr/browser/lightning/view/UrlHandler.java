package acr.browser.lightning.view;

import acr.browser.lightning.controller.BrowserController;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * A Handler that passes the url of each message to the controller.
 */
public class UrlHandler extends Handler {

    /**
     * Set only in the constructor.
     */
    private BrowserController controller;
   
    /**
     * @param context This must be an instance of {@link BrowserController}.
     */
    public UrlHandler(Context context) {
        // Turns a failed cast into a message naming the context that does not implement
        // BrowserController.
        try {
            this.controller = (BrowserController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement BrowserController");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message without a "url" entry hands null to the controller.
        String url = msg.getData().getString("url");
        controller.handleUrl(url);
    }
}
