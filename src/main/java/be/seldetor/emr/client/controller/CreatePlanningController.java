/*
 * Declares a controller contract for creating an FXPlannedItem. Besides the model and the patient,
 * it carries two boolean flags for the screen that opened it, exposes save, and lets callers hide
 * its loading mask.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface CreatePlanningController extends Controller, HasListeners<CreatePlanningControllerListener> {

    void setModel(FXPlannedItem bean);

    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    boolean isFromStatisticsScreen();

    void setFromStatisticsScreen(boolean fromStatisticsScreen);

    /**
     * Redeclares refresh from Controller without changing its signature.
     */
    @Override
    void refresh();

    FXPatient getPatient();

    void setPatient(final FXPatient patient);

    void save();

    void hideLoadingMask();
}
