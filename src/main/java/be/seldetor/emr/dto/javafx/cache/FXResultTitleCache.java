package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXResultTitle;

/**
 * The cache for {@link FXResultTitle}s.
 */
public interface FXResultTitleCache<T extends FXResultTitle> extends FXResultEntryCache<T> {}
