package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXParameterSet;

/**
 * The cache for {@link FXParameterSet}s.
 */
public interface FXParameterSetCache<T extends FXParameterSet> extends FXTemplateCache<T> {}
