/*
 * Plain holder for one music entry made of five strings: musicnum, mustictitle, arttist, url and
 * videoId. They are stored as given by the constructor and exposed both as public fields and
 * through getters and setters.
 */
package kr.co.melvaro.freemusic.Data;

public class MusicListData {

    public String musicnum;
    public String mustictitle;
    public String arttist;
    public String url;
    public String videoId;


    /**
     * All five parameters are strings, so the compiler cannot catch a swapped order; each value is
     * assigned to the field of the same name without checks.
     */
    public MusicListData(String musicnum, String mustictitle, String arttist,String url,String videoId) {
        this.musicnum= musicnum;
        this.mustictitle = mustictitle;
        this.arttist = arttist;
        this.url = url;
        this.videoId = videoId;
    }

    public String getmusicnum() {
        return musicnum;
    }
    public void setmusicnum(String musicnum) {
        this.musicnum= musicnum;
    }
    public String getmustictitle() {
        return mustictitle;
    }
    public void setmustictitle(String mustictitle) {
        this.mustictitle = mustictitle;
    }
    public String getarttist() {
        return arttist;
    }
    public void setarttist(String arttist) {
        this.arttist = arttist;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getVideoId() {
        return videoId;
    }
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}
