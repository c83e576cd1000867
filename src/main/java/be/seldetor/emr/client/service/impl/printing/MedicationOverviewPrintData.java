/*
 * Root JAXB object, under the element MedicationOverviewPrintData, for printing a patient's
 * medication overview. It groups the legend images and labels for active and stopped medication
 * with the localized date, posology and author column labels. It also holds the
 * MedicationOverviewData rows. Patient context comes from GeneralPrintData through the patient
 * constructor, while the no-argument constructor leaves it at the superclass default.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "MedicationOverviewPrintData")
public class MedicationOverviewPrintData extends GeneralPrintData {

    /**
     * Image references are plain strings, not loaded images, so they marshal as text.
     */
    private String activeImage;
    private String stoppedImage;
    private String activeLabel;
    private String stoppedLabel;
    private String dateLabel;
    private String posologyLabel;
    private String authorLabel;

    /**
     * Stays null until setValues is called.
     */
    private List<MedicationOverviewData> values;

    /**
     * No-argument constructor, which JAXB requires for unmarshalling.
     */
    public MedicationOverviewPrintData() {
    }

    public MedicationOverviewPrintData(FXPatient patient) {
        super(patient);
    }

    public String getActiveImage() {
        return activeImage;
    }

    public void setActiveImage(String activeImage) {
        this.activeImage = activeImage;
    }

    public String getStoppedImage() {
        return stoppedImage;
    }

    public void setStoppedImage(String stoppedImage) {
        this.stoppedImage = stoppedImage;
    }

    public String getActiveLabel() {
        return activeLabel;
    }

    public void setActiveLabel(String activeLabel) {
        this.activeLabel = activeLabel;
    }

    public String getStoppedLabel() {
        return stoppedLabel;
    }

    public void setStoppedLabel(String stoppedLabel) {
        this.stoppedLabel = stoppedLabel;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public String getPosologyLabel() {
        return posologyLabel;
    }

    public void setPosologyLabel(String posologyLabel) {
        this.posologyLabel = posologyLabel;
    }

    public String getAuthorLabel() {
        return authorLabel;
    }

    public void setAuthorLabel(String authorLabel) {
        this.authorLabel = authorLabel;
    }

    public List<MedicationOverviewData> getValues() {
        return values;
    }

    public void setValues(List<MedicationOverviewData> values) {
        this.values = values;
    }

}
