package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXResultEntry;

/**
 * The Dao for {@link FXResultEntry}s.
 */
public interface FXResultEntryDao<T extends FXResultEntry> extends FXRevisionableEntityDao<T> {}
