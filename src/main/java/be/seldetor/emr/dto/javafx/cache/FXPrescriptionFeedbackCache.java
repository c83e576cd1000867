package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;

/**
 * The cache for {@link FXPrescriptionFeedback}s.
 */
public interface FXPrescriptionFeedbackCache<T extends FXPrescriptionFeedback> extends FXOutdateableEntityCache<T> {}
