/*
 * Controller for an insurability popup showing a health insurance model.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;

public interface AbstractInsurabilityPopupController extends Controller {

    void setModel(final FXHealthInsurance model);

}
