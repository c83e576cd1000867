package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;

/**
 * The cache for {@link FXReminderOnPlannedItem}s.
 */
public interface FXReminderOnPlannedItemCache<T extends FXReminderOnPlannedItem> extends FXSubContactItemCache<T> {}
