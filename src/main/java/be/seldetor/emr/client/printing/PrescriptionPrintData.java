/*
 * Data model of one printed prescription: doctor and patient identity, the doctor's address block,
 * the dates and the medications, plus every fixed label text of the form. The constructor resolves
 * all labels once in the given language. PrescriptionPrintDataVisitor then fills the identity,
 * address and date fields, and the medications list holds MedicationPrintData entries. Several
 * instances are grouped in a PrescriptionPrintDataJob for XML output.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.client.service.impl.printing.GeneralPrintData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionPrintData extends GeneralPrintData {

    /**
     * Holds the NIHII number with a "0" appended by PrescriptionPrintDataVisitor.visitUser; the
     * dashed display form goes to addressLine4 instead.
     */
    private String nihii;

    /**
     * Upper-cased display name of the prescribing user.
     */
    private String nameOfDoctor;

    /**
     * Filled from the patient's person by visitPatient, together with lastNameOfPatient.
     */
    private String firstNameOfPatient;

    private String lastNameOfPatient;

    /**
     * Starts as an empty mutable list, so entries can be added without calling the setter first.
     */
    private List<MedicationPrintData> medications = new ArrayList<>();

    /**
     * First line of the doctor block: the display name in its original case.
     */
    private String addressLine1;

    /**
     * Street, house number and optional box of the doctor's WORK address.
     */
    private String addressLine2;

    /**
     * Postal code followed by the translated municipality of the WORK address.
     */
    private String addressLine3;

    /**
     * NIHII split by dashes, e.g. "12345678901" printed as "1-23456-78-901".
     */
    private String addressLine4;

    /**
     * Fixed phone number of the WORK address; stays null when no WORK address is visited.
     */
    private String phoneNumber;

    /**
     * Delivery date formatted as a European DDMMYYYY string, like the other date fields; all dates
     * are kept as text, not as date values.
     */
    private String executableDate;

    /**
     * Expiration date of the prescription in the same format.
     */
    private String expirationDate;

    /**
     * Taken from the prescription's action date.
     */
    private String prescriptionDate;

    /**
     * This and the label fields below are filled from message keys in the constructor; their
     * setters can override them afterwards.
     */
    private String prescriberNameLabel;

    private String byPrescriberLabel;

    private String nameAndSurnameLabel;

    /**
     * Second part of the name-and-surname caption, resolved from the line3b key alongside line3a.
     */
    private String nameAndSurnameLabel2;

    private String reservedLabel;

    private String doctorStampLabel;

    private String prescriptionDateLabel;

    private String executableDateLabel;

    private String expirationDateLabel;

    private String prescriptionLabel;

    private String prescriptionApplicableLabel;

    /**
     * Set only through its setter; the visitors in this package do not fill it.
     */
    private String recipeId;

    /**
     * Therapeutic start date from the prescription, formatted like the other dates.
     */
    private String therapeuticalBeginMoment;

    private String therapeuticalBeginMomentLabel;
    
    /**
     * Looks up each label with getMessageForLanguage for the given language, so one instance
     * prints in one language; a language change later does not refresh these texts.
     */
    public PrescriptionPrintData(final Language language) {
        this.prescriberNameLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line1", language);
        this.byPrescriberLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line2", language);
        this.nameAndSurnameLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line3a", language);
        this.nameAndSurnameLabel2 = I18NUtility.getMessageForLanguage("Medical.prescription.line3b", language);
        this.reservedLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line4", language);
        this.doctorStampLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line5", language);
        this.prescriptionDateLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line6", language);
        this.executableDateLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line8", language);
        this.expirationDateLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line9", language);
        this.prescriptionLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line10", language);
        this.prescriptionApplicableLabel = I18NUtility.getMessageForLanguage("Medical.prescription.line11", language);
        this.therapeuticalBeginMomentLabel = I18NUtility.getMessageForLanguage("Medical.prescription.therapeuticalBeginMoment", language);
    }

    public String getNihii() {
        return nihii;
    }

    public void setNihii(final String nihii) {
        this.nihii = nihii;
    }

    public String getNameOfDoctor() {
        return nameOfDoctor;
    }

    public void setNameOfDoctor(final String nameOfDoctor) {
        this.nameOfDoctor = nameOfDoctor;
    }

    public String getFirstNameOfPatient() {
        return firstNameOfPatient;
    }

    public void setFirstNameOfPatient(final String firstNameOfPatient) {
        this.firstNameOfPatient = firstNameOfPatient;
    }

    public String getLastNameOfPatient() {
        return lastNameOfPatient;
    }

    public void setLastNameOfPatient(final String lastNameOfPatient) {
        this.lastNameOfPatient = lastNameOfPatient;
    }

    /**
     * Marshalled as a medicationList element wrapping one medication element per entry.
     */
    @XmlElementWrapper(name = "medicationList")
    @XmlElement(name = "medication")
    public List<MedicationPrintData> getMedications() {
        return medications;
    }

    /**
     * Replaces the list reference itself, so later changes to the passed list show up here.
     */
    public void setMedications(final List<MedicationPrintData> medications) {
        this.medications = medications;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(final String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(final String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(final String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getAddressLine4() {
        return addressLine4;
    }

    public void setAddressLine4(final String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getExecutableDate() {
        return executableDate;
    }

    public void setExecutableDate(final String executableDate) {
        this.executableDate = executableDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(final String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getPrescriptionDate() {
        return prescriptionDate;
    }

    public void setPrescriptionDate(final String prescriptionDate) {
        this.prescriptionDate = prescriptionDate;
    }

    public String getPrescriberNameLabel() {
        return prescriberNameLabel;
    }

    public void setPrescriberNameLabel(final String prescriberNameLabel) {
        this.prescriberNameLabel = prescriberNameLabel;
    }

    public String getByPrescriberLabel() {
        return byPrescriberLabel;
    }

    public void setByPrescriberLabel(final String byPrescriberLabel) {
        this.byPrescriberLabel = byPrescriberLabel;
    }

    public String getNameAndSurnameLabel() {
        return nameAndSurnameLabel;
    }

    public void setNameAndSurnameLabel(final String nameAndSurnameLabel) {
        this.nameAndSurnameLabel = nameAndSurnameLabel;
    }

    public String getNameAndSurnameLabel2() {
        return nameAndSurnameLabel2;
    }

    public void setNameAndSurnameLabel2(final String nameAndSurnameLabel2) {
        this.nameAndSurnameLabel2 = nameAndSurnameLabel2;
    }

    public String getReservedLabel() {
        return reservedLabel;
    }

    public void setReservedLabel(final String reservedLabel) {
        this.reservedLabel = reservedLabel;
    }

    public String getDoctorStampLabel() {
        return doctorStampLabel;
    }

    public void setDoctorStampLabel(final String doctorStampLabel) {
        this.doctorStampLabel = doctorStampLabel;
    }

    public String getPrescriptionDateLabel() {
        return prescriptionDateLabel;
    }

    public void setPrescriptionDateLabel(final String prescriptionDateLabel) {
        this.prescriptionDateLabel = prescriptionDateLabel;
    }

    public String getExecutableDateLabel() {
        return executableDateLabel;
    }

    public void setExecutableDateLabel(final String executableDateLabel) {
        this.executableDateLabel = executableDateLabel;
    }

    public String getExpirationDateLabel() {
        return expirationDateLabel;
    }

    public void setExpirationDateLabel(final String expirationDateLabel) {
        this.expirationDateLabel = expirationDateLabel;
    }

    public String getPrescriptionLabel() {
        return prescriptionLabel;
    }

    public void setPrescriptionLabel(final String prescriptionLabel) {
        this.prescriptionLabel = prescriptionLabel;
    }

    public String getPrescriptionApplicableLabel() {
        return prescriptionApplicableLabel;
    }

    public void setPrescriptionApplicableLabel(final String prescriptionApplicableLabel) {
        this.prescriptionApplicableLabel = prescriptionApplicableLabel;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(final String recipeId) {
        this.recipeId = recipeId;
    }

    public String getTherapeuticalBeginMoment() {
        return therapeuticalBeginMoment;
    }

    public void setTherapeuticalBeginMoment(final String therapeuticalBeginMoment) {
        this.therapeuticalBeginMoment = therapeuticalBeginMoment;
    }

    public String getTherapeuticalBeginMomentLabel() {
        return therapeuticalBeginMomentLabel;
    }

    public void setTherapeuticalBeginMomentLabel(final String therapeuticalBeginMomentLabel) {
        this.therapeuticalBeginMomentLabel = therapeuticalBeginMomentLabel;
    }


}
