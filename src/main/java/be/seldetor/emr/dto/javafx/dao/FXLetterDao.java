package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetter;

/**
 * The Dao for {@link FXLetter}s.
 */
public interface FXLetterDao<T extends FXLetter> extends FXSubContactItemDao<T> {}
