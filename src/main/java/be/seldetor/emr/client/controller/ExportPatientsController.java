/*
 * Patient export contract whose only own member is refresh, redeclared from a parent interface.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ExportPatientsController extends Controller, HasListeners<ExportPatientsControllerListener> {


    @Override
    void refresh();
}
