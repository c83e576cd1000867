package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;

/**
 * The cache for {@link FXImportExportEntry}s.
 */
public interface FXImportExportEntryCache<T extends FXImportExportEntry> extends FXAbstractEntityCache<T> {}
