package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetterReceiver;

/**
 * The Dao for {@link FXLetterReceiver}s.
 */
public interface FXLetterReceiverDao<T extends FXLetterReceiver> extends FXRevisionableEntityDao<T> {}
