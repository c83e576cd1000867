/*
 * Outcome of the planned item popup: either the list of items to update or a cancel.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlannedItemPopupViewListener {
    
    void onPlannedItemUpdate(List<FXPlannedItem> plannedItems);

    void onPlannedItemUpdateCancel();
}
