package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

/**
 * The Dao for {@link FXParameterGroup}s.
 */
public interface FXParameterGroupDao<T extends FXParameterGroup> extends FXSubContactItemDao<T> {}
