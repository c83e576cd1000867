package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;

/**
 * The cache for {@link FXPrescriptionEntry}s.
 */
public interface FXPrescriptionEntryCache<T extends FXPrescriptionEntry> extends FXAbstractEntityCache<T> {}
