/*
 * Offline form of the custom indication service in which every operation, reads included, throws
 * UnsupportedOfflineException. Callers that reach it while offline must catch that exception,
 * because no method returns a value or falls back to local data.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.CustomIndicationService;
import be.seldetor.emr.client.service.impl.VersionableEntityServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Set;

@ContextScoped
public class CustomIndicationServiceOffline extends VersionableEntityServiceBase<FXCustomIndication> implements CustomIndicationService {
    @Inject
    public CustomIndicationServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXCustomIndication> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    @Override
    public FXCustomIndication create(FXCustomIndication entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomIndication update(FXCustomIndication entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomIndication delete(FXCustomIndication entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXCustomIndication> findAll() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheByIds(Set<Long> id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomIndication findCachedById(final Long id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomIndication findById(Long id) {
        throw new UnsupportedOfflineException();
    }
}
