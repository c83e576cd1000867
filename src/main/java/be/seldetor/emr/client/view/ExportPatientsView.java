/*
 * Combined export view that can show a loading mask with a message and update the mask's progress
 * as a double.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * View combining the search view and the form view
 */
public interface ExportPatientsView extends View, HasListeners<ExportPatientsViewListener> {
    void showLoadingMask(String message);

    void setLoadingMaskProgress(double progress);
}
