package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessage;

/**
 * The cache for {@link FXMessage}s.
 */
public interface FXMessageCache<T extends FXMessage> extends FXVersionableEntityCache<T> {}
