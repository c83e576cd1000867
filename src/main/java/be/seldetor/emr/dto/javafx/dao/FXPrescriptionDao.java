package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPrescription;

/**
 * The Dao for {@link FXPrescription}s.
 */
public interface FXPrescriptionDao<T extends FXPrescription> extends FXSubContactItemDao<T> {}
