package kr.co.melvaro.freemusic.Data;

/**
 * A song picked for saving into an album; publishedAt holds the date it was picked.
 */
public class FavorAddData extends SearchData {

    public FavorAddData(String videoId, String title, String url, String publishedAt) {
        super(videoId, title, url, publishedAt);
    }
}
