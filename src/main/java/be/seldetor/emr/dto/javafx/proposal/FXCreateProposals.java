/*
 * Immutable holder tying one patient id to the medication entries proposed for that patient. Both
 * fields are set once by the only constructor and exposed through getters only.
 */
package be.seldetor.emr.dto.javafx.proposal;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FXCreateProposals {
	private final Long                     patientId;
	/**
	 * The list reference is kept as passed, so a caller still holding it can change the contents
	 * seen here.
	 */
	private final List<FXMedicationEntry> medicationEntries;
	
	public FXCreateProposals(final Long patientId,
	                         final List<FXMedicationEntry> medicationEntries) {
		this.patientId = patientId;
		this.medicationEntries = medicationEntries;
	}
	
	public Long getPatientId() {
		return patientId;
	}
	
	public List<FXMedicationEntry> getMedicationEntries() {
		return medicationEntries;
	}
}
