/*
 * Holds the text for one printed form as plain strings, extending GeneralPrintData, and JAXB
 * marshals it under the root element WMHPrintData. It keeps two kinds of fields. Value fields hold
 * patient and caregiver details and dates, which the caller supplies as already formatted strings.
 * Label fields hold the fixed captions printed next to those values. No constructor is declared,
 * so only the implicit no-argument one exists; it calls GeneralPrintData's no-argument constructor
 * and is what JAXB uses. The class does no validation or formatting, and every field stays null
 * until its setter is called.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * Fixes the XML root element name, so the printing side can expect exactly WMHPrintData.
 */
@XmlRootElement(name = "WMHPrintData")
public class WMHPrintData extends GeneralPrintData {

    /**
     * Dates in this class are strings, so whatever format the caller chooses is printed verbatim.
     */
    private String beginDate;

    /**
     * The patient value fields, ssin, names and birthday date, are printed beside inszLabel,
     * patientNameLabel and birthdayLabel. The labels are separate fields, so captions and values
     * can be set independently.
     */
    private String ssin;
    private String lastName;
    private String firstName;
    private String birthdayDate;
    /**
     * The caregiver value fields, nihii and the caregiver's names, pair with rizivLabel and
     * caregiverNameLabel in the same way.
     */
    private String nihii;
    private String nameCaregiver;
    private String firstNameCaregiver;
    /**
     * Also a preformatted string, printed beside attestDateLabel.
     */
    private String attestDate;

    /**
     * From here on every field is caption text. None of them is derived from the value fields;
     * each must be set on its own, or it is left out of the XML.
     */
    private String title;
    private String provisionLabel;
    private String beginDateLabel;
    private String typeLabel;
    /**
     * Unlike the other fields, this one holds several captions, and it coexists with the single
     * typeLabel. The two are independent and are both written when set. It has no initializer, so
     * it stays null until setTypeLabels is called.
     */
    private List<String> typeLabels;
    private String remarksLabel;

    /**
     * These captions head the patient and caregiver sections.
     */
    private String patientinfoLabel;
    private String inszLabel;
    private String patientNameLabel;
    private String birthdayLabel;
    private String caregiverinfoLabel;
    private String rizivLabel;
    private String caregiverNameLabel;
    private String attestDateLabel;
    /**
     * The signature and the two stick captions are labels only. No value fields in this class hold
     * the signature or sticker content.
     */
    private String signatureLabel;
    private String stickPatientLabel;
    private String stickCaregiverLabel;
    /**
     * The last caption field. There is no matching value field for extra information in this
     * class.
     */
    private String extraInfoLabel;


    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(final String beginDate) {
        this.beginDate = beginDate;
    }

    public String getSsin() {
        return ssin;
    }

    public void setSsin(final String ssin) {
        this.ssin = ssin;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getBirthdayDate() {
        return birthdayDate;
    }

    public void setBirthdayDate(final String birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    public String getNihii() {
        return nihii;
    }

    public void setNihii(final String nihii) {
        this.nihii = nihii;
    }

    public String getNameCaregiver() {
        return nameCaregiver;
    }

    public void setNameCaregiver(final String nameCaregiver) {
        this.nameCaregiver = nameCaregiver;
    }

    public String getFirstNameCaregiver() {
        return firstNameCaregiver;
    }

    public void setFirstNameCaregiver(final String firstNameCaregiver) {
        this.firstNameCaregiver = firstNameCaregiver;
    }

    public String getAttestDate() {
        return attestDate;
    }

    public void setAttestDate(final String attestDate) {
        this.attestDate = attestDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getProvisionLabel() {
        return provisionLabel;
    }

    public void setProvisionLabel(final String provisionLabel) {
        this.provisionLabel = provisionLabel;
    }

    public String getBeginDateLabel() {
        return beginDateLabel;
    }

    public void setBeginDateLabel(final String beginDateLabel) {
        this.beginDateLabel = beginDateLabel;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(final String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public String getRemarksLabel() {
        return remarksLabel;
    }

    public void setRemarksLabel(final String remarksLabel) {
        this.remarksLabel = remarksLabel;
    }

    public String getPatientinfoLabel() {
        return patientinfoLabel;
    }

    public void setPatientinfoLabel(final String patientinfoLabel) {
        this.patientinfoLabel = patientinfoLabel;
    }

    public String getInszLabel() {
        return inszLabel;
    }

    public void setInszLabel(final String inszLabel) {
        this.inszLabel = inszLabel;
    }

    public String getPatientNameLabel() {
        return patientNameLabel;
    }

    public void setPatientNameLabel(final String patientNameLabel) {
        this.patientNameLabel = patientNameLabel;
    }

    public String getBirthdayLabel() {
        return birthdayLabel;
    }

    public void setBirthdayLabel(final String birthdayLabel) {
        this.birthdayLabel = birthdayLabel;
    }

    public String getCaregiverinfoLabel() {
        return caregiverinfoLabel;
    }

    public void setCaregiverinfoLabel(final String caregiverinfoLabel) {
        this.caregiverinfoLabel = caregiverinfoLabel;
    }

    public String getRizivLabel() {
        return rizivLabel;
    }

    public void setRizivLabel(final String rizivLabel) {
        this.rizivLabel = rizivLabel;
    }

    public String getCaregiverNameLabel() {
        return caregiverNameLabel;
    }

    public void setCaregiverNameLabel(final String caregiverNameLabel) {
        this.caregiverNameLabel = caregiverNameLabel;
    }

    public String getAttestDateLabel() {
        return attestDateLabel;
    }

    public void setAttestDateLabel(final String attestDateLabel) {
        this.attestDateLabel = attestDateLabel;
    }

    public String getSignatureLabel() {
        return signatureLabel;
    }

    public void setSignatureLabel(final String signatureLabel) {
        this.signatureLabel = signatureLabel;
    }

    public String getStickPatientLabel() {
        return stickPatientLabel;
    }

    public void setStickPatientLabel(final String stickPatientLabel) {
        this.stickPatientLabel = stickPatientLabel;
    }

    public String getStickCaregiverLabel() {
        return stickCaregiverLabel;
    }

    public void setStickCaregiverLabel(final String stickCaregiverLabel) {
        this.stickCaregiverLabel = stickCaregiverLabel;
    }

    public String getExtraInfoLabel() {
        return extraInfoLabel;
    }

    public void setExtraInfoLabel(final String extraInfoLabel) {
        this.extraInfoLabel = extraInfoLabel;
    }

    /**
     * Returns the stored list reference, or null when it was never set, so callers iterating it
     * must handle null.
     */
    public List<String> getTypeLabels() {
        return typeLabels;
    }

    /**
     * Keeps the caller's list as is, without copying, so later changes to that list show up in the
     * printed data.
     */
    public void setTypeLabels(final List<String> typeLabels) {
        this.typeLabels = typeLabels;
    }

}
