package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;

/**
 * The Dao for {@link FXDateCodedPosologyRegimeEntry}s.
 */
public interface FXDateCodedPosologyRegimeEntryDao<T extends FXDateCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryDao<T> {}
