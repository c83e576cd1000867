package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXRefWaardeCommentContent;

/**
 * The cache for {@link FXRefWaardeCommentContent}s.
 */
public interface FXRefWaardeCommentContentCache<T extends FXRefWaardeCommentContent> extends FXCommentContentCache<T> {}
