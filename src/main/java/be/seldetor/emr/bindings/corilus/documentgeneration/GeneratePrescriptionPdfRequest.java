/*
 * Gathers the header data for one prescription PDF: identifiers, prescriber and patient names, two
 * Dates and the ordered medication lines to print. Every accessor stores and returns references as
 * given, so the Date objects and the list stay shared with the caller, and changes on either side
 * show on the other.
 */
package be.seldetor.emr.bindings.corilus.documentgeneration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneratePrescriptionPdfRequest {

	private String recipeId;

	private String doctorName;

	private String nihii;

	private String patientName;

	private String patientInss;

	/**
	 * Starts as an empty ArrayList, so getMedications() returns a list that callers can add to
	 * without setting one first; only setMedications(null) makes it null.
	 */
	private List<GenerateMedicationPdfRequest> medications = new ArrayList<>();

	private Date actionDate;

	private Date expirationDate;

	public String getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(final String recipeId) {
		this.recipeId = recipeId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(final String doctorName) {
		this.doctorName = doctorName;
	}

	public String getNihii() {
		return nihii;
	}

	public void setNihii(final String nihii) {
		this.nihii = nihii;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(final String patientName) {
		this.patientName = patientName;
	}

	public String getPatientInss() {
		return patientInss;
	}

	public void setPatientInss(final String patientInss) {
		this.patientInss = patientInss;
	}

	public List<GenerateMedicationPdfRequest> getMedications() {
		return medications;
	}

	public void setMedications(final List<GenerateMedicationPdfRequest> medications) {
		this.medications = medications;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public void setActionDate(final Date actionDate) {
		this.actionDate = actionDate;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(final Date expirationDate) {
		this.expirationDate = expirationDate;
	}

}
