package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMagistralMedicationEntry;

/**
 * The cache for {@link FXMagistralMedicationEntry}s.
 */
public interface FXMagistralMedicationEntryCache<T extends FXMagistralMedicationEntry> extends FXDeprecatedMedicationEntryCache<T> {}
