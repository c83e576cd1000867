package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXNormalCommentContent;

/**
 * The Dao for {@link FXNormalCommentContent}s.
 */
public interface FXNormalCommentContentDao<T extends FXNormalCommentContent> extends FXCommentContentDao<T> {}
