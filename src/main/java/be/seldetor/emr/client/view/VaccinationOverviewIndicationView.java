/*
 * Vaccination overview grouped by indication for one patient. It takes overview data, exposes the
 * selected vaccinations, and offers deleteIndications. Actions go to
 * VaccinationsOverviewIndicationsViewListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationOverviewData;

import java.util.List;

public interface VaccinationOverviewIndicationView extends View, HasListeners<VaccinationsOverviewIndicationsViewListeners>, PatientRecordSubView {

    void setPatient(FXPatient patient);

    void setModel(final List<FXVaccinationOverviewData> overviewData);

    List<FXVaccination> getSelectedVaccinations();

    void deleteIndications();

    void setRecordLanguage(Language language);
}
