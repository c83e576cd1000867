/*
 * Proposal events: a request to open a patient record, and a new count of prescription proposals.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller Listener
 */
public interface ProposalControllerListener {

    void onOpenPatientRecord(FXPatient fxPatient);

    void onPrescriptionProposalCountUpdate(int count);
}
