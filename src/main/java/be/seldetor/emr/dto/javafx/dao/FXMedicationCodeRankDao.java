package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;

/**
 * The Dao for {@link FXMedicationCodeRank}s.
 */
public interface FXMedicationCodeRankDao<T extends FXMedicationCodeRank> extends FXAbstractEntityDao<T> {}
