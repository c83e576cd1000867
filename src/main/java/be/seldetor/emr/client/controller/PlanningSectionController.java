/*
 * Declares a SectionController variant that accepts FXPlannedItem lines and notifies
 * PlanningSectionControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface PlanningSectionController extends SectionController, HasListeners<PlanningSectionControllerListener> {

    void addPlannedItemLine(FXPlannedItem model);

}
