package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXManagementParameterTitle;

/**
 * The cache for {@link FXManagementParameterTitle}s.
 */
public interface FXManagementParameterTitleCache<T extends FXManagementParameterTitle> extends FXAbstractEntityCache<T> {}
