package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;

/**
 * The cache for {@link FXPrescriptionNotification}s.
 */
public interface FXPrescriptionNotificationCache<T extends FXPrescriptionNotification> extends FXOutdateableEntityCache<T> {}
