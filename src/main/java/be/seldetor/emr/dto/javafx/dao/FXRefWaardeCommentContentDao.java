package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXRefWaardeCommentContent;

/**
 * The Dao for {@link FXRefWaardeCommentContent}s.
 */
public interface FXRefWaardeCommentContentDao<T extends FXRefWaardeCommentContent> extends FXCommentContentDao<T> {}
