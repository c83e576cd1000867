package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

/**
 * The cache for {@link FXPregnancyFollowUpEntry}s.
 */
public interface FXPregnancyFollowUpEntryCache<T extends FXPregnancyFollowUpEntry> extends FXSubContactItemCache<T> {}
