package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;

/**
 * The Dao for {@link FXWeekdayCodedPosologyRegimeEntry}s.
 */
public interface FXWeekdayCodedPosologyRegimeEntryDao<T extends FXWeekdayCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryDao<T> {}
