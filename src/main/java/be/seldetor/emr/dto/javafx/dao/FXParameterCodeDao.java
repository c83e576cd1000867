package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXParameterCode;

/**
 * The Dao for {@link FXParameterCode}s.
 */
public interface FXParameterCodeDao<T extends FXParameterCode> extends FXAbstractEntityDao<T> {}
