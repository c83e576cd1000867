package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessageReceiver;

/**
 * The cache for {@link FXMessageReceiver}s.
 */
public interface FXMessageReceiverCache<T extends FXMessageReceiver> extends FXVersionableEntityCache<T> {}
