package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;

/**
 * The Dao for {@link FXReminderOnPlannedItem}s.
 */
public interface FXReminderOnPlannedItemDao<T extends FXReminderOnPlannedItem> extends FXSubContactItemDao<T> {}
