package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPosologyTemplate;

/**
 * The cache for {@link FXPosologyTemplate}s.
 */
public interface FXPosologyTemplateCache<T extends FXPosologyTemplate> extends FXVersionableEntityCache<T> {}
