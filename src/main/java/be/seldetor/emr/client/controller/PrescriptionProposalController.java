/*
 * Controller for prescription proposals. It takes listeners through HasListeners and is narrowed
 * to one patient through setPatientFilter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface PrescriptionProposalController extends Controller, HasListeners<PrescriptionProposalControllerListener> {

    /**
     * isInInquiryMode is a boxed Boolean rather than a primitive, so null is a possible argument.
     */
    void setPatientFilter(final FXPatient fxPatient, final Boolean isInInquiryMode);
}
