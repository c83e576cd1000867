package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCodeRank;

/**
 * The cache for {@link FXCodeRank}s.
 */
public interface FXCodeRankCache<T extends FXCodeRank> extends FXAbstractEntityCache<T> {}
