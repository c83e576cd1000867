package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;

/**
 * The Dao for {@link FXPrescriptionFeedback}s.
 */
public interface FXPrescriptionFeedbackDao<T extends FXPrescriptionFeedback> extends FXOutdateableEntityDao<T> {}
