/*
 * Carries everything a printed overview of planned items needs, held as plain strings and one list
 * so it can be marshalled to XML under the root element PlannedItemOverviewPrintData. Each item
 * state (prescribed, refused, cancelled, completed, postponed, planned, in progress) has one image
 * and one caption, three more captions head the columns, and values holds the rows. Patient
 * details go to the GeneralPrintData base through the FXPatient constructor. Callers fill the
 * object with setters before marshalling; nothing here checks or derives a value, so any field
 * left unset stays null.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "PlannedItemOverviewPrintData")
public class PlannedItemOverviewPrintData extends GeneralPrintData {
    /**
     * Images are held as strings, not image objects, so the XML can refer to them; each pairs with
     * the caption field of the same state further down.
     */
    private String prescribedImage;
    private String refusedImage;
    private String cancelledImage;
    private String completedImage;
    private String postponedImage;
    private String plannedImage;
    private String inProgressImage;
    /**
     * Captions are stored exactly as the caller supplies them; this class does no lookup or
     * translation.
     */
    private String prescribedLabel;
    private String refusedLabel;
    private String cancelledLabel;
    private String completedLabel;
    private String postponedLabel;
    private String plannedLabel;
    private String inProgressLabel;
    private String titleLabel;
    private String typeLabel;
    private String plannedDateLabel;
    /**
     * Rows of the overview; setValues stores the caller's list reference, so changes made to that
     * list afterwards still show up when marshalling.
     */
    private List<PlannedItemOverviewData> values;

    /**
     * JAXB uses this public no-argument constructor to instantiate the class when unmarshalling;
     * no patient reaches the base class this way.
     */
    public PlannedItemOverviewPrintData() {
        //NOSONAR: needed for marshalling
    }

    /**
     * Hands the patient to the GeneralPrintData constructor; the images, captions and rows of this
     * class are still null afterwards.
     */
    public PlannedItemOverviewPrintData(FXPatient patient) {
        super(patient);
    }

    public String getPrescribedImage() {
        return prescribedImage;
    }

    public void setPrescribedImage(String prescribedImage) {
        this.prescribedImage = prescribedImage;
    }

    public String getRefusedImage() {
        return refusedImage;
    }

    public void setRefusedImage(String refusedImage) {
        this.refusedImage = refusedImage;
    }

    public String getCancelledImage() {
        return cancelledImage;
    }

    public void setCancelledImage(String cancelledImage) {
        this.cancelledImage = cancelledImage;
    }

    public String getCompletedImage() {
        return completedImage;
    }

    public void setCompletedImage(String completedImage) {
        this.completedImage = completedImage;
    }

    public String getPostponedImage() {
        return postponedImage;
    }

    public void setPostponedImage(String postponedImage) {
        this.postponedImage = postponedImage;
    }

    public String getPlannedImage() {
        return plannedImage;
    }

    public void setPlannedImage(String plannedImage) {
        this.plannedImage = plannedImage;
    }

    public String getInProgressImage() {
        return inProgressImage;
    }

    public void setInProgressImage(String inProgressImage) {
        this.inProgressImage = inProgressImage;
    }

    public String getPrescribedLabel() {
        return prescribedLabel;
    }

    public void setPrescribedLabel(String prescribedLabel) {
        this.prescribedLabel = prescribedLabel;
    }

    public String getRefusedLabel() {
        return refusedLabel;
    }

    public void setRefusedLabel(String refusedLabel) {
        this.refusedLabel = refusedLabel;
    }

    public String getCancelledLabel() {
        return cancelledLabel;
    }

    public void setCancelledLabel(String cancelledLabel) {
        this.cancelledLabel = cancelledLabel;
    }

    public String getCompletedLabel() {
        return completedLabel;
    }

    public void setCompletedLabel(String completedLabel) {
        this.completedLabel = completedLabel;
    }

    public String getPostponedLabel() {
        return postponedLabel;
    }

    public void setPostponedLabel(String postponedLabel) {
        this.postponedLabel = postponedLabel;
    }

    public String getPlannedLabel() {
        return plannedLabel;
    }

    public void setPlannedLabel(String plannedLabel) {
        this.plannedLabel = plannedLabel;
    }

    public String getInProgressLabel() {
        return inProgressLabel;
    }

    public void setInProgressLabel(String inProgressLabel) {
        this.inProgressLabel = inProgressLabel;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public String getPlannedDateLabel() {
        return plannedDateLabel;
    }

    public void setPlannedDateLabel(String plannedDateLabel) {
        this.plannedDateLabel = plannedDateLabel;
    }

    /**
     * Returns the stored list itself, not a copy; if setValues was never called it is null and
     * JAXB writes no row elements.
     */
    public List<PlannedItemOverviewData> getValues() {
        return values;
    }

    public void setValues(List<PlannedItemOverviewData> values) {
        this.values = values;
    }
}
