/*
 * Holds the text for one printed prescription proof. The constructor fills every fixed caption
 * from the message bundle in the requested language, and plain setters receive the
 * per-prescription values such as prescriber, nihii, INSS and the dates.
 * PrescriptionProofPrintDataVisitor writes those values while walking a prescription, and
 * PrescriptionProofPrintDataJob collects several instances for marshalling. Captions and values
 * sit side by side, so the print layout needs no translation of its own. All dates are stored as
 * text the caller has already formatted, never as date objects.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.client.service.impl.printing.GeneralPrintData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionProofPrintData extends GeneralPrintData {

	private String recipeId;
	private String headerProofLabel;
	private String headerExplanationLabel;
	private String prescriberLabel;
	private String nameOfDoctor;
	private String nihiiLabel;
	private String nihii;
	private String patientLabel;
	private String inssLabel;
	private String inss;
	private String contentLabel;
	/**
	 * Starts as an empty list rather than null, so callers can add medications without a null
	 * check.
	 */
	private List<MedicationPrintData> medications = new ArrayList<>();
	/**
	 * The visitor fills this from the action date using the day-month-year mask, the same mask it
	 * uses for the footer date and the therapeutic begin moment.
	 */
	private String prescriptionDate;
	private String therapeuticalBeginMoment;
	private String therapeuticalBeginMomentLabel;
	private String footerWarningLabel;
	private String footerDateLabel;
	private String footerDate;
	private String footerExecutionLabel;
	private String footerExecutionDate;
	private String footerExpirationLabel;
	private String footerExpirationDate;

	/**
	 * Resolves every caption once, in the given language. Changing the user's language later does
	 * not retranslate an existing instance, though any caption can still be replaced through its
	 * setter. Value fields stay null until the visitor or a caller sets them.
	 */
	public PrescriptionProofPrintData(final Language language) {
		this.headerProofLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.header", language);
		this.headerExplanationLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.intro", language);
		this.prescriberLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.prescriber", language);
		this.nihiiLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.nihii", language);
		this.patientLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.rightholder", language);
		this.inssLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.inss", language);
		this.contentLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.content", language);
		this.footerWarningLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.box.warning", language);
		this.footerDateLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.box.date", language);
		this.footerExecutionLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.box.execution.date", language);
		this.footerExpirationLabel = I18NUtility.getMessageForLanguage("prescription.proof.print.box.expiration.date", language);
		// This caption comes from a key outside the prescription.proof.print group, so editing
		// that group's texts leaves it unchanged.
		this.therapeuticalBeginMomentLabel = I18NUtility.getMessageForLanguage("Medical.prescription.therapeuticalBeginMoment", language);
	}

	public String getNihii() {
		return nihii;
	}

	public void setNihii(final String nihii) {
		this.nihii = nihii;
	}

	/**
	 * JAXB reads this getter, so the list is written as one medicationList element that holds one
	 * medication element per entry, in list order.
	 */
	@XmlElementWrapper(name = "medicationList")
	@XmlElement(name = "medication")
	public List<MedicationPrintData> getMedications() {
		return medications;
	}

	/**
	 * Stores the caller's list reference instead of copying it, so later changes to that list show
	 * up in the printed output.
	 */
	public void setMedications(final List<MedicationPrintData> medications) {
		this.medications = medications;
	}

	public String getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(final String recipeId) {
		this.recipeId = recipeId;
	}

	public String getNameOfDoctor() {
		return nameOfDoctor;
	}

	public void setNameOfDoctor(final String nameOfDoctor) {
		this.nameOfDoctor = nameOfDoctor;
	}

	public String getHeaderProofLabel() {
		return headerProofLabel;
	}

	/**
	 * Overrides the translated caption chosen in the constructor.
	 */
	public void setHeaderProofLabel(final String headerProofLabel) {
		this.headerProofLabel = headerProofLabel;
	}

	public String getHeaderExplanationLabel() {
		return headerExplanationLabel;
	}

	public void setHeaderExplanationLabel(final String headerExplanationLabel) {
		this.headerExplanationLabel = headerExplanationLabel;
	}

	public String getPrescriberLabel() {
		return prescriberLabel;
	}

	public void setPrescriberLabel(final String prescriberLabel) {
		this.prescriberLabel = prescriberLabel;
	}

	public String getNihiiLabel() {
		return nihiiLabel;
	}

	public void setNihiiLabel(final String nihiiLabel) {
		this.nihiiLabel = nihiiLabel;
	}

	public String getPatientLabel() {
		return patientLabel;
	}

	public void setPatientLabel(final String patientLabel) {
		this.patientLabel = patientLabel;
	}

	public String getInssLabel() {
		return inssLabel;
	}

	public void setInssLabel(final String inssLabel) {
		this.inssLabel = inssLabel;
	}

	public String getInss() {
		return inss;
	}

	public void setInss(final String inss) {
		this.inss = inss;
	}

	public String getContentLabel() {
		return contentLabel;
	}

	public void setContentLabel(final String contentLabel) {
		this.contentLabel = contentLabel;
	}

	public String getFooterWarningLabel() {
		return footerWarningLabel;
	}

	public void setFooterWarningLabel(final String footerWarningLabel) {
		this.footerWarningLabel = footerWarningLabel;
	}

	public String getFooterDateLabel() {
		return footerDateLabel;
	}

	public void setFooterDateLabel(final String footerDateLabel) {
		this.footerDateLabel = footerDateLabel;
	}

	public String getFooterDate() {
		return footerDate;
	}

	/**
	 * Expected as preformatted text. The visitor fills it from the action date, the same source as
	 * prescriptionDate.
	 */
	public void setFooterDate(final String footerDate) {
		this.footerDate = footerDate;
	}

	public String getFooterExecutionLabel() {
		return footerExecutionLabel;
	}

	public void setFooterExecutionLabel(final String footerExecutionLabel) {
		this.footerExecutionLabel = footerExecutionLabel;
	}

	public String getFooterExecutionDate() {
		return footerExecutionDate;
	}

	/**
	 * The visitor formats the delivery date here without a date mask, unlike the day-month-year
	 * mask it uses for the action date.
	 */
	public void setFooterExecutionDate(final String footerExecutionDate) {
		this.footerExecutionDate = footerExecutionDate;
	}

	public String getFooterExpirationLabel() {
		return footerExpirationLabel;
	}

	public void setFooterExpirationLabel(final String footerExpirationLabel) {
		this.footerExpirationLabel = footerExpirationLabel;
	}

	public String getFooterExpirationDate() {
		return footerExpirationDate;
	}

	public void setFooterExpirationDate(final String footerExpirationDate) {
		this.footerExpirationDate = footerExpirationDate;
	}

	public String getPrescriptionDate() {
		return prescriptionDate;
	}

	public void setPrescriptionDate(final String prescriptionDate) {
		this.prescriptionDate = prescriptionDate;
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
