/*
 * Carries the legend and rows for a printed risk overview, marshalled under the root element
 * RiskPrintData rather than the class name. Four image and label pairs make up the legend (medical
 * intolerance, allergy, social profession, family history), three labels head the title, date and
 * author columns, and values holds RiskOverviewData rows, the kind RiskOverviewDataVisitor fills.
 * The patient reaches GeneralPrintData through the constructor; everything else is set by the
 * caller and stays null if left unset.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "RiskPrintData")
public class RiskOverviewPrintData extends GeneralPrintData {
    /**
     * These legend images are separate from the per-row paths, because RiskOverviewDataVisitor
     * resolves its own dot image for each risk type and never reads these fields, so changing one
     * does not change the other.
     */
    private String medicalIntoleranceImage;
    private String allergyImage;
    private String socialProfessionImage;
    private String familyHistoryImage;
    private String medicalIntoleranceLabel;
    private String allergyLabel;
    private String socialProfessionLabel;
    private String familyHistoryLabel;
    private String titleLabel;
    private String dateLabel;
    private String authorLabel;
    /**
     * Rows are stored by reference and returned as the same list; a null list makes JAXB write no
     * row elements.
     */
    private List<RiskOverviewData> values;

    /**
     * JAXB uses this public no-argument constructor to instantiate the class when unmarshalling.
     */
    public RiskOverviewPrintData() {
        //NOSONAR: needed for marshalling
    }

    public RiskOverviewPrintData(FXPatient patient) {
        super(patient);
    }

    public String getMedicalIntoleranceImage() {
        return medicalIntoleranceImage;
    }

    public void setMedicalIntoleranceImage(String medicalIntoleranceImage) {
        this.medicalIntoleranceImage = medicalIntoleranceImage;
    }

    public String getSocialProfessionImage() {
        return socialProfessionImage;
    }

    public void setSocialProfessionImage(String socialProfessionImage) {
        this.socialProfessionImage = socialProfessionImage;
    }

    public String getFamilyHistoryImage() {
        return familyHistoryImage;
    }

    public void setFamilyHistoryImage(String familyHistoryImage) {
        this.familyHistoryImage = familyHistoryImage;
    }

    public String getMedicalIntoleranceLabel() {
        return medicalIntoleranceLabel;
    }

    public void setMedicalIntoleranceLabel(String medicalIntoleranceLabel) {
        this.medicalIntoleranceLabel = medicalIntoleranceLabel;
    }

    public String getSocialProfessionLabel() {
        return socialProfessionLabel;
    }

    public void setSocialProfessionLabel(String socialProfessionLabel) {
        this.socialProfessionLabel = socialProfessionLabel;
    }

    public String getFamilyHistoryLabel() {
        return familyHistoryLabel;
    }

    public void setFamilyHistoryLabel(String familyHistoryLabel) {
        this.familyHistoryLabel = familyHistoryLabel;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public String getAuthorLabel() {
        return authorLabel;
    }

    public void setAuthorLabel(String authorLabel) {
        this.authorLabel = authorLabel;
    }

    public List<RiskOverviewData> getValues() {
        return values;
    }

    public void setValues(List<RiskOverviewData> values) {
        this.values = values;
    }

    public String getAllergyImage() {
        return allergyImage;
    }

    public void setAllergyImage(String allergyImage) {
        this.allergyImage = allergyImage;
    }

    public String getAllergyLabel() {
        return allergyLabel;
    }

    public void setAllergyLabel(String allergyLabel) {
        this.allergyLabel = allergyLabel;
    }
}
