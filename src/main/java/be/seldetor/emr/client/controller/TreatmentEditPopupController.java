/*
 * Declares an edit popup controller for one FXTreatment, with the record language supplied through
 * a separate setter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentEditPopupController extends Controller, HasListeners<TreatmentEditPopupControllerListener> {
    void setRecordLanguage(Language recordLanguage);

    void setModel(FXTreatment model);

}
