package acr.browser.lightning.database;

import android.graphics.Bitmap;

/**
 * The history item used for bookmarks and history.
 */
public class HistoryItem implements Comparable {

    /**
     * Not read by any shown method other than equals and hashCode, where it makes two items with
     * different indexes unequal.
     */
    private int index = 0;

    private String mTitle = "";

    private String mUrl = "";

    private String mSubtitle = "";

    private Bitmap mFavicon = null;

    /**
     * Part of equals and hashCode, unlike count and subtitle.
     */
    private int priority = 0;

    private int count = 0;

    /**
     * Orders by url only. equals also checks index, priority, title and favicon, so equal urls
     * give 0 even when equals is false.
     */
    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a HistoryItem.
        HistoryItem item = (HistoryItem) o;
        return compareByUrl(item);
    }

    public HistoryItem() {
    }

    /**
     * The constructor for an item.
     * 
     * @param name
     *            the name of the item
     * @param url
     *            the url for the item
     */
    public HistoryItem(String name, String url) {
        mTitle = name;
        mUrl = url;
        mFavicon = null;
    }

    public HistoryItem(String name, String url, int priority) {
        mTitle = name;
        mUrl = url;
        mFavicon = null;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Set the favicon for the item.
     * 
     * @param favicon
     *            the favicon for the item
     */
    public void setFavicon(Bitmap favicon) {
        mFavicon = favicon;
    }

    /**
     * Set the subtitle for the item; null becomes an empty string.
     * 
     * @param subtitle
     *            the subtitle for the item
     */
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle == null ? "" : subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * @return the subtitle of the item
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * @return the Bitmap being used for the icon
     */
    public Bitmap getFavicon() {
        return mFavicon;
    }

    /**
     * @return the title of the item
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param name the title
     */
    public void setTitle(String name) {
        this.mTitle = name == null ? "" : name;
    }

    /**
     * @return The Url of the site
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param url the Url
     */
    public void setUrl(String url) {
        this.mUrl = url == null ? "" : url;
    }

    /** 
     * @return the url
     */
    @Override
    public String toString() {
        return mUrl;
    }

    /**
     * Case-sensitive String.compareTo, so "B" sorts before "a".
     */
    public int compareByUrl(HistoryItem item) {
        return this.mUrl.compareTo(item.mUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HistoryItem that = (HistoryItem) o;

        // Compares the cheap int fields first.
        if (index != that.index || priority != that.priority) {
            return false;
        }
        // Two items without a favicon match, but an item with a favicon never matches one without.
        if (mFavicon != null ? !mFavicon.equals(that.mFavicon) : that.mFavicon != null) {
            return false;
        }
        if (!mUrl.equals(that.mUrl)) {
            return false;
        }
        return mTitle.equals(that.mTitle);

    }

    /**
     * Built from exactly the fields equals compares, so equal items always hash alike.
     */
    @Override
    public int hashCode() {
        int result = index;
        result = 31 * result + mTitle.hashCode();
        result = 31 * result + mUrl.hashCode();
        result = 31 * result + (mFavicon != null ? mFavicon.hashCode() : 0);
        result = 31 * result + priority;
        return result;
    }
}
