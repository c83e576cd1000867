/*
 * Root object JAXB marshals for the episode overview print. It adds to the inherited patient,
 * header and page fields one image path and one caption per episode status, the column captions
 * and the list of EpisodeOverviewData rows. The four status images and captions are set once for
 * the document, while each row carries its own status image path from EpisodeOverviewDataVisitor.
 * Everything is filled through setters before marshalling.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name="EpisodeOverviewPrintData")
public class EpisodeOverviewPrintData extends GeneralPrintData {

    /**
     * Image resource paths for the four status types handled by EpisodeOverviewDataVisitor, held
     * once for the whole document.
     */
    private String activeImage;
    private String passiveImage;
    private String notRelevantImage;
    private String notPresentImage;

    private String activeLabel;
    private String passiveLabel;
    private String notRelevantLabel;
    private String notPresentLabel;

    private String titleLabel;
    private String icpcLabel;
    private String startDateLabel;

    /**
     * Stays null until setValues is called; unlike DiabetesPasParameterValueData.getActualValues,
     * the getter creates no list, so callers must supply it.
     */
    private List<EpisodeOverviewData> values;

    /**
     * JAXB needs this no-argument constructor; it leaves the patient and header date fields null.
     */
    public EpisodeOverviewPrintData() {
    }

    /**
     * Fills the patient names and INSS and stamps the header date with the current time through
     * GeneralPrintData.
     */
    public EpisodeOverviewPrintData(FXPatient patient) {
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

    public String getNotPresentImage() {
        return notPresentImage;
    }

    public void setNotPresentImage(String notPresentImage) {
        this.notPresentImage = notPresentImage;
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

    public String getNotPresentLabel() {
        return notPresentLabel;
    }

    public void setNotPresentLabel(String notPresentLabel) {
        this.notPresentLabel = notPresentLabel;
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

    public String getIcpcLabel() {
        return icpcLabel;
    }

    public void setIcpcLabel(String icpcLabel) {
        this.icpcLabel = icpcLabel;
    }

    public List<EpisodeOverviewData> getValues() {
        return values;
    }

    public void setValues(List<EpisodeOverviewData> values) {
        this.values = values;
    }
}
