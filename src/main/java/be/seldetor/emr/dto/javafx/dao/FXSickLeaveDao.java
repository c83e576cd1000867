package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXSickLeave;

/**
 * The Dao for {@link FXSickLeave}s.
 */
public interface FXSickLeaveDao<T extends FXSickLeave> extends FXSubContactItemDao<T> {}
