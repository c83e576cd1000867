/*
 * Mutable XML-bound request with root element Chapter4AgreementRequest, carrying an STS token, a
 * NIHII number, two SSINs, a mutuality, a raw KMEHR message and the kind of ask request, each with
 * a plain getter and setter.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Chapter4AgreementRequest")
public class Chapter4AgreementRequest {

    /**
     * Kept apart from ssin, so the two identifiers can differ and must not be swapped.
     */
    private String patientSsin;
    private String sts;
    private String nihii;
    private String ssin;
    private String mutuality;
    /**
     * The array is stored and returned by reference, so changes made through the getter or to the
     * array passed in show up in this request.
     */
    private byte[] kmehrMessage;
    /**
     * Chooses the kind of ask request; the class does not check that it matches the message
     * content.
     */
    private ChapterIVAskRequestType type;

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getNihii() {
        return nihii;
    }

    public void setNihii(String nihii) {
        this.nihii = nihii;
    }

    public String getSsin() {
        return ssin;
    }

    public void setSsin(String ssin) {
        this.ssin = ssin;
    }

    public String getPatientSsin() {
        return patientSsin;
    }

    public void setPatientSsin(String patientSsin) {
        this.patientSsin = patientSsin;
    }

    public String getMutuality() {
        return mutuality;
    }

    public void setMutuality(String mutuality) {
        this.mutuality = mutuality;
    }

    public byte[] getKmehrMessage() {
        return kmehrMessage;
    }

    public void setKmehrMessage(final byte[] kmehrMessage) {
        this.kmehrMessage = kmehrMessage;
    }

    public ChapterIVAskRequestType getType() {
        return type;
    }

    public void setType(ChapterIVAskRequestType type) {
        this.type = type;
    }

}
