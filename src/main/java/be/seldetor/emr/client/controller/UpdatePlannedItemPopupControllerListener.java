/*
 * Declares one callback that hands listeners a List of FXPlannedItem.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlannedItemPopupControllerListener {

    void onPlannedItemUpdate(List<FXPlannedItem> planning);
}
