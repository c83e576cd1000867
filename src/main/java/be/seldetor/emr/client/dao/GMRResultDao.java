/*
 * Base DAO for FXGMRResult, a class that DomainUtils.getDao has no entry for.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXGMRResult;

public interface GMRResultDao extends AbstractEntityDao<FXGMRResult> {

}
