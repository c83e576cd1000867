package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessageDocument;

/**
 * The Dao for {@link FXMessageDocument}s.
 */
public interface FXMessageDocumentDao<T extends FXMessageDocument> extends FXVersionableEntityDao<T> {}
