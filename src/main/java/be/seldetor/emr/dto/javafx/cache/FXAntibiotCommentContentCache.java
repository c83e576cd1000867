package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAntibiotCommentContent;

/**
 * The cache for {@link FXAntibiotCommentContent}s.
 */
public interface FXAntibiotCommentContentCache<T extends FXAntibiotCommentContent> extends FXCommentContentCache<T> {}
