package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXNormalMedicationEntry;

/**
 * The cache for {@link FXNormalMedicationEntry}s.
 */
public interface FXNormalMedicationEntryCache<T extends FXNormalMedicationEntry> extends FXDeprecatedMedicationEntryCache<T> {}
