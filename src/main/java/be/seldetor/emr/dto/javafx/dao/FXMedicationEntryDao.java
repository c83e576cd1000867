package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

/**
 * The Dao for {@link FXMedicationEntry}s.
 */
public interface FXMedicationEntryDao<T extends FXMedicationEntry> extends FXSubContactItemDao<T> {}
