/*
 * Holder for one entry with a name, a link and an image string plus an int type, all public and
 * mirrored by getters and setters with no validation.
 */
package kr.co.melvaro.freemusic.Data;

public class UtuberListData {

    public String ubName;
    public String ubLink;
    public String ubImg;
    public int type;


    /**
     * Values are stored exactly as given; nothing here checks the link format or the range of
     * type.
     */
    public UtuberListData(String ubName, String ubLink, String ubImg,int type) {
        this.ubName = ubName;
        this.ubLink = ubLink;
        this.ubImg = ubImg;
        this.type = type;
    }
    public String getubName() {
        return ubName;
    }
    public void setubName(String ubName) {
        this.ubName = ubName;
    }
    public String getubLink() {
        return ubLink;
    }
    public void setubLink(String ubLink) {
        this.ubLink = ubLink;
    }
    public String getubImg() {
        return ubImg;
    }
    public void setubImg(String ubImg) {
        this.ubImg = ubImg;
    }
    public int gettype() {
        return type;
    }
    public void settype(int type) {
        this.type = type;
    }

}
