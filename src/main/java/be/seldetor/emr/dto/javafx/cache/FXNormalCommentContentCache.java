package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXNormalCommentContent;

/**
 * The cache for {@link FXNormalCommentContent}s.
 */
public interface FXNormalCommentContentCache<T extends FXNormalCommentContent> extends FXCommentContentCache<T> {}
