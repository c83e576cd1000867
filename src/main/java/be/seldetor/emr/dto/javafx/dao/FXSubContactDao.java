package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXSubContact;

/**
 * The Dao for {@link FXSubContact}s.
 */
public interface FXSubContactDao<T extends FXSubContact> extends FXRecordItemDao<T> {}
