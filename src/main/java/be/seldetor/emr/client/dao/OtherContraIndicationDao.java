/*
 * Binds the generic risk operations to FXOtherContraIndication without adding methods.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXOtherContraIndication;

public interface OtherContraIndicationDao extends GenericRiskDao<FXOtherContraIndication> {

}
