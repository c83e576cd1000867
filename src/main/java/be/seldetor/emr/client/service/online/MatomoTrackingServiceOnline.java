/*
 * Sends usage analytics events to a Matomo server through two trackers that share one API endpoint
 * but carry different default site ids, one for physio and one for GP. Each public track method
 * fixes a category, action, name and optional value and passes them either to trackEvent, which
 * picks the tracker from the tenant reported by LocalContext on every call, or to trackEventGp,
 * which always uses the GP tracker. The send methods build an event request whose visitor and user
 * id are joined from the practice and current user fields, attach the shared action URL and send
 * it asynchronously. A failed send is only logged, so callers never see it. The configuration
 * properties must be present: the action URL is read once at class load and the site ids are
 * parsed when an instance is constructed.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.matomo.java.tracking.MatomoRequests;
import org.matomo.java.tracking.MatomoTracker;
import org.matomo.java.tracking.TrackerConfiguration;
import org.matomo.java.tracking.parameters.VisitorId;

@ContextScoped
public class MatomoTrackingServiceOnline implements MatomoTrackingService {

    private static final Logger LOG = Logger.getLogger(MatomoTrackingServiceOnline.class.getName());
    /**
     * Shared by every request from both trackers; it is static, so all instances send the same
     * action URL.
     */
    private static final String actionUrl;

    static {
        // Read once when the class is loaded, so a later change to this property is not seen by
        // any instance.
        actionUrl = Configuration.getProperty("matomo.tracker.action-url");
    }

    /**
     * Custom dimensions attached only to physio events: dimension 1 always gets the value
     * "JavaFX". Map.of makes it immutable, so it can be shared by all requests.
     */
    private static final Map<Long, Object> PHYSIO_DIMENSIONS = Map.of(1L, "JavaFX");


    /**
     * Used by sendPhysioEvent only; configured with the physio default site id.
     */
    private final MatomoTracker trackerPhysio;
    /**
     * Used by sendGpEvent only; configured with the GP default site id, so GP events land in a
     * different Matomo site from physio events.
     */
    private final MatomoTracker trackerGp;

    private final FXAIAssistantBrowserContext aiAssistantBrowserContext;
    private final LocalContext localContext;

    @Inject
    public MatomoTrackingServiceOnline(final LocalContext localContext,
                                       final FXAIAssistantBrowserContext aiAssistantBrowserContext) {
        this.localContext = localContext;

        String apiEndpoint = Configuration.getProperty("matomo.tracker.api-endpoint");
        // Integer.parseInt throws NumberFormatException when the property is absent or not an
        // integer, so the service cannot be constructed without both site ids.
        int defaultSiteIdPhysio = Integer.parseInt(Configuration.getProperty("matomo.tracker.default-site-id.physio"));
        int defaultSiteIdGp = Integer.parseInt(Configuration.getProperty("matomo.tracker.default-site-id.gp"));

        this.aiAssistantBrowserContext = aiAssistantBrowserContext;


        // Both trackers post to the same endpoint and differ only in their default site id;
        // URI.create throws if the endpoint string is not a valid URI.
        this.trackerPhysio = new MatomoTracker(TrackerConfiguration.builder().apiEndpoint(URI.create(apiEndpoint)).defaultSiteId(defaultSiteIdPhysio).build());
        this.trackerGp = new MatomoTracker(TrackerConfiguration.builder().apiEndpoint(URI.create(apiEndpoint)).defaultSiteId(defaultSiteIdGp).build());
    }

    @Override
    public void trackContact(final FXContact contact) {
        // The action comes from the contact's AI flag first and is then overridden when the
        // assistant is disabled: a contact with aiAssisted true but the assistant switched off is
        // sent as AI_ASSISTANT_NOT_ENABLED.
        String action = contact.getAiAssisted() ? "AI_ASSISTANT_WITH_AI" : "AI_ASSISTANT_WITHOUT_AI";

        if (!aiAssistantBrowserContext.isAIAssistantEnabled()) {
            action = "AI_ASSISTANT_NOT_ENABLED";
        }

        // Goes to the GP tracker whatever the tenant, with value 1.0 so each contact counts once.
        trackEventGp("AI_ASSISTANT", action, "Contact Created", 1.0);
    }

    @Override
    public void trackAiAssistantManualReload() {
        trackEventGp("AI_ASSISTANT", "AI_ASSISTANT_MANUAL_RELOAD", "AI Assistant Manual Reload", 1.0);
    }

    @Override
    public void trackBelraiOpened() {
        // A null value sends the event without a numeric value; trackEvent chooses the physio or
        // GP tracker from the current tenant.
        trackEvent("BelRAI", "Open BelRAI", "Open BelRAI from parameters panel", null);
    }

    @Override
    public void trackBelraiDownloaded() {
        trackEvent("BelRAI", "Download BelRAI PDF", "BelRAI PDF downloaded and saved to patient file", null);
    }

    @Override
    public void trackCebamOpened() {
        trackEvent("EBM Practicenet", "Open EBM Practicenet", "EBM Practicenet opened", null);
    }

    @Override
    public void trackLoggingJournalOpened() {
        trackEvent("Logging Journal", "Open Logging Journal", "Logging Journal opened", null);
    }

    @Override
    public void trackLoggingJournalSearched() {
        trackEvent("Logging Journal", "Search Logging Journal", "Logging Journal searched", null);
    }

    @Override
    public void trackLoggingJournalExported() {
        trackEvent("Logging Journal", "Export Logging Journal", "Logging Journal exported to CSV", null);
    }

    @Override
    public void trackLoggingContactOpened() {
        trackEvent("Logging Contact", "Open Logging Contact", "Logging Contact opened", null);
    }

    @Override
    public void trackLoggingContactSearched() {
        trackEvent("Logging Contact", "Search Logging Contact", "Logging Contact searched", null);
    }

    @Override
    public void trackLoggingContactExported() {
        trackEvent("Logging Contact", "Export Logging Contact", "Logging Contact exported", null);
    }

    @Override
    public void trackCareElementsOpened() {
        trackEvent("Care Elements", "Open Care Elements", "Care Elements opened", null);
    }

    @Override
    public void trackCareElementEdited() {
        trackEvent("Care Elements", "Edit Care Element", "Care Element edited", null);
    }

    @Override
    public void trackCareElementDeleted() {
        trackEvent("Care Elements", "Delete Care Element", "Care Element deleted", null);
    }

    @Override
    public void trackParametersOpened() {
        trackEvent("Parameters", "Open Parameters", "Parameters opened", null);
    }

    @Override
    public void trackParameterGroupCreated() {
        trackEvent("Parameters", "Create Parameter Group", "Parameter group created", null);
    }

    @Override
    public void trackParameterGroupEdited() {
        trackEvent("Parameters", "Edit Parameter Group", "Parameter group edited", null);
    }

    @Override
    public void trackParameterGroupDeleted() {
        trackEvent("Parameters", "Delete Parameter Group", "Parameter group deleted", null);
    }

    @Override
    public void trackOKIDOOpened(final OKIDOType okidoType) {
        // The event name is the enum constant name of okidoType, so renaming a constant changes
        // the reported name; a null okidoType throws NullPointerException before anything is sent.
        trackEvent("OKIDO", "Open OKIDO tab", okidoType.name(), null);
    }

    @Override
    public void trackOKIDORuleAdded(final OKIDOType okidoType) {
        // Shares the OKIDO category with trackOKIDOOpened and separates the two events only by
        // action, with the OKIDO type as the name.
        trackEvent("OKIDO", "Add OKIDO rule", okidoType.name(), null);
    }

    @Override
    public void trackReimbursementOpened() {
        trackEvent("Reimbursement", "Open Reimbursement", "Reimbursement opened", null);
    }

    @Override
    public void trackReimbursementHistoryOpened() {
        trackEvent("Reimbursement", "Open History tab", "Reimbursement history tab opened", null);
    }

    @Override
    public void trackReimbursementSearchOpened() {
        trackEvent("Reimbursement", "Open Search tab", "Reimbursement search tab opened", null);
    }

    @Override
    public void trackJournalOKIDOTypeFilterApplied() {
        trackEvent("Journal", "Filter by OKIDO type", "Journal OKIDO type filter applied", null);
    }

    @Override
    public void trackJournalPhysioFilterApplied() {
        trackEvent("Journal", "Filter by physio", "Journal physio filter applied", null);
    }

    @Override
    public void trackJournalHealthApproachSelected() {
        trackEvent("Journal", "Select health approach", "Journal health approach selected", null);
    }

    @Override
    public void trackUserManagementOpened() {
        trackEvent("User Management", "Open User Management", "User management opened", null);
    }

    @Override
    public void trackCreateUserFormOpened() {
        trackEvent("User Management", "Open Create User", "Create user form opened", null);
    }

    @Override
    public void trackUserCreated() {
        trackEvent("User Management", "Create User", "User created", null);
    }

    @Override
    public void trackEditUserFormOpened() {
        trackEvent("User Management", "Open Edit User", "Edit user form opened", null);
    }

    @Override
    public void trackUserEdited() {
        trackEvent("User Management", "Edit User", "User edited", null);
    }

    @Override
    public void trackConfigApplicationUsageTabOpened() {
        trackEvent("Configuration", "Open Application Usage Tab", "Application usage tab opened", null);
    }

    @Override
    public void trackConfigMessagesTabOpened() {
        trackEvent("Configuration", "Open Messages Tab", "Messages tab opened", null);
    }

    @Override
    public void trackConfigPrintTabOpened() {
        trackEvent("Configuration", "Open Print Tab", "Print tab opened", null);
    }

    @Override
    public void trackConfigInterfacesTabOpened() {
        trackEvent("Configuration", "Open Interfaces Tab", "Interfaces tab opened", null);
    }

    @Override
    public void trackConfigApplicationUsageSaved() {
        trackEvent("Configuration", "Save Application Usage", "Application usage settings saved", null);
    }

    @Override
    public void trackConfigMessagesSaved() {
        trackEvent("Configuration", "Save Messages", "Messages settings saved", null);
    }

    @Override
    public void trackConfigPrintSaved() {
        trackEvent("Configuration", "Save Print", "Print settings saved", null);
    }

    @Override
    public void trackConfigInterfacesSaved() {
        trackEvent("Configuration", "Save Interfaces", "Interfaces settings saved", null);
    }

    @Override
    public void trackEhealthConfigOpened() {
        trackEvent("eHealth Configuration", "Open eHealth Configuration", "eHealth configuration opened", null);
    }

    @Override
    public void trackEhealthPersonalCertificateSaved() {
        trackEvent("eHealth Configuration", "Save Personal Certificate", "Personal eHealth certificate saved", null);
    }

    @Override
    public void trackEhealthPersonalCertificateDeleted() {
        trackEvent("eHealth Configuration", "Delete Personal Certificate", "Personal eHealth certificate deleted", null);
    }

    @Override
    public void trackPatientMergeOpened() {
        trackEvent("Patient Merge", "Open Patient Merge", "Patient merge screen opened", null);
    }

    @Override
    public void trackPatientMergeExecuted() {
        trackEvent("Patient Merge", "Execute Patient Merge", "Patient merge executed", null);
    }

    @Override
    public void trackEpisodeMergeExecuted() {
        trackEvent("Patient Merge", "Execute Episode Merge", "Episode merge executed", null);
    }

    @Override
    public void trackPhysioApproachMergeExecuted() {
        trackEvent("Patient Merge", "Execute Physio Approach Merge", "Physio approach merge executed", null);
    }

    @Override
    public void trackPatientExportOpened() {
        trackEvent("Patient Export", "Open Patient Export", "Patient export screen opened", null);
    }

    @Override
    public void trackPatientExportExecuted() {
        trackEvent("Patient Export", "Execute Patient Export", "Patient export executed", null);
    }

    @Override
    public void trackPatientImportOpened() {
        trackEvent("Patient Import", "Open Patient Import", "Patient import screen opened", null);
    }

    @Override
    public void trackPatientImportExecuted() {
        trackEvent("Patient Import", "Execute Patient Import", "Patient import executed", null);
    }

    @Override
    public void trackDocumentImportOpened() {
        trackEvent("Document Import", "Open Document Import", "Document import screen opened", null);
    }

    @Override
    public void trackDocumentImportSaved() {
        trackEvent("Document Import", "Save Document Import", "Document import saved", null);
    }

    @Override
    public void trackLetterTemplatesOpened() {
        trackEvent("Letter Templates", "Open Letter Templates", "Letter templates screen opened", null);
    }

    @Override
    public void trackLetterTemplateCreated() {
        trackEvent("Letter Templates", "Create Letter Template", "Letter template created", null);
    }

    @Override
    public void trackLetterTemplateDeleted() {
        trackEvent("Letter Templates", "Delete Letter Template", "Letter template deleted", null);
    }

    @Override
    public void trackStatisticsOpened() {
        trackEvent("Statistics", "Open Statistics", "Statistics screen opened", null);
    }

    @Override
    public void trackStatisticsQueryExecuted() {
        trackEvent("Statistics", "Execute Statistics Query", "Statistics query executed", null);
    }

    @Override
    public void trackStatisticsExported() {
        trackEvent("Statistics", "Export Statistics", "Statistics exported to CSV", null);
    }

    @Override
    public void trackLogin() {
        // Routed by tenant like the other trackEvent calls, so physio and GP logins are counted in
        // separate sites.
        trackEvent("Authentication", "Login", "All JavaFx Login", null);
    }

    @Override
    public void trackRatingAi(final String rating) {
        // The rating string is parsed into the event value, so "4" is sent as 4.0; a null or
        // non-numeric rating throws here, before any request is built, and is not caught by the
        // send method's failure handler.
        trackEventGp("USER_FEEDBACK", "AI_USAGE_SATISFACTION_GP", "AI Usage Satisfaction GP", Double.valueOf(rating));
    }

    @Override
    public void trackJuglansEntry(final String juglansEntry, final boolean sidePanel) {
        // Destination is chosen from the flag, upper case in the action and lower case in the
        // name: for entry "patient" with sidePanel true the action is
        // JUGLANS_OPENED_FROM_PATIENT_SIDEPANEL and the name "Juglans opened from patient
        // (sidepanel)".
        String destination = sidePanel ? "SIDEPANEL" : "TAB";
        // A null, empty or blank entry falls to the short form, for example JUGLANS_OPENED_TAB
        // with name "Juglans opened (tab)".
        if (StringUtils.isNotBlank(juglansEntry)) {
            trackEventGp("JUGLANS", "JUGLANS_OPENED_FROM_" + juglansEntry.toUpperCase() + "_" + destination, "Juglans opened from " + juglansEntry + " (" + destination.toLowerCase() + ")", 1.0);
        } else {
            trackEventGp("JUGLANS", "JUGLANS_OPENED_" + destination, "Juglans opened (" + destination.toLowerCase() + ")", 1.0);
        }
    }

    /**
     * The tenant is checked on every call rather than once at construction, so the tracker follows
     * whatever LocalContext reports at the moment of the event.
     */
    private void trackEvent(final String category, final String action, final String name, final Double value) {
        if (localContext.isPhysioTenant()) {
            sendPhysioEvent(category, action, name, value);
        } else {
            sendGpEvent(category, action, name, value);
        }
    }

    /**
     * Bypasses the tenant check: events sent through here always reach the GP site, even for a
     * physio tenant.
     */
    private void trackEventGp(final String category, final String action, final String name, final Double value) {
        sendGpEvent(category, action, name, value);
    }

    /**
     * Gp side
     */
    private void sendGpEvent(final String category, final String action, final String name, final Double value) {
        // The joined practice and user string from getVisitorId is used both as the Matomo user id
        // and as the input for the visitor id; it is computed twice, once for each.
        trackerGp.sendRequestAsync(MatomoRequests.event(category, action, name, value)
                .visitorId(VisitorId.fromString(getVisitorId()))
                .userId(getVisitorId())
                .pluginJava(true).actionUrl(actionUrl).build())
                .exceptionally(e -> {
                    LOG.warning("Could not send matomo request for reason: " + e.getMessage());
                    return null;
                });
    }


    /**
     * Physio side
     */
    private void sendPhysioEvent(final String category, final String action, final String name, final Double value) {
        // Differs from the GP request in two ways: it adds the physio dimension map and uses the
        // shorter visitor id that leaves out the username.
        trackerPhysio.sendRequestAsync(MatomoRequests.event(category, action, name, value)
                .dimensions(PHYSIO_DIMENSIONS)
                .visitorId(VisitorId.fromString(getVisitorIdPhysio()))
                .userId(getVisitorIdPhysio())
                .pluginJava(true).actionUrl(actionUrl).build())
                .exceptionally(e -> {
                    LOG.warning("Could not send matomo request for reason: " + e.getMessage());
                    return null;
                });
    }

    /**
     * Joins practice and person id with "/", dropping empty or blank parts: practice "P1" and
     * person id "" give "P1". List.of rejects null elements, so both values must be non-null.
     */
    private String getVisitorIdPhysio() {
        FXUser user = localContext.getUser();
        return List.of(localContext.getPractice(), user.getCorilusPersonId()).stream().filter(StringUtils::isNotBlank).collect(Collectors.joining("/"));
    }

    /**
     * Same joining rule as getVisitorIdPhysio but with the username in between: practice "P1",
     * username "user1" and person id "77" give "P1/user1/77". All three values must be non-null
     * for List.of.
     */
    private String getVisitorId() {
        FXUser user = localContext.getUser();
        return List.of(localContext.getPractice(), user.getUsername(), user.getCorilusPersonId()).stream().filter(StringUtils::isNotBlank).collect(Collectors.joining("/"));
    }

}
