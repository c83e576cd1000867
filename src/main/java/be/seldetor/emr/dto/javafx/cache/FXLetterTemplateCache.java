package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;

/**
 * The cache for {@link FXLetterTemplate}s.
 */
public interface FXLetterTemplateCache<T extends FXLetterTemplate> extends FXTemplateCache<T> {}
