/*
 * Binds the generic risk lookups to risk information and adds nothing.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXRiskInformation;

public interface RiskInformationDao extends GenericRiskDao<FXRiskInformation> {

}
