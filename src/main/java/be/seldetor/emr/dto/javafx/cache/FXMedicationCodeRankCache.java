package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;

/**
 * The cache for {@link FXMedicationCodeRank}s.
 */
public interface FXMedicationCodeRankCache<T extends FXMedicationCodeRank> extends FXAbstractEntityCache<T> {}
