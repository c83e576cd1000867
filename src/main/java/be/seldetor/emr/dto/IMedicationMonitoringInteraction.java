/*
 * Interaction monitoring entry that adds a list of the drugs involved, a direction string and an
 * InteractionEffectType to the shared entry fields.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.InteractionEffectType;

import java.util.List;

public interface IMedicationMonitoringInteraction extends IMedicationMonitoringResponseEntry {

	/**
	 * The wildcard lets an implementation return a list of its own concrete drug class without
	 * copying it into a new list.
	 */
	public List<? extends IMedicationMonitoringInteractionDrug> getMedicationMonitoringInteractionDrugs();

	public String getDirection();

	public InteractionEffectType getEffectType();

}
