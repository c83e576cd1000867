package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXManagementParameterTitle;

/**
 * The Dao for {@link FXManagementParameterTitle}s.
 */
public interface FXManagementParameterTitleDao<T extends FXManagementParameterTitle> extends FXAbstractEntityDao<T> {}
