/*
 * Abstract base for current insurance data services that reuses the generic entity service but
 * does not allow deletion.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

public abstract class InsuranceCurrentDataServiceBase extends AbstractEntityServiceBase<FXInsuranceCurrentData>
        implements InsuranceCurrentDataService {

    public InsuranceCurrentDataServiceBase(final Injector injector,
                                           final SyncAndDetachStrategy<FXInsuranceCurrentData> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    @Override
    public FXInsuranceCurrentData delete(final FXInsuranceCurrentData entity) {
        throw new UnsupportedOperationException();
    }
}
