/*
 * Contraindication monitoring entry that adds text to the shared entry fields: a justification, a
 * description, and a list of ContraIndicationConfirmationType values, so that one entry can carry
 * several confirmations.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.ContraIndicationConfirmationType;

import java.util.List;

public interface IMedicationMonitoringContraIndication extends IMedicationMonitoringResponseEntry {

	public List<ContraIndicationConfirmationType> getConfirmationTypes();
	public String getJustification();
	public String getDescription();

}
