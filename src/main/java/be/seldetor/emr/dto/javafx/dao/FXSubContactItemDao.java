package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

/**
 * The Dao for {@link FXSubContactItem}s.
 */
public interface FXSubContactItemDao<T extends FXSubContactItem> extends FXPatientRecordItemDao<T> {}
