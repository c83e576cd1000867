package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXExportPreference;

/**
 * The Dao for {@link FXExportPreference}s.
 */
public interface FXExportPreferenceDao<T extends FXExportPreference> extends FXAbstractEntityDao<T> {}
