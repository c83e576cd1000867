/*
 * Every operation of GMRResultService in the offline context, including create, update, both
 * deletes, lookup by id and the overview list, throws UnsupportedOfflineException instead of
 * returning a result.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.GMRResultService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class GMRResultServiceOffline extends AbstractEntityServiceBase<FXGMRResult> implements GMRResultService {

    @Inject
    public GMRResultServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXGMRResult> syncAndDetachStrategy) {
        // Only forwards its arguments to the base constructor; no state is kept here.
        super(injector, syncAndDetachStrategy);
    }

    @Override
    public FXGMRResult create(final FXGMRResult entity) {
        // Thrown without a message, unlike the insurability lookup, which passes a translated one.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXGMRResult update(final FXGMRResult entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXGMRResult delete(final FXGMRResult entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXGMRResultOverviewDisplayData> findAllOverviewDisplayData() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXGMRResult findById(final Long id) {
        throw new UnsupportedOfflineException();
    }

    /**
     * This overload takes overview display data instead of the entity and is rejected the same way
     * as the entity delete.
     */
    @Override
    public void delete(final FXGMRResultOverviewDisplayData displayData) {
        throw new UnsupportedOfflineException();
    }
}
