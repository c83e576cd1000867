/*
 * View contract for linking a substitution patient. It builds on PatientSearchView for searching.
 * The presenter sets the substitution patient, the currently selected patient, suggested patients
 * from local results and the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface LinkSubstitutionPatientPopupView extends PatientSearchView, HasListeners<LinkSubstitutionPatientPopupViewListener> {

    void setSubstitutionPatient(FXPatient patient);

    void setSelectedPatient(final FXPatient patient);

    void setSuggestedPatients(List<FXPatient> localResults);

    void setRecordLanguage(Language recordLanguage);

}
