/*
 * Per-vaccination list in the overview for one patient. setModel fills the rows,
 * getSelectedRecords reads the selection, and setSelectedVaccinations restores it.
 * setCareLocations supplies the care location concepts. Row actions and selection changes go to
 * VaccinationsOverviewVaccinationViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface VaccinationsOverviewVaccinationView extends View, HasListeners<VaccinationsOverviewVaccinationViewListener> , PatientRecordSubView {

    void setPatient(FXPatient patient);

    void setModel(final List<FXVaccination> vaccinations);

    List<FXVaccination> getSelectedRecords();

    void setRecordLanguage(Language language);

    void setSelectedVaccinations(List<FXVaccination> vaccinations);

    void setCareLocations(List<Concept> careLocations);

}
