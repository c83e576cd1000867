/*
 * Subcontact item service for reminders that adds a lookup of every reminder tied to a given
 * planned item.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;

import java.util.List;

public interface ReminderOnPlannedItemService extends SubContactItemService<FXReminderOnPlannedItem> {
    List<FXReminderOnPlannedItem> findByPlannedItem(FXPlannedItem fxPlannedItem);
}
