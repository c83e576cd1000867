package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXOKIDORule;

/**
 * The cache for {@link FXOKIDORule}s.
 */
public interface FXOKIDORuleCache<T extends FXOKIDORule> extends FXSubContactItemCache<T> {}
