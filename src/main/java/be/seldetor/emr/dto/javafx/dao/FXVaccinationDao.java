package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXVaccination;

/**
 * The Dao for {@link FXVaccination}s.
 */
public interface FXVaccinationDao<T extends FXVaccination> extends FXSubContactItemDao<T> {}
