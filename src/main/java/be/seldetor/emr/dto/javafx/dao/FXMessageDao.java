package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessage;

/**
 * The Dao for {@link FXMessage}s.
 */
public interface FXMessageDao<T extends FXMessage> extends FXVersionableEntityDao<T> {}
