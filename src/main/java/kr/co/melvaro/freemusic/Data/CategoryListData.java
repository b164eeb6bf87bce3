/*
 * Plain holder for one category row: a sequence number, a category code, a name, an image string
 * and two image codes. The fields are public and also reachable through matching getters and
 * setters. The constructor takes the six values in field order, and the setters overwrite them
 * with no checks, so any value, including null strings, is kept as given.
 */
package kr.co.melvaro.freemusic.Data;

public class CategoryListData {

    public int cseq;
    public int ccatecode;
    public String ccatename;
    public String ccateimg;
    public int ccateimgcode;
    public int ccateimgcodeselect;



    /**
     * Arguments map one-to-one onto fields in declaration order, so callers must pass cseq before
     * ccatecode; swapping the two ints still compiles and silently stores them in the wrong
     * fields.
     */
    public CategoryListData(int cseq,int ccatecode, String ccatename, String ccateimg,int ccateimgcode,int ccateimgcodeselect) {
        this.cseq=cseq;
        this.ccatecode=ccatecode;


        this.ccatename = ccatename;
        this.ccateimg = ccateimg;
        this.ccateimgcode = ccateimgcode;
        this.ccateimgcodeselect = ccateimgcodeselect;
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
    public void setccatecode(int ccatecode) {
        this.ccatecode = ccatecode;
    }
    public String getccatename() {
        return ccatename;
    }
    public void setccatename(String ccatename) {
        this.ccatename = ccatename;
    }
    public String getccateimg() {
        return ccateimg;
    }
    public void setccateimg(String ccateimg) {
        this.ccateimg = ccateimg;
    }
    public int getccateimgcode() {
        return ccateimgcode;
    }
    public void setccateimgcode(int ccateimgcode) {
        this.ccateimgcode = ccateimgcode;
    }
    public int getccateimgcodeselect() {
        return ccateimgcodeselect;
    }
    public void setccateimgcodeselect(int ccateimgcodeselect) {
        this.ccateimgcodeselect = ccateimgcodeselect;
    }
}
