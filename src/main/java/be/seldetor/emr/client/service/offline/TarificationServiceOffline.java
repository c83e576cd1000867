/*
 * Stands in for the tarification service in offline mode. Every operation that would create a
 * session, download print or file jobs, or fetch the forfait status, version, memo codes or New
 * Deal status throws UnsupportedOfflineException, so callers must handle that exception. Two
 * methods are harmless instead: tarificationSessionNeeded answers false and
 * deleteTarificationSession does nothing, so code that checks for a session or tears one down runs
 * without error. The class is context-scoped and keeps no state of its own.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.TarificationNewDealStatus;
import be.seldetor.emr.bindings.corilus.tarifplus.TarificationVersion;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.dto.response.TarifPlusFileJobResponse;
import be.seldetor.emr.common.dto.response.TarifPlusPrintJobResponse;
import be.seldetor.emr.common.dto.response.TarifPlusTarificationSessionKey;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class TarificationServiceOffline extends ServiceBase implements TarificationService {

    /**
     * There are no dependencies; the annotated no-argument constructor lets the injector build the
     * class.
     */
    @Inject
    public TarificationServiceOffline() {
        // This is intentional
    }

    @Override
    public TarifPlusApplicationSessionKey createApplicationSession() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public TarifPlusTarificationSessionKey createTarificationSession(final FXContact contact, final boolean eFact, final boolean patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public boolean tarificationSessionNeeded(final FXContact contact) {
        // A false answer tells callers that no session is required, which keeps them away from
        // createTarificationSession, since that method throws here.
        return false;
    }

    @Override
    public void deleteTarificationSession(final FXContact contact) {
        // This is intentional
    }

    @Override
    public TarifPlusPrintJobResponse downloadPrintJobPDFs(final String printJobId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public TarifPlusFileJobResponse downloadFileJob(final String fileJobId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXTarifPlusForfaitPatientStatus getForfaitPatientStatus(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public TarificationVersion getVersion() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<MemoCode> getMemoCodes() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public TarificationNewDealStatus getNewDealStatus() {
        throw new UnsupportedOfflineException();
    }

}
