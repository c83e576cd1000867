package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetterReceiver;

/**
 * The cache for {@link FXLetterReceiver}s.
 */
public interface FXLetterReceiverCache<T extends FXLetterReceiver> extends FXRevisionableEntityCache<T> {}
