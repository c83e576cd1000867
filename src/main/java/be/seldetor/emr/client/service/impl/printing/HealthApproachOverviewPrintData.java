/*
 * Root object JAXB marshals for the health approach overview print. It extends GeneralPrintData
 * with image paths and captions for the three statuses HealthApproachOverviewDataVisitor maps,
 * column captions for title, start date and end date, a promoter field and the list of
 * HealthApproachOverviewData rows. All of it is filled through setters before marshalling, and
 * there is no image or caption for NOT_PRESENT.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name="HealthApproachOverviewPrintData")
public class HealthApproachOverviewPrintData extends GeneralPrintData {

    /**
     * One image resource path per status, set once for the document rather than per row.
     */
    private String activeImage;
    private String passiveImage;
    private String notRelevantImage;

    private String activeLabel;
    private String passiveLabel;
    private String notRelevantLabel;

    private String titleLabel;
    private String startDateLabel;
    private String endDateLabel;
    /**
     * Document-level value set only through setPromoter; the visitor writes each row's promoter to
     * HealthApproachOverviewData, not to this field.
     */
    private String promoter;

    /**
     * Null until setValues is called, because the getter creates no list.
     */
    private List<HealthApproachOverviewData> values;

    /**
     * JAXB needs this no-argument constructor; the patient and header date fields stay null.
     */
    public HealthApproachOverviewPrintData() {
    }

    /**
     * Fills the patient identity and stamps the header date through GeneralPrintData.
     */
    public HealthApproachOverviewPrintData(FXPatient patient) {
        super(patient);
    }

    public String getActiveImage() {
        return activeImage;
    }

    public void setActiveImage(String activeImage) {
        this.activeImage = activeImage;
    }

    public String getPassiveImage() {
        return passiveImage;
    }

    public void setPassiveImage(String passiveImage) {
        this.passiveImage = passiveImage;
    }

    public String getNotRelevantImage() {
        return notRelevantImage;
    }

    public void setNotRelevantImage(String notRelevantImage) {
        this.notRelevantImage = notRelevantImage;
    }

    public String getActiveLabel() {
        return activeLabel;
    }

    public void setActiveLabel(String activeLabel) {
        this.activeLabel = activeLabel;
    }

    public String getPassiveLabel() {
        return passiveLabel;
    }

    public void setPassiveLabel(String passiveLabel) {
        this.passiveLabel = passiveLabel;
    }

    public String getNotRelevantLabel() {
        return notRelevantLabel;
    }

    public void setNotRelevantLabel(String notRelevantLabel) {
        this.notRelevantLabel = notRelevantLabel;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getStartDateLabel() {
        return startDateLabel;
    }

    public void setStartDateLabel(String startDateLabel) {
        this.startDateLabel = startDateLabel;
    }

    public String getEndDateLabel() {
        return endDateLabel;
    }

    public void setEndDateLabel(String endDateLabel) {
        this.endDateLabel = endDateLabel;
    }

    public String getPromoter() {
        return promoter;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    public List<HealthApproachOverviewData> getValues() {
        return values;
    }

    public void setValues(List<HealthApproachOverviewData> values) {
        this.values = values;
    }
}
