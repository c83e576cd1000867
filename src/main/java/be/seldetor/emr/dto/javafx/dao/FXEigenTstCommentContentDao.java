package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXEigenTstCommentContent;

/**
 * The Dao for {@link FXEigenTstCommentContent}s.
 */
public interface FXEigenTstCommentContentDao<T extends FXEigenTstCommentContent> extends FXCommentContentDao<T> {}
