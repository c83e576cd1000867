package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;

/**
 * The Dao for {@link FXPrescriptionEntry}s.
 */
public interface FXPrescriptionEntryDao<T extends FXPrescriptionEntry> extends FXAbstractEntityDao<T> {}
