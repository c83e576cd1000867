package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;

/**
 * The Dao for {@link FXSickLeaveInhibitionEntry}s.
 */
public interface FXSickLeaveInhibitionEntryDao<T extends FXSickLeaveInhibitionEntry> extends FXAbstractEntityDao<T> {}
