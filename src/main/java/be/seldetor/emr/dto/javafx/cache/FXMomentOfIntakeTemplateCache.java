package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;

/**
 * The cache for {@link FXMomentOfIntakeTemplate}s.
 */
public interface FXMomentOfIntakeTemplateCache<T extends FXMomentOfIntakeTemplate> extends FXVersionableEntityCache<T> {}
