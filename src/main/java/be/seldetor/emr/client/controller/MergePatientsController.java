/*
 * Redeclares refresh from Controller without changing its signature.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface MergePatientsController extends Controller, HasListeners<MergePatientsControllerListener> {
    @Override
    void refresh();
}
