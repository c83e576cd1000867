package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

/**
 * The Dao for {@link FXPregnancyFollowUpEntry}s.
 */
public interface FXPregnancyFollowUpEntryDao<T extends FXPregnancyFollowUpEntry> extends FXSubContactItemDao<T> {}
