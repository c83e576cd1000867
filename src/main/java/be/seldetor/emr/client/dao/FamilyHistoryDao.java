/*
 * Family history DAO that inherits the generic risk lookups for FXFamilyHistory and adds nothing.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;

public interface FamilyHistoryDao extends GenericRiskDao<FXFamilyHistory> {

}
