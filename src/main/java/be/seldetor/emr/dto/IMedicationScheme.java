/*
 * Medication scheme holding a list of scheme entries and two separate IPatientSync records, each
 * from its own getter, and accepting a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationScheme {

	public IPatientSync getPatientSync();
	public IPatientSync getPatientHelenaSync();
	public List<? extends IMedicationSchemeEntry> getEntries();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
