/*
 * Offline journal log service that keeps the base-class wiring but supports no journal operation.
 * Searching and exporting both throw UnsupportedOfflineException, so callers must handle that
 * exception whenever this implementation is the one in use.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.JournalLogService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.JournalLogServiceBase;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.List;

@ContextScoped
public class JournalLogServiceOffline
        extends JournalLogServiceBase
        implements JournalLogService {

    @Inject
    public JournalLogServiceOffline(final Injector injector,
                                    final RecordItemServiceVisitor recordItemServiceVisitor,
                                    final DynamicTransactionStrategy dynamicTransactionStrategy) {
        // All dependencies go straight to the base class; this class keeps no state of its own.
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
    }

    @Override
    public List<FXRecordItem> find(FXPatient patient, JournalSearchRequest request) {
        // No local search is done; the patient and request are ignored and the call always fails.
        throw new UnsupportedOfflineException();
    }

    @Override
    public void export(FXPatient patient, JournalSearchRequest searchRequest, File selectedDirectory) {
        // Export always fails as well, and nothing is written to the selected directory.
        throw new UnsupportedOfflineException();
    }
}
