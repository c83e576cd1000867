/*
 * Describes one medication line for a prescription PDF and is held in
 * GeneratePrescriptionPdfRequest's medications list. Every field is free text except
 * substitutable, and accessors store values as given.
 */
package be.seldetor.emr.bindings.corilus.documentgeneration;

public class GenerateMedicationPdfRequest {

	private String medicationName;

	private String posology;

	private String instructionsForReimbursement;

	private String instructionsForPatient;

	/**
	 * Boolean rather than boolean, so null means not stated, distinct from true or false; callers
	 * that unbox it must handle that null.
	 */
	private Boolean substitutable;

	public String getMedicationName() {
		return medicationName;
	}

	public void setMedicationName(final String medicationName) {
		this.medicationName = medicationName;
	}

	public String getPosology() {
		return posology;
	}

	public void setPosology(final String posology) {
		this.posology = posology;
	}

	public String getInstructionsForReimbursement() {
		return instructionsForReimbursement;
	}

	public void setInstructionsForReimbursement(final String instructionsForReimbursement) {
		this.instructionsForReimbursement = instructionsForReimbursement;
	}

	public String getInstructionsForPatient() {
		return instructionsForPatient;
	}

	public void setInstructionsForPatient(final String instructionsForPatient) {
		this.instructionsForPatient = instructionsForPatient;
	}

	public Boolean getSubstitutable() {
		return substitutable;
	}

	public void setSubstitutable(final Boolean substitutable) {
		this.substitutable = substitutable;
	}

}
