/*
 * Patient import contract; refresh is redeclared from a supertype with the same signature.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ImportPatientsController extends Controller, HasListeners<ImportPatientsControllerListener> {

    @Override
    void refresh();

}
