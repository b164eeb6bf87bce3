/*
 * Holder for one main-list entry: a sequence number, a category code, a name, an int type and an
 * image string. They are set once by the constructor and can be changed through getters and
 * setters.
 */
package kr.co.melvaro.freemusic.Data;

public class MusicmainListData {

    public int cseq;
    public int ccatecode;
    public String ccatename;
    public int type;
    public String ccateimg;



    public MusicmainListData(int cseq, int ccatecode, String ccatename, int type, String ccateimg) {
        this.cseq=cseq;
        this.ccatecode=ccatecode;
        this.ccatename = ccatename;
        this.type = type;
        this.ccateimg = ccateimg;

    }

    public int getcseq() {
        return cseq;
    }
    public void setcseq(int cseq) {
        this.cseq = cseq;
    }
    public int getccatecode() {
        return ccatecode;
    }

    /**
     * Unlike the int-based constructor, this setter takes a string and parses it. A non-numeric or
     * null value throws NumberFormatException and leaves the old code in place.
     */
    public void setccatecode(String ccatecode) {
        this.ccatecode = Integer.parseInt(ccatecode);
    }
    public String getccatename() {
        return ccatename;
    }
    public void setccatename(String ccatename) {
        this.ccatename = ccatename;
    }

    public int gettype() {
        return this.type;
    }
    public void settype(int type) {
        this.type = type;
    }

    public String getccateimg() {
        return ccateimg;
    }
    public void setccateimg(String ccateimg) {
        this.ccateimg = ccateimg;
    }


}
