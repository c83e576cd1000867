/*
 * Binds the generic entity operations to FXInstitution and adds no queries of its own.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXInstitution;

public interface InstitutionDao extends AbstractEntityDao<FXInstitution> {

}
