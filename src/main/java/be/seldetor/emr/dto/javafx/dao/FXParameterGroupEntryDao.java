package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

/**
 * The Dao for {@link FXParameterGroupEntry}s.
 */
public interface FXParameterGroupEntryDao<T extends FXParameterGroupEntry> extends FXSubContactItemDao<T> {}
