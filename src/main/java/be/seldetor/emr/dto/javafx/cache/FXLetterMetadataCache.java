package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetterMetadata;

/**
 * The cache for {@link FXLetterMetadata}s.
 */
public interface FXLetterMetadataCache<T extends FXLetterMetadata> extends FXRevisionableEntityCache<T> {}
