package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPrescription;

/**
 * The cache for {@link FXPrescription}s.
 */
public interface FXPrescriptionCache<T extends FXPrescription> extends FXSubContactItemCache<T> {}
