package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXContactTemplateAccessTo;

/**
 * The cache for {@link FXContactTemplateAccessTo}s.
 */
public interface FXContactTemplateAccessToCache<T extends FXContactTemplateAccessTo> extends FXAccessToCache<T> {}
