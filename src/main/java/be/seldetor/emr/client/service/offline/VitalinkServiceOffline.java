/*
 * Offline counterpart of the Vitalink service. Vaccination synchronisation, medication
 * synchronisation and forced medication push each throw UnsupportedOfflineException at once, so
 * none of them returns a validation result offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.VitalinkService;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;

public class VitalinkServiceOffline implements VitalinkService {

    @Override
    public void synchroniseVaccination(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public MedicationSchemeValidationResult synchroniseMedication(final FXPatient patient, final String mibomaNumber) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public MedicationSchemeValidationResult forcePushMedication(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }
}
