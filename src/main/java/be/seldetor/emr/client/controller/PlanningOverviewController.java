/*
 * Declares a planning overview controller that loads, prints and deletes planned items for a
 * patient and reports to PlanningOverviewControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface PlanningOverviewController extends Controller, HasListeners<PlanningOverviewControllerListener> {

    void setPatient(final FXPatient patient);

    void onPrintOverview();

    /**
     * Passing true also forces consents to be reloaded.
     */
    void loadPlanningItems(boolean forceConsentReload);

    void deletePlannedItemFromList(FXPlannedItem item);

    void onEditShortcutPressed();

    void delete();
}
