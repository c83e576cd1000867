/*
 * Controller for the prescription template overview that also handles shortcuts and holds a
 * display language. Its refresh takes a boolean load flag, and the implementation decides what
 * that flag does.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.common.enums.Language;

/**
 * Controller
 */
public interface PrescriptionTemplateOverviewController extends ShortcutHandler, Controller, HasListeners<PrescriptionTemplateOverviewControllerListener> {

    void refreshPrescriptionTemplateOverview(boolean load);

    @Override
    void onEditShortcutPressed();

    void setLanguage(Language language);
}
