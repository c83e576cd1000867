/*
 * Cache contract for risk-information entities, adding nothing beyond the risk cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXRiskInformation;

public interface FXRiskInformationCache<T extends FXRiskInformation> extends FXRiskCache<T> {}
