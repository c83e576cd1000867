/*
 * Root JAXB object, under the element LetterPrintData, that carries a single letter to print. It
 * holds the title, the body, a template size and sender details. Two flags say whether a header is
 * printed and whether the body is printed as HTML. Patient context comes from GeneralPrintData.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "LetterPrintData")
public class LetterPrintData extends GeneralPrintData {

    private String title;
    /**
     * Typed as Object, so the setter accepts any body representation without conversion.
     */
    private Object textContent;
    /**
     * Both flags default to false until set.
     */
    private boolean headerRequired;
    private boolean printHtml;
    private LetterTemplateSize size;
    private String senderDetails;

    /**
     * No-argument constructor, which JAXB needs for unmarshalling.
     */
    public LetterPrintData() {

    }

    public LetterPrintData(final FXPatient patient) {
        super(patient);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public Object getTextContent() {
        return textContent;
    }

    public void setTextContent(final Object textContent) {
        this.textContent = textContent;
    }

    public boolean isHeaderRequired() {
        return headerRequired;
    }

    public void setHeaderRequired(final boolean headerRequired) {
        this.headerRequired = headerRequired;
    }

    public boolean isPrintHtml() {
        return printHtml;
    }

    public void setPrintHtml(final boolean printHtml) {
        this.printHtml = printHtml;
    }

    public LetterTemplateSize getSize() {
        return size;
    }

    public void setSize(LetterTemplateSize size) {
        this.size = size;
    }

    public String getSenderDetails() {
        return senderDetails;
    }

    public void setSenderDetails(String senderDetails) {
        this.senderDetails = senderDetails;
    }

}
