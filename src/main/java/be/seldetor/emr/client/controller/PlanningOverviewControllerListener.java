/*
 * Callbacks from the planning overview. The modification callback passes both the previous and the
 * new FXPlannedItem, so a listener can compare the two or replace the entry.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface PlanningOverviewControllerListener {

    void onPlannedItemEdit(FXPlannedItem fxPlannedItem);

    void onPlannedItemModified(FXPlannedItem oldItem, FXPlannedItem newItem);

    void onPlannedItemDeleted();

    void onDocumentCreated(FXLetter fxLetter);

    void onConsentsDeleted();
}
