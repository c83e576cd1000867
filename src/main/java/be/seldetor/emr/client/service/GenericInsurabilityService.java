/*
 * Single-call contract that asks for a patient's insurability in the context of a reimbursement
 * request and returns the response object. It declares no checked exceptions, so failures reach
 * callers unchecked.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;

public interface GenericInsurabilityService {
    /**
     * Retrieves the insurability of the patient.
     *
     * @param fxPatient
     *            the patient
     * @param referralReimbursement
     *            the reimbursement request
     * @return the insurability response
     */
    FXInsurabilityResponse findInsurability(final FXPatient fxPatient,
            final FXReimbursementRequest referralReimbursement);
}
