package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXRiskInformation;

/**
 * The Dao for {@link FXRiskInformation}s.
 */
public interface FXRiskInformationDao<T extends FXRiskInformation> extends FXRiskDao<T> {}
