/*
 * Carries a generated PDF as raw bytes; the getter and setter pass the same array along without
 * copying it.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationPDFResponse")
public class TarificationPDFResponse {

    byte[] pdf;

    public byte[] getPdf() {
        return pdf;
    }

    public void setPdf(final byte[] pdf) {
        this.pdf = pdf;
    }
}
