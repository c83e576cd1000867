/*
 * Summary view actions: closing, choosing a record tab, opening a linked patient, opening the
 * TarifPlus patient overview, or onOpenOwnPatient.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientSummaryViewListener {

    void onClose();

    void onPatientTabSelected(PatientRecordTabViewEnum tab);

    void onPatientSelected(FXPatient patient);

    void onOpenTarifPlusPatientOverview();

    void onOpenOwnPatient();
}
