/*
 * Adult vaccination scheme for one patient. setModel receives row data keyed by string together
 * with the patient's vaccinations, and setPatientSync supplies the sync state. Print requests go
 * out through VaccinationAdultSchemeViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationAdultSchemeRowData;

import java.util.List;
import java.util.Map;

public interface VaccinationAdultSchemeView extends View, HasListeners<VaccinationAdultSchemeViewListener>{

    void setPatient(FXPatient patient);

    void setModel(final Map<String, FXVaccinationAdultSchemeRowData> rowData, List<FXVaccination> vaccinations);

    void setRecordLanguage(Language language);

    void setPatientSync(FXPatientSync patientSync);

}
