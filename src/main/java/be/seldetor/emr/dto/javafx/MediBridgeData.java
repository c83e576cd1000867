/*
 * Mutable holder for a set of string fields, each paired with a "NAME=" constant named after it.
 * The holder has no validation and no parsing, so every field stays null until set.
 */
package be.seldetor.emr.dto.javafx;

public class MediBridgeData {
    /**
     * The prefixes match their fields by name, in upper case with a trailing '='. For example, SUB
     * corresponds to sub.
     */
    public static final String MID = "MID=";
    public static final String MET = "MET=";
    public static final String SUB = "SUB=";
    public static final String SUR = "SUR=";
    public static final String GIV = "GIV=";
    public static final String FIL = "FIL=";
    public static final String RECADDR = "RECADDR=";
    public static final String SENDERFILENAME = "SENDERFILENAME=";
    public static final String ORIGNAME = "ORIGNAME=";
    public static final String FROM = "FROM=";
    public static final String COMMENT = "COMMENT=";

    /**
     * Every field is a raw string with no checks, and starts as null.
     */
    private String mid;
    private String met;
    private String sub;
    private String sur;
    private String giv;
    private String fil;
    private String recaddr;
    private String senderfilename;
    private String origname;
    private String from;
    private String comment;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMet() {
        return met;
    }

    public void setMet(String met) {
        this.met = met;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getSur() {
        return sur;
    }

    public void setSur(String sur) {
        this.sur = sur;
    }

    public String getGiv() {
        return giv;
    }

    public void setGiv(String giv) {
        this.giv = giv;
    }

    public String getFil() {
        return fil;
    }

    public void setFil(String fil) {
        this.fil = fil;
    }

    public String getRecaddr() {
        return recaddr;
    }

    public void setRecaddr(String recaddr) {
        this.recaddr = recaddr;
    }

    public String getSenderfilename() {
        return senderfilename;
    }

    public void setSenderfilename(String senderfilename) {
        this.senderfilename = senderfilename;
    }

    public String getOrigname() {
        return origname;
    }

    public void setOrigname(String origname) {
        this.origname = origname;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Prints every field in declaration order, with unset fields shown as "null".
     */
    @Override
    public String toString() {
        return "FXHectorData [mid=" + mid + ", met=" + met + ", sub=" + sub + ", sur=" + sur + ", giv=" + giv + ", fil=" + fil
                + ", recaddr=" + recaddr + ", senderfilename=" + senderfilename + ", origname=" + origname + ", from=" + from + ", comment="
                + comment + "]";
    }

}
