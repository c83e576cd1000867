/*
 * Exposes the protected sync and detach helpers of DynamicServiceBase as the public DynamicService
 * API, as a singleton. Each override only forwards to the base class, so grouping, result ordering
 * and null handling behave exactly as they do there. The injected transaction strategy decides
 * whether syncing locks on the persistence layer or runs directly.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.DynamicService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.List;

@Singleton
public class DynamicServiceImpl extends DynamicServiceBase implements DynamicService {

    @Inject
    public DynamicServiceImpl(final Injector injector,
                              final RecordItemServiceVisitor recordItemServiceVisitor,
                              final DynamicTransactionStrategy dynamicTransactionStrategy) {
        // All three dependencies go to the base constructor untouched; this class keeps no state
        // of its own.
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
    }

    @Override
    public <T extends FXRecordItem> T syncAndDetach(T item, FXPatient patient) {
        return super.syncAndDetach(item, patient);
    }

    @Override
    public <T extends FXRecordItem> List<T> syncAndDetachAll(Collection<T> items, FXPatient patient) {
        return super.syncAndDetachAll(items, patient);
    }

    @Override
    public <T extends FXRecordItem> T detach(T item) {
        return super.detach(item);
    }

    @Override
    public <T extends FXRecordItem> List<T> detachAll(Collection<T> items) {
        return super.detachAll(items);
    }
}
