package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXDayNumberCodedPosologyRegimeEntry;

/**
 * The Dao for {@link FXDayNumberCodedPosologyRegimeEntry}s.
 */
public interface FXDayNumberCodedPosologyRegimeEntryDao<T extends FXDayNumberCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryDao<T> {}
