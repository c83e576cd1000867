/*
 * Provides a no-op tracking service for offline mode. Every track method has an empty body,
 * whether for login, contacts, AI ratings, configuration tabs, merges, imports, exports or
 * statistics. Usage events raised while offline are therefore dropped: they are not sent, queued
 * or stored, and nothing is thrown. Callers can use the same tracking calls in both modes without
 * checks or exception handling, and arguments such as the rating, contact or OKIDO type are never
 * read, so null values have no effect.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;

/**
 * Holds no state and declares no constructor, so the implicit no-argument constructor is the only
 * way it is built.
 */
@ContextScoped
public class MatomoTrackingServiceOffline implements MatomoTrackingService {
    @Override
    public void trackLogin() {

    }

    @Override
    public void trackRatingAi(String rating) {

    }

    @Override
    public void trackContact(FXContact contact) {

    }

    @Override
    public void trackAiAssistantManualReload() {

    }

    @Override
    public void trackBelraiOpened() {

    }

    @Override
    public void trackBelraiDownloaded() {

    }

    @Override
    public void trackCebamOpened() {

    }

    @Override
    public void trackLoggingJournalOpened() {

    }

    @Override
    public void trackLoggingJournalSearched() {

    }

    @Override
    public void trackLoggingJournalExported() {

    }

    @Override
    public void trackLoggingContactOpened() {

    }

    @Override
    public void trackLoggingContactSearched() {

    }

    @Override
    public void trackLoggingContactExported() {

    }

    @Override
    public void trackCareElementsOpened() {

    }

    @Override
    public void trackCareElementEdited() {

    }

    @Override
    public void trackCareElementDeleted() {

    }

    @Override
    public void trackParametersOpened() {

    }

    @Override
    public void trackParameterGroupCreated() {

    }

    @Override
    public void trackParameterGroupEdited() {

    }

    @Override
    public void trackParameterGroupDeleted() {

    }

    /**
     * The OKIDO type is unused, so events for every type are dropped alike.
     */
    @Override
    public void trackOKIDOOpened(OKIDOType okidoType) {

    }

    @Override
    public void trackOKIDORuleAdded(OKIDOType okidoType) {

    }

    @Override
    public void trackReimbursementOpened() {

    }

    @Override
    public void trackReimbursementHistoryOpened() {

    }

    @Override
    public void trackReimbursementSearchOpened() {

    }

    @Override
    public void trackJournalOKIDOTypeFilterApplied() {

    }

    @Override
    public void trackJournalPhysioFilterApplied() {

    }

    @Override
    public void trackJournalHealthApproachSelected() {

    }

    @Override
    public void trackUserManagementOpened() {

    }

    @Override
    public void trackCreateUserFormOpened() {

    }

    @Override
    public void trackUserCreated() {

    }

    @Override
    public void trackEditUserFormOpened() {

    }

    @Override
    public void trackUserEdited() {

    }

    /**
     * The configuration tab openings and saves from here on are all dropped in the same way, with
     * no tab-specific handling.
     */
    @Override
    public void trackConfigApplicationUsageTabOpened() {

    }

    @Override
    public void trackConfigMessagesTabOpened() {

    }

    @Override
    public void trackConfigPrintTabOpened() {

    }

    @Override
    public void trackConfigInterfacesTabOpened() {

    }

    @Override
    public void trackConfigApplicationUsageSaved() {

    }

    @Override
    public void trackConfigMessagesSaved() {

    }

    @Override
    public void trackConfigPrintSaved() {

    }

    @Override
    public void trackConfigInterfacesSaved() {

    }

    @Override
    public void trackEhealthConfigOpened() {

    }

    @Override
    public void trackEhealthPersonalCertificateSaved() {

    }

    @Override
    public void trackEhealthPersonalCertificateDeleted() {

    }

    /**
     * Patient, episode and physio approach merge events leave no trace offline.
     */
    @Override
    public void trackPatientMergeOpened() {

    }

    @Override
    public void trackPatientMergeExecuted() {

    }

    @Override
    public void trackEpisodeMergeExecuted() {

    }

    @Override
    public void trackPhysioApproachMergeExecuted() {

    }

    @Override
    public void trackPatientExportOpened() {

    }

    @Override
    public void trackPatientExportExecuted() {

    }

    @Override
    public void trackPatientImportOpened() {

    }

    @Override
    public void trackPatientImportExecuted() {

    }

    @Override
    public void trackDocumentImportOpened() {

    }

    @Override
    public void trackDocumentImportSaved() {

    }

    @Override
    public void trackLetterTemplatesOpened() {

    }

    @Override
    public void trackLetterTemplateCreated() {

    }

    @Override
    public void trackLetterTemplateDeleted() {

    }

    /**
     * Statistics openings, queries and exports are not counted or logged either.
     */
    @Override
    public void trackStatisticsOpened() {

    }

    @Override
    public void trackStatisticsQueryExecuted() {

    }

    @Override
    public void trackStatisticsExported() {

    }

    /**
     * Both the entry text and the sidePanel flag are ignored, so side-panel and main-view entries
     * go equally untracked.
     */
    @Override
    public void trackJuglansEntry(String juglanEntry, boolean sidePanel) {

    }
}
