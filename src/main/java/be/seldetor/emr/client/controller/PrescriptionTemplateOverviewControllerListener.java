/*
 * Events from the template overview: a template chosen for edit or copy, an operation performed in
 * offline mode, and a language change.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

/**
 * Controller Listener
 */
public interface PrescriptionTemplateOverviewControllerListener {

    void onPrescriptionTemplateEdit(final FXPrescriptionTemplate fxPrescriptionTemplate);

    void onOperationPerformedInOfflineMode();

    void onPrescriptionTemplateCopy(FXPrescriptionTemplate fxPrescriptionTemplate);

    /**
     * This is a listener callback, distinct from the setLanguage on
     * PrescriptionTemplateOverviewController.
     */
    void setLanguage(Language language);
}
