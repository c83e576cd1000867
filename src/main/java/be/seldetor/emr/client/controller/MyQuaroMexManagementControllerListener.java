/*
 * Callbacks for offline operations and for a template management tab selection identified by an
 * ExtraSubModule.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.ExtraSubModule;

public interface MyQuaroMexManagementControllerListener {
    void onOperationPerformedInOfflineMode();

    void onTemplateManagementTabSelected(ExtraSubModule extraSubModule);
}
