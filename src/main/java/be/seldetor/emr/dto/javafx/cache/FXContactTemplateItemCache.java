package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXContactTemplateItem;

/**
 * The cache for {@link FXContactTemplateItem}s.
 */
public interface FXContactTemplateItemCache<T extends FXContactTemplateItem> extends FXAbstractEntityCache<T> {}
