package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

/**
 * The Dao for {@link FXPlannedItem}s.
 */
public interface FXPlannedItemDao<T extends FXPlannedItem> extends FXSubContactItemDao<T> {}
