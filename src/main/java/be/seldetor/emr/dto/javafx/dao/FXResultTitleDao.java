package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXResultTitle;

/**
 * The Dao for {@link FXResultTitle}s.
 */
public interface FXResultTitleDao<T extends FXResultTitle> extends FXResultEntryDao<T> {}
