package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLabResultEntry;

/**
 * The Dao for {@link FXLabResultEntry}s.
 */
public interface FXLabResultEntryDao<T extends FXLabResultEntry> extends FXSubContactItemDao<T> {}
