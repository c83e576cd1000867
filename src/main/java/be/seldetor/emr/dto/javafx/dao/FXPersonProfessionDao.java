package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPersonProfession;

/**
 * The Dao for {@link FXPersonProfession}s.
 */
public interface FXPersonProfessionDao<T extends FXPersonProfession> extends FXAbstractEntityDao<T> {}
