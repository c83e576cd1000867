/*
 * Queues diagnostic information and client performance counters for sending instead of posting
 * them directly. Each log method reads its REST path from configuration and hands the object to
 * the synchronisation service as a POST.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.DiagnosticInformationService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXClientPerformanceCounters;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;

import jakarta.inject.Inject;

public class DiagnosticInformationServiceOffline extends ServiceBase implements DiagnosticInformationService {

    protected final SynchronisationService synchronisationService;
    protected final LocalContext context;

    @Inject
    public DiagnosticInformationServiceOffline(SynchronisationService synchronisationService, final LocalContext context) {
        this.context = context;
        this.synchronisationService = synchronisationService;
    }

    @Override
    public void log(final FXDiagnosticInformation diagnosticInformation) {
        // The endpoint key differs per overload; the assert on the next line checks that the
        // property exists only when assertions are enabled.
        String wsPath = Configuration.getProperty("rest.endpoint.diagnosticinformation.log");
        assert wsPath != null;
        synchronisationService.add(diagnosticInformation, wsPath, HttpRequestType.POST);
    }

    @Override
    public void log(final FXClientPerformanceCounters clientPerformanceInformation) {
        // Same flow as the other overload, with the performance counters endpoint key.
        String wsPath = Configuration.getProperty("rest.endpoint.diagnosticinformation.logClientPerformance");
        assert wsPath != null;
        synchronisationService.add(clientPerformanceInformation, wsPath, HttpRequestType.POST);
    }

}
