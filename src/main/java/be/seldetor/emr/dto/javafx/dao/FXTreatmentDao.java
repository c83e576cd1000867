package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXTreatment;

/**
 * The Dao for {@link FXTreatment}s.
 */
public interface FXTreatmentDao<T extends FXTreatment> extends FXSubContactItemDao<T> {}
