package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDeprecatedMedicationEntry;

/**
 * The cache for {@link FXDeprecatedMedicationEntry}s.
 */
public interface FXDeprecatedMedicationEntryCache<T extends FXDeprecatedMedicationEntry> extends FXDeprecatedSubContactItemCache<T> {}
