/*
 * Offline form of the global patient record item service; its single operation, collecting Sumehr
 * V2 items for a patient, always throws UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.GlobalPatientRecordItemService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class GlobalPatientRecordItemServiceOffline extends DynamicServiceBase implements GlobalPatientRecordItemService {

    @Inject
    public GlobalPatientRecordItemServiceOffline(final Injector injector,
                                          final RecordItemServiceVisitor recordItemServiceVisitor,
                                          final DynamicTransactionStrategy dynamicTransactionStrategy) {
        // Dependencies are handed to DynamicServiceBase; the class itself keeps no fields.
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
    }

    @Override
    public List<FXPatientRecordItem> getSumehrV2Items(final FXPatient patient) {
        // Thrown with no message and before the patient is read, so even a null patient produces
        // this exception.
        throw new UnsupportedOfflineException();
    }
}
