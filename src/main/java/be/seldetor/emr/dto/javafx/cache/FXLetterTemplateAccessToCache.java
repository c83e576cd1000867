package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;

/**
 * The cache for {@link FXLetterTemplateAccessTo}s.
 */
public interface FXLetterTemplateAccessToCache<T extends FXLetterTemplateAccessTo> extends FXAccessToCache<T> {}
