package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXDeliveredMedicationInformation;

/**
 * The Dao for {@link FXDeliveredMedicationInformation}s.
 */
public interface FXDeliveredMedicationInformationDao<T extends FXDeliveredMedicationInformation> extends FXOutdateableEntityDao<T> {}
