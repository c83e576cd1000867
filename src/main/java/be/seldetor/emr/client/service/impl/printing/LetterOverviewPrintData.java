/*
 * Root JAXB object, under the element LetterOverviewPrintData, for printing a patient's letter
 * overview. It holds the localized column labels, image paths for the incoming, outgoing and draft
 * legend, and the list of LetterOverviewData rows. LetterOverviewDataVisitor fills those rows one
 * at a time. Patient context comes from GeneralPrintData through the patient constructor.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "LetterOverviewPrintData")
public class LetterOverviewPrintData extends GeneralPrintData {

    /**
     * Legend images are held as plain strings rather than loaded images, so they marshal as text.
     */
    private String incomingImage;
    private String outgoingImage;
    private String draftImage;
    private String incomingLabel;
    private String outgoingLabel;
    private String draftLabel;
    private String toFromLabel;
    private String subjectLabel;
    private String dateLabel;
    /**
     * Stays null until setValues is called.
     */
    private List<LetterOverviewData> values;

    /**
     * No-argument constructor, which JAXB needs to create the object when unmarshalling.
     */
    public LetterOverviewPrintData() {

    }

    public LetterOverviewPrintData(FXPatient patient) {
        super(patient);
    }

    public String getIncomingImage() {
        return incomingImage;
    }

    public void setIncomingImage(String incomingImage) {
        this.incomingImage = incomingImage;
    }

    public String getOutgoingImage() {
        return outgoingImage;
    }

    public void setOutgoingImage(String outgoingImage) {
        this.outgoingImage = outgoingImage;
    }

    public String getDraftImage() {
        return draftImage;
    }

    public void setDraftImage(String draftImage) {
        this.draftImage = draftImage;
    }

    public String getIncomingLabel() {
        return incomingLabel;
    }

    public void setIncomingLabel(String incomingLabel) {
        this.incomingLabel = incomingLabel;
    }

    public String getOutgoingLabel() {
        return outgoingLabel;
    }

    public void setOutgoingLabel(String outgoingLabel) {
        this.outgoingLabel = outgoingLabel;
    }

    public String getDraftLabel() {
        return draftLabel;
    }

    public void setDraftLabel(String draftLabel) {
        this.draftLabel = draftLabel;
    }

    public String getToFromLabel() {
        return toFromLabel;
    }

    public void setToFromLabel(String toFromLabel) {
        this.toFromLabel = toFromLabel;
    }

    public String getSubjectLabel() {
        return subjectLabel;
    }

    public void setSubjectLabel(String subjectLabel) {
        this.subjectLabel = subjectLabel;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public List<LetterOverviewData> getValues() {
        return values;
    }

    public void setValues(List<LetterOverviewData> values) {
        this.values = values;
    }

}
