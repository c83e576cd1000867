package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessageMetadata;

/**
 * The Dao for {@link FXMessageMetadata}s.
 */
public interface FXMessageMetadataDao<T extends FXMessageMetadata> extends FXVersionableEntityDao<T> {}
