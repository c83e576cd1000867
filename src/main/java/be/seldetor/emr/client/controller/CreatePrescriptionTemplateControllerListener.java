/*
 * Listener contract that also declares setLanguage, so implementers accept a Language as well as
 * receiving the outcome callbacks.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;

public interface CreatePrescriptionTemplateControllerListener {

    void onCancel();

    void onPrescriptionTemplateCreated();

    void onOperationPerformedInOfflineMode();

    void setLanguage(Language language);

}
