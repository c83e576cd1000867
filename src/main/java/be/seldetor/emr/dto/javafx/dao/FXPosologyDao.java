package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPosology;

/**
 * The Dao for {@link FXPosology}s.
 */
public interface FXPosologyDao<T extends FXPosology> extends FXAbstractEntityDao<T> {}
