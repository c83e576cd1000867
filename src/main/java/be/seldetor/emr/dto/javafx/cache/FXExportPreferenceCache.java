package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXExportPreference;

/**
 * The cache for {@link FXExportPreference}s.
 */
public interface FXExportPreferenceCache<T extends FXExportPreference> extends FXAbstractEntityCache<T> {}
