package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDeliveredMedicationInformation;

/**
 * The cache for {@link FXDeliveredMedicationInformation}s.
 */
public interface FXDeliveredMedicationInformationCache<T extends FXDeliveredMedicationInformation> extends FXOutdateableEntityCache<T> {}
