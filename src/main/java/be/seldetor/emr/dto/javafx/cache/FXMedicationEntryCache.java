package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

/**
 * The cache for {@link FXMedicationEntry}s.
 */
public interface FXMedicationEntryCache<T extends FXMedicationEntry> extends FXSubContactItemCache<T> {}
