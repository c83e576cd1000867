/*
 * Gathers the values for printing one pregnancy record, marshalled to XML under the root element
 * PregnancyPrintData. Fields ending in Label carry printed captions, and the others carry data:
 * the mother's name, blood group, Rh and HIV entries, the father's name, menstrual and due dates,
 * the start and end of the pregnancy with its end reason, and one PregnancyChildInfoPrintData per
 * child. Every date is a string, so callers format it before setting it. The patient reaches the
 * GeneralPrintData base through the constructor, while all other fields are filled by setters and
 * stay null otherwise.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "PregnancyPrintData")
public class PregnancyPrintData extends GeneralPrintData {

    /**
     * The captions for week, gender, echo, movement, heart tones, position and remarks have no
     * value field in this class pairing with them.
     */
    private String pregnancyLabel;
    private String motherLabel;
    private String fatherLabel;
    private String lastMensesLabel;
    private String dueDateLabel;
    private String bloodgroupLabel;
    private String rhLabel;
    private String hivLabel;
    private String endReasonLabel;
    private String weekLabel;
    private String genderLabel;
    private String echoLabel;
    private String movementLabel;
    private String hearttonesLabel;
    private String positionLabel;
    private String remarksLabel;
    /**
     * Mother and father values sit as flat fields beside the captions, so JAXB writes each one as
     * its own element directly under the root.
     */
    private String nameMother;
    private String bloodgroupMother;
    private String rhMother;
    private String hivMother;
    private String nameFather;
    /**
     * Dates are kept as text, so the caller chooses the format and the XML carries exactly what
     * prints; an empty or malformed string passes through unchecked.
     */
    private String lastMenses;
    private String dueDate;
    private String startDate;
    private String endDate;
    private String endReason;
    /**
     * The XML element name comes from getChilderen/setChilderen, so each child is written under
     * childeren and print templates must use that spelling; renaming the accessors changes the
     * XML.
     */
    private List<PregnancyChildInfoPrintData> childeren;

    /**
     * JAXB uses this public no-argument constructor to instantiate the class when unmarshalling.
     */
    public PregnancyPrintData() {
        //NOSONAR: needed for marshalling
    }

    /**
     * Passes the patient to the GeneralPrintData constructor; every field of this class is still
     * null afterwards.
     */
    public PregnancyPrintData(FXPatient patient) {
        super(patient);
    }

    public String getPregnancyLabel() {
        return pregnancyLabel;
    }

    public void setPregnancyLabel(String pregnancyLabel) {
        this.pregnancyLabel = pregnancyLabel;
    }

    public String getNameMother() {
        return nameMother;
    }

    public void setNameMother(String nameMother) {
        this.nameMother = nameMother;
    }

    public String getNameFather() {
        return nameFather;
    }

    public void setNameFather(String nameFather) {
        this.nameFather = nameFather;
    }

    public String getLastMenses() {
        return lastMenses;
    }

    public void setLastMenses(String lastMenses) {
        this.lastMenses = lastMenses;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Returns the stored list itself, so entries added through it are marshalled; a null list
     * means no child elements are written.
     */
    public List<PregnancyChildInfoPrintData> getChilderen() {
        return childeren;
    }

    public void setChilderen(List<PregnancyChildInfoPrintData> childeren) {
        this.childeren = childeren;
    }

    public String getMotherLabel() {
        return motherLabel;
    }

    public void setMotherLabel(String motherLabel) {
        this.motherLabel = motherLabel;
    }

    public String getFatherLabel() {
        return fatherLabel;
    }

    public void setFatherLabel(String fatherLabel) {
        this.fatherLabel = fatherLabel;
    }

    public String getLastMensesLabel() {
        return lastMensesLabel;
    }

    public void setLastMensesLabel(String lastMensesLabel) {
        this.lastMensesLabel = lastMensesLabel;
    }

    public String getDueDateLabel() {
        return dueDateLabel;
    }

    public void setDueDateLabel(String dueDateLabel) {
        this.dueDateLabel = dueDateLabel;
    }

    public String getWeekLabel() {
        return weekLabel;
    }

    public void setWeekLabel(String weekLabel) {
        this.weekLabel = weekLabel;
    }

    public String getGenderLabel() {
        return genderLabel;
    }

    public void setGenderLabel(String genderLabel) {
        this.genderLabel = genderLabel;
    }

    public String getEchoLabel() {
        return echoLabel;
    }

    public void setEchoLabel(String echoLabel) {
        this.echoLabel = echoLabel;
    }

    public String getMovementLabel() {
        return movementLabel;
    }

    public void setMovementLabel(String movementLabel) {
        this.movementLabel = movementLabel;
    }

    public String getHearttonesLabel() {
        return hearttonesLabel;
    }

    public void setHearttonesLabel(String hearttonesLabel) {
        this.hearttonesLabel = hearttonesLabel;
    }

    public String getPositionLabel() {
        return positionLabel;
    }

    public void setPositionLabel(String positionLabel) {
        this.positionLabel = positionLabel;
    }

    public String getRemarksLabel() {
        return remarksLabel;
    }

    public void setRemarksLabel(String remarksLabel) {
        this.remarksLabel = remarksLabel;
    }

    public String getBloodgroupLabel() {
        return bloodgroupLabel;
    }

    public void setBloodgroupLabel(String bloodgroupLabel) {
        this.bloodgroupLabel = bloodgroupLabel;
    }

    public String getRhLabel() {
        return rhLabel;
    }

    public void setRhLabel(String rhLabel) {
        this.rhLabel = rhLabel;
    }

    public String getHivLabel() {
        return hivLabel;
    }

    public void setHivLabel(String hivLabel) {
        this.hivLabel = hivLabel;
    }

    public String getBloodgroupMother() {
        return bloodgroupMother;
    }

    public void setBloodgroupMother(String bloodgroupMother) {
        this.bloodgroupMother = bloodgroupMother;
    }

    public String getRhMother() {
        return rhMother;
    }

    public void setRhMother(String rhMother) {
        this.rhMother = rhMother;
    }

    public String getHivMother() {
        return hivMother;
    }

    public void setHivMother(String hivMother) {
        this.hivMother = hivMother;
    }

    public String getEndReasonLabel() {
        return endReasonLabel;
    }

    public void setEndReasonLabel(String endReasonLabel) {
        this.endReasonLabel = endReasonLabel;
    }

    /**
     * Start date, end date and end reason are preformatted text like the other dates; a null value
     * is left out of the XML, so the template sees no element for it.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndReason() {
        return endReason;
    }

    public void setEndReason(String endReason) {
        this.endReason = endReason;
    }
}
