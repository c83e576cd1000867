/*
 * Controller for editing prescription templates that is also a ShortcutHandler. It saves,
 * refreshes and opens a creation view, and it reports to PrescriptionTemplateControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;

/**
 * Controller
 */

public interface PrescriptionTemplateController extends ShortcutHandler, Controller, HasListeners<PrescriptionTemplateControllerListener> {

    void save();

    @Override
    void refresh();

    @Override
    void onEditShortcutPressed();

    void openCreatePrescriptionTemplateView();
}
