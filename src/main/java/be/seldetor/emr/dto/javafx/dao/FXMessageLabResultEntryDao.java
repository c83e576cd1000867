package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;

/**
 * The Dao for {@link FXMessageLabResultEntry}s.
 */
public interface FXMessageLabResultEntryDao<T extends FXMessageLabResultEntry> extends FXVersionableEntityDao<T> {}
