/*
 * Declares one lookup that returns the medication scheme of a given patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MedicationSchemeService {

    FXMedicationScheme findMedicationScheme(final FXPatient patient);

}
