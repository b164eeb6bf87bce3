package kr.co.melvaro.freemusic.Data;

/**
 * Holds one song or video: its id, title, thumbnail url and date. FavorAddData is the same record
 * under the name the database helper uses.
 */
public class SearchData {

    public String videoId;
    public String title;
    public String url;
    public String publishedAt;

    public SearchData(String videoId, String title, String url, String publishedAt) {
        this.videoId = videoId;
        this.title = title;
        this.url = url;
        this.publishedAt = publishedAt;
    }

    public String getVideoId() {
        return videoId;
    }
    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }
    public String getPublishedAt() {
        return publishedAt;
    }
}
