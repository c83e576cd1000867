/*
 * Abstract base for institution services that passes the injector and sync strategy to the generic
 * entity service. Its overrides of processBeforeSync only delegate to the superclass.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public abstract class InstitutionServiceBase extends AbstractEntityServiceBase<FXInstitution> implements InstitutionService {

    @Inject
    public InstitutionServiceBase(final Injector injector,
            final SyncAndDetachStrategy<FXInstitution> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    @Override
    public FXInstitution processBeforeSync(final FXInstitution entity) {
        return super.processBeforeSync(entity);
    }

    @Override
    public List<FXInstitution> processBeforeSync(final List<FXInstitution> entities) {
        return super.processBeforeSync(entities);
    }

}
