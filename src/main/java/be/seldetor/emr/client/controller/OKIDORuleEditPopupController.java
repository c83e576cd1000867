/*
 * Popup controller for editing one FXOKIDORule: the caller supplies the rule through setModel and
 * the record Language, and the result comes back through the listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXOKIDORule;

public interface OKIDORuleEditPopupController extends Controller, HasListeners<OKIDORuleEditPopupControllerListener> {

    void setRecordLanguage(Language recordLanguage);

    void setModel(FXOKIDORule model);
}
