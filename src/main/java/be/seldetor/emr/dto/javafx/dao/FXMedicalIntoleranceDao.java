package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;

/**
 * The Dao for {@link FXMedicalIntolerance}s.
 */
public interface FXMedicalIntoleranceDao<T extends FXMedicalIntolerance> extends FXContraIndicationDao<T> {}
