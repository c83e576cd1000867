/*
 * Binds the generic entity operations to FXMomentOfIntakeTemplate without adding queries.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;

public interface MomentOfIntakeTemplateDao extends AbstractEntityDao<FXMomentOfIntakeTemplate> {

}
