/*
 * Carries, immutably, the choices gathered for one attestation request: patient, sick leave,
 * selected destinations, diagnoses plus a separate other diagnose, chosen periods, contact person
 * and delivery flags. publishHelena is a boxed Boolean, so unlike sendToEbox and sendToPrint it
 * can be null.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.List;

public record AttestationRequestRecord(FXPatient patient, FXSickLeave sickLeave,
                                       List<Destination> attestationDestinations,
                                       List<Diagnose> diagnoses, Diagnose otherDiagnose,
                                       List<FXPeriod> selectedPeriods,
                                       FXContactPerson selectedContactPerson,
                                       boolean sendToEbox,
                                       boolean sendToPrint,
                                       Boolean publishHelena) {
}
