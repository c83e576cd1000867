package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;

/**
 * The Dao for {@link FXImportExportEntry}s.
 */
public interface FXImportExportEntryDao<T extends FXImportExportEntry> extends FXAbstractEntityDao<T> {}
