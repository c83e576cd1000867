package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXEigenTstCommentContent;

/**
 * The cache for {@link FXEigenTstCommentContent}s.
 */
public interface FXEigenTstCommentContentCache<T extends FXEigenTstCommentContent> extends FXCommentContentCache<T> {}
