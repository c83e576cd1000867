package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXFreeTextPosology;

/**
 * The Dao for {@link FXFreeTextPosology}s.
 */
public interface FXFreeTextPosologyDao<T extends FXFreeTextPosology> extends FXPosologyDao<T> {}
