package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;

/**
 * The Dao for {@link FXPrescriptionNotification}s.
 */
public interface FXPrescriptionNotificationDao<T extends FXPrescriptionNotification> extends FXOutdateableEntityDao<T> {}
