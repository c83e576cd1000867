package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXFreeTextMedicationEntry;

/**
 * The cache for {@link FXFreeTextMedicationEntry}s.
 */
public interface FXFreeTextMedicationEntryCache<T extends FXFreeTextMedicationEntry> extends FXDeprecatedMedicationEntryCache<T> {}
