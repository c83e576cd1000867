package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

/**
 * The cache for {@link FXPlannedItem}s.
 */
public interface FXPlannedItemCache<T extends FXPlannedItem> extends FXSubContactItemCache<T> {}
