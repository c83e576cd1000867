package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCommentContent;

/**
 * The cache for {@link FXCommentContent}s.
 */
public interface FXCommentContentCache<T extends FXCommentContent> extends FXAbstractEntityCache<T> {}
