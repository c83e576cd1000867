package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessageMetadata;

/**
 * The cache for {@link FXMessageMetadata}s.
 */
public interface FXMessageMetadataCache<T extends FXMessageMetadata> extends FXVersionableEntityCache<T> {}
