package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

/**
 * The Dao for {@link FXPatientRecordItem}s.
 */
public interface FXPatientRecordItemDao<T extends FXPatientRecordItem> extends FXRecordItemDao<T> {}
