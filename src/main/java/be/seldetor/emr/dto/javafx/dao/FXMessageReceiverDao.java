package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessageReceiver;

/**
 * The Dao for {@link FXMessageReceiver}s.
 */
public interface FXMessageReceiverDao<T extends FXMessageReceiver> extends FXVersionableEntityDao<T> {}
