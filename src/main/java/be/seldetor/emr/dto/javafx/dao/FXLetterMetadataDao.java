package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetterMetadata;

/**
 * The Dao for {@link FXLetterMetadata}s.
 */
public interface FXLetterMetadataDao<T extends FXLetterMetadata> extends FXRevisionableEntityDao<T> {}
