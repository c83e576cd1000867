package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXFreeTextPosology;

/**
 * The cache for {@link FXFreeTextPosology}s.
 */
public interface FXFreeTextPosologyCache<T extends FXFreeTextPosology> extends FXPosologyCache<T> {}
