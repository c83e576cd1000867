/*
 * Callback raised when editing a health approach creates an enrollment.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEnrollment;

public interface AbstractEditHealthApproachControllerListener {

    void onEnrollmentCreated(final FXEnrollment fxEnrollment);
    
}
