/*
 * Declares the events the client reports for usage tracking. Every method returns void, so callers
 * only announce that an action happened and never get a result back. Most methods take no
 * arguments because the method itself names the event; only a few carry a value describing the
 * action. Events come in families per screen, usually an opened event followed by the actions done
 * inside that screen.
 */
package be.seldetor.emr.client.service.matomo;

import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;

public interface MatomoTrackingService {

    void trackLogin();
    /**
     * The rating arrives as a free string; the contract sets no range or format on it.
     */
    void trackRatingAi(final String rating);

    /**
     * Takes the whole contact, so it is up to the implementation which of its fields get reported.
     */
    void trackContact(final FXContact contact);

    void trackAiAssistantManualReload();
    void trackBelraiOpened();
    void trackBelraiDownloaded();
    void trackCebamOpened();

    void trackLoggingJournalOpened();
    void trackLoggingJournalSearched();
    void trackLoggingJournalExported();

    void trackLoggingContactOpened();
    void trackLoggingContactSearched();
    void trackLoggingContactExported();

    void trackCareElementsOpened();
    void trackCareElementEdited();
    void trackCareElementDeleted();

    void trackParametersOpened();
    void trackParameterGroupCreated();
    void trackParameterGroupEdited();
    void trackParameterGroupDeleted();

    /**
     * Both OKIDO events take the OKIDOType, so one method covers every type instead of one method
     * per type.
     */
    void trackOKIDOOpened(OKIDOType okidoType);
    void trackOKIDORuleAdded(OKIDOType okidoType);

    void trackReimbursementOpened();
    void trackReimbursementHistoryOpened();
    void trackReimbursementSearchOpened();

    void trackJournalOKIDOTypeFilterApplied();
    void trackJournalPhysioFilterApplied();
    void trackJournalHealthApproachSelected();

    void trackUserManagementOpened();
    void trackCreateUserFormOpened();
    void trackUserCreated();
    void trackEditUserFormOpened();
    void trackUserEdited();

    void trackConfigApplicationUsageTabOpened();
    void trackConfigMessagesTabOpened();
    void trackConfigPrintTabOpened();
    void trackConfigInterfacesTabOpened();
    void trackConfigApplicationUsageSaved();
    void trackConfigMessagesSaved();
    void trackConfigPrintSaved();
    void trackConfigInterfacesSaved();

    void trackEhealthConfigOpened();
    void trackEhealthPersonalCertificateSaved();
    void trackEhealthPersonalCertificateDeleted();

    void trackPatientMergeOpened();
    void trackPatientMergeExecuted();
    void trackEpisodeMergeExecuted();
    void trackPhysioApproachMergeExecuted();

    void trackPatientExportOpened();
    void trackPatientExportExecuted();

    void trackPatientImportOpened();
    void trackPatientImportExecuted();

    void trackDocumentImportOpened();
    void trackDocumentImportSaved();

    void trackLetterTemplatesOpened();
    void trackLetterTemplateCreated();
    void trackLetterTemplateDeleted();

    void trackStatisticsOpened();
    void trackStatisticsQueryExecuted();
    void trackStatisticsExported();

    /**
     * The only event with two values: the entry reached and whether the user was authorized for
     * it, so denied attempts are reported as well.
     */
    void trackJuglansEntry(final String entry, final boolean authorized);
}
