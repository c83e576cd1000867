/*
 * Child vaccination scheme view for a patient. It takes the scheme data, the patient and the
 * patient's sync state, and it can show a loading mask with a message. Unlike the other views
 * here, its listener type is imported from the controller package.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.VaccinationSchemeViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXChildVaccinationSchemeData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;

public interface VaccinationSchemeView extends View {
    
    void addListener(VaccinationSchemeViewListener listener);
    
    void removeListener(VaccinationSchemeViewListener listener);
    
    void setModel(FXChildVaccinationSchemeData schemeData);

    void setPatient(FXPatient patient);
    
    void showLoadingMask(String message);

	void setRecordLanguage(Language language);

	void setPatientSync(FXPatientSync patientSync);
}
