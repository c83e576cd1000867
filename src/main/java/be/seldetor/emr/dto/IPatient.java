/*
 * Versioned patient record that links an IPerson to record-level settings. These are archive and
 * consent flags, the record language as both an enum and a lookup, several sync and export flags,
 * agenda links, blood group, export preferences and a resource UUID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.lookup.LookupLanguage;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface IPatient extends IVersionableEntity {

	boolean getArchived();

	IPerson getPerson();

	boolean getConsent();

	String getExternalId();

	/**
	 * Language and LookupLanguage are two forms of the record language, and nothing here keeps
	 * them in step.
	 */
	Language getRecordLanguage();

	LookupLanguage getLookupRecordLanguage();

	boolean getSyncSumehrExport();

	boolean getSyncSumehrExportOnline();

	boolean getShowSumehrBeforeSync();

	IBloodGroup getBloodGroup();

	boolean getAgendaInSync();

	String getAgendaPersonId();

	boolean getSyncVitalinkMedication();

	String getPatientRecordId();

	Date getCreationDate();

	ExportPreferenceType getSumehrExportType();

	ExportPreferenceType getMedicationSchemeExportType();

	List<? extends IExportPreference> getExportPreference();

	UUID getResourceId();
}
