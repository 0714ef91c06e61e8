/*
 * Holds a page's address and title plus its creation time in milliseconds, reporting fallback text
 * when address or title is unset.
 */
package garnevan.browser.model;

public class PageInfo {
    private String url;
    private String title;
    private long timestamp;

    public PageInfo() {
        this.timestamp = System.currentTimeMillis();
    }

    public PageInfo(String url, String title) {
        this.url = url;
        this.title = title;
        this.timestamp = System.currentTimeMillis();
    }

    public String getUrl() {
        // A null url reads as "about:blank", though the setter still stores null.
        return (this.url != null) ? this.url : "about:blank";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return (this.title != null) ? this.title : "Web Page";
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
