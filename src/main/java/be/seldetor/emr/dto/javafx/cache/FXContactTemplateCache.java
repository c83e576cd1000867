package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXContactTemplate;

/**
 * The cache for {@link FXContactTemplate}s.
 */
public interface FXContactTemplateCache<T extends FXContactTemplate> extends FXTemplateCache<T> {}
