package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCommentModule;

/**
 * The cache for {@link FXCommentModule}s.
 */
public interface FXCommentModuleCache<T extends FXCommentModule> extends FXAbstractEntityCache<T> {}
