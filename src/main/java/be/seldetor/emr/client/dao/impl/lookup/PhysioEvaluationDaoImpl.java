/*
 * Gives PhysioEvaluation entities a Guice singleton DAO whose query methods all come from
 * DescriptionLookupEntityDaoImpl; the constructor only passes the injector and entity class up.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PhysioEvaluationDao;
import be.seldetor.emr.common.lookup.PhysioEvaluation;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class PhysioEvaluationDaoImpl extends DescriptionLookupEntityDaoImpl<PhysioEvaluation> implements PhysioEvaluationDao {

    @Inject
    public PhysioEvaluationDaoImpl(final Injector injector) {
        super(injector, PhysioEvaluation.class);
    }
}
