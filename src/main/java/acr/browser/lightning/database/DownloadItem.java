package acr.browser.lightning.database;

/**
 * One file found on a page: its link, its name and its place in its type group.
 */
public class DownloadItem {
    /**
     * Description and file name have setters but no getters, so nothing here reads them back.
     */
    private int id;
    private String url;
    private String description;
    private String fileName;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
