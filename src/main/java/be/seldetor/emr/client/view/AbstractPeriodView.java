/*
 * Display contract for a period form in a patient record. The presenter loads lookup lists,
 * institutions, the patient and the period model, and flags overlapping periods. It also sets and
 * reads the linked health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXInstitution;

import java.util.List;

public interface AbstractPeriodView<T extends AbstractPeriodViewListener> extends HasListeners<T>, View, PatientRecordSubView {
	void setCountryNationalities(List<CountryNationality> countryNationalities);

	void setZipCities(List<ZipCity> zipCities);

	/**
	 * The parameter is named fr, but any Language value can be passed.
	 */
	public void setRecordLanguage(be.seldetor.emr.common.enums.Language fr);

	void setInstitutions(List<FXInstitution> institutions);

	void setPatient(be.seldetor.emr.dto.javafx.FXPatient currentPatient);

	void setOverlappingPeriodsError(boolean value);

	void setModel(be.seldetor.emr.dto.javafx.FXPeriod model);

	public void setLinkedHealthApproaches(java.util.Collection<be.seldetor.emr.dto.javafx.FXHealthApproach> behaviour);

	public java.util.Collection<be.seldetor.emr.dto.javafx.FXHealthApproach> getSelectedHealthApproaches();

	public void save();
}
