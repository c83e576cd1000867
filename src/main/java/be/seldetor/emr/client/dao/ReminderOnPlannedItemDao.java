/*
 * Adds a lookup for reminders tied to one planned item; unlike most lookups here, it takes no
 * patient argument.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;

import java.util.List;

public interface ReminderOnPlannedItemDao extends SubContactItemDao<FXReminderOnPlannedItem> {

    static final String PLANNED_ITEM = "plannedItem";

    List<FXReminderOnPlannedItem> findByPlannedItem(FXPlannedItem plannedItem);
}
