/*
 * Document upload controller that redeclares refresh from Controller and adds save, reporting
 * through DocumentUploadControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface DocumentUploadController extends Controller, HasListeners<DocumentUploadControllerListener> {
    @Override
    void refresh();

    void save();
}
