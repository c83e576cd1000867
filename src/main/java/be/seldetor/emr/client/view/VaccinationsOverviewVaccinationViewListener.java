/*
 * Row actions from the vaccination list: edit one, delete several, update confidentiality, and
 * report the new selection through vaccinationsSelected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface VaccinationsOverviewVaccinationViewListener {

    void onVaccinationEdit(FXVaccination vaccination);


    void onVaccinationsDelete(List<FXVaccination> vaccinations);

    void onUpdateConfidentiality(FXVaccination vaccination);

    void vaccinationsSelected(List<FXVaccination> vaccinations);

}
