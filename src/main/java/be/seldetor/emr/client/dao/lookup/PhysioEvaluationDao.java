/*
 * Inherits the description-based lookup operations for PhysioEvaluation entities and adds nothing.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.PhysioEvaluation;

public interface PhysioEvaluationDao extends DescriptionLookupEntityDao<PhysioEvaluation> {

}
