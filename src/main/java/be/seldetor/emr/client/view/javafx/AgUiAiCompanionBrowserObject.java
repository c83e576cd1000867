/*
 * Exposes Java methods that the companion web page calls through JxBrowser, each acting on the
 * shared FXAiCompanionBrowserContext for the CompanionPage given at construction. Lifecycle calls,
 * window calls and actions that change the EHR screen are queued onto the JavaFX application
 * thread and return at once. Queries such as the patient, the contact context and the plans are
 * answered on the calling thread. Methods marked @CopilotKit carry tool and parameter descriptions
 * in their annotations, and their answers are JSON strings.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.copilotkit.CopilotKit;
import be.seldetor.emr.client.copilotkit.CopilotKitArgs;
import be.seldetor.emr.client.copilotkit.CopilotKitParam;
import be.seldetor.emr.client.copilotkit.CopilotKitToolScanner;
import be.seldetor.emr.client.copilotkit.CopilotKitType;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Java-to-JS bridge for the companion page: the same handlers as
 * {@link AiCompanionBrowserObject} plus CopilotKit frontend tools and
 * {@link #getCompanionPlans()} and {@link #orderCompanionPlan(String)} for plan ordering.
 * A thin wrapper over {@link FXAiCompanionBrowserContext}.
 */
@JsAccessible
public class AgUiAiCompanionBrowserObject {
    private static final Logger LOG = LogManager.getLogger(AgUiAiCompanionBrowserObject.class);

    private final FXAiCompanionBrowserContext context;
    /**
     * The page whose patient every patient lookup, navigation and plan order refers to.
     */
    private final CompanionPage page;
    /**
     * One mapper per bridge, used for every JSON answer it builds.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /** Optional action run once the companion page has loaded. */
    @Setter
    private Runnable callWhenReady;

    public AgUiAiCompanionBrowserObject(final FXAiCompanionBrowserContext context, final CompanionPage page) {
        this.context = context;
        this.page = page;
    }

    /**
     * Called by the page when it has loaded. Runs the optional ready action, registers the
     * CopilotKit tool definitions and sends the init payload.
     */
    @JsAccessible
    public void onCompanionReady() {
        // The page's call is only queued here, so the page does not wait. The steps then run in
        // order on the JavaFX thread: mark the page loaded, run the ready action, register the
        // tools, send init.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Companion is ready, sending init payload");
            // Set before the ready action runs, so that action already sees the page as loaded.
            context.isPageLoaded = true;
            if (callWhenReady != null) {
                // A failing ready action is logged and swallowed, so tool registration and the
                // init payload still go out.
                try {
                    callWhenReady.run();
                } catch (Exception e) {
                    LOG.warn("[AI Companion] callWhenReady execution failed", e);
                }
            }
            // Register the tool definitions before the init payload is sent.
            String toolJs = CopilotKitToolScanner.generateToolRegistrationJs(context.advertisedTools());
            LOG.info("[AI Companion] Injecting {} CopilotKit tool definitions", toolJs.length());
            context.executeJavaScript(toolJs);
            context.sendInit();
        });
    }

    /**
     * Called by the page when its session expired; sends the init payload again.
     */
    @JsAccessible
    public void onSessionExpired() {
        // Only the init payload is sent again; the tool registration script from the ready call is
        // not injected again.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Session expired, refreshing init payload");
            context.sendInit();
        });
    }

    /** Returns the open patient's resource id and name as JSON, or an empty string if that fails. */
    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL,
            description = "Get the currently open patient's resource id and name.")
    public String onGetPatient() {
        // Runs on the calling thread and reads page.patient() once per field; a null id or name is
        // written as a JSON null under its key.
        Map<String, String> patientInfo = new HashMap<>();
        patientInfo.put("patient_resource_id", FXAiCompanionBrowserContext.getPatientId(page.patient()));
        patientInfo.put("patient_name", FXAiCompanionBrowserContext.getPatientName(page.patient()));
        try {
            return objectMapper.writeValueAsString(patientInfo);
        } catch (JsonProcessingException e) {
            return "";
        }
    }

    /**
     * Opens the create-contact screen in the EHR.
     */
    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL,
                description = "Open the create-contact screen. Use when checkOpenContact returns false "
                        + "before preparePrescription or prepareLetter.")
    public String createContact() {
        // The success answer only means the action was queued; it is returned before the
        // create-contact screen opens, whatever happens there.
        Platform.runLater(() -> context.handlePatientAction(page, AiCompanionAction.CREATE_CONTACT));
        return "{\"success\": true}";
    }

    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL,
            description = "Returns the SOEP content (reasons, observations, diagnosis, plannings, treatments) "
                    + "of every subcontact in the currently open contact.Returns JSON "
                    + "{open: false} if no contact is open, or "
                    + "{open: true, contact: {actionDate, subContacts: [{title, type, subjective, objective, "
                    + "evaluation, planning, reason, treatmentNotes, treatments}]}}."
    )
    public String getContactContext() {
        // Answered on the calling thread, unlike the screen actions, so the page gets the current
        // contact content as the return value.
        LOG.info("[AI Companion] getContactContext called");
        return context.getContactContext(page);
    }

    /**
     * Navigates the patient record to one of the menu screens in the EHR. The companion
     * passes a {@link NavigationAction} enum name, e.g. DOCUMENTS or LAB_RESULTS.
     */
    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL,
            description = "Navigate the patient record to a screen. target must be exactly one of: "
                    + "DASHBOARD, EPISODES (problem list), PATIENT_DETAILS, CONTACTS (consultations), "
                    + "CARE_APPROACH (care plan), DOCUMENTS, LETTERS, PRESCRIPTIONS (medication screen), "
                    + "ACTIVE_MEDICATION (active meds), PARAMETERS (vitals, spirometry, calculated scores), "
                    + "LAB_RESULTS (lab results), RISK_OVERVIEW (risk tab, e.g. family history, occupational hazards; fallback), "
                    + "ALLERGIES, INTOLERANCES (intolerances, not allergies), SOCIAL_RISKS (smoking/alcohol/drugs/at-risk living), "
                    + "OCCUPATIONAL_RISKS (work hazards), FAMILY_HISTORY (hereditary conditions), SOCIAL_DATA (profession/family), "
                    + "TREATMENTS (therapies/procedures), VACCINATIONS (vaccines), PLANNING (follow-ups/screenings), "
                    + "CHAPTER_IV (Chapter IV agreements), NOTES, REIMBURSEMENT, PREGNANCY, "
                    + "ABSENCE_CERTIFICATES (incapacity certificates), EXTERNAL_PLATFORM (external hub), "
                    + "PRIVACY (privacy management). Pick the single best match."
    )
    public String navigateTo(
            @CopilotKitParam(name = "patientId", required = false, description = "Resource id of the patient the screen belongs to. If another patient is open, nothing happens.") final String patientId,
            @CopilotKitParam(name = "target", required = true, description = "One of the exact target codes listed in the tool description.") final String target,
            @CopilotKitParam(name = "resourceType", required = false, description = "health/v3 resourceType of one item, e.g. Observation. Always together with resourceId.") final String resourceType,
            @CopilotKitParam(name = "resourceId", required = false, description = "Resource id of one item, as the MCP tools return it. Always together with resourceType.") final String resourceId) {
        // Checks run in a fixed order: an unknown target wins over a patient mismatch, which wins
        // over a half-given resource pair. For example, target DOCUMENTS while another patient is
        // open gives the mismatch answer, not an error.
        String code = CopilotKitArgs.unwrap(target);
        NavigationAction action;
        try {
            // valueOf accepts only the exact constant name, so an unwrapped code that is not
            // exactly one of the NavigationAction names is reported as unknown.
            action = NavigationAction.valueOf(code);
        } catch (IllegalArgumentException e) {
            return errorResponse("Unknown navigation target: " + code);
        }
        // The mismatch answer is serialised from the record, so it has status and message fields
        // instead of the success field of the other answers.
        if (isPatientMismatch(CopilotKitArgs.unwrap(patientId), FXAiCompanionBrowserContext.getPatientId(page.patient()))) {
            return toJson(PatientMismatchResponse.INSTANCE);
        }
        // resourceType and resourceId are only accepted together.
        if ((CopilotKitArgs.blankToNull(resourceType) == null) != (CopilotKitArgs.blankToNull(resourceId) == null)) {
            return errorResponse("resourceType and resourceId must be given together.");
        }
        return requestNavigation(action);
    }

    /** A blank requested patient id means no check is done. */
    static boolean isPatientMismatch(final String requestedPatientId, final String openPatientId) {
        String requested = CopilotKitArgs.blankToNull(requestedPatientId);
        return requested != null
                && !requested.trim().equalsIgnoreCase(openPatientId == null ? "" : openPatientId.trim());
    }

    /**
     * Falls back to an error answer when serialisation fails, so the page still gets a JSON
     * string.
     */
    private String toJson(final Object response) {
        try {
            return objectMapper.writeValueAsString(response);
        } catch (JsonProcessingException e) {
            LOG.warn("[AI Companion] Failed to serialise {}", response, e);
            return errorResponse("Could not build the response.");
        }
    }

    /** Answer of {@link #navigateTo} when another patient is open. */
    record PatientMismatchResponse(String status, String message) {
        /**
         * A single shared instance is enough because the answer never varies with the request.
         */
        static final PatientMismatchResponse INSTANCE = new PatientMismatchResponse(
                "patient_mismatch",
                "A different patient is open in the EHR than the one asked about, so nothing was done. "
                        + "Do not retry. Tell the user which patient is open and ask them to open the other "
                        + "patient in the EHR first.");
    }

    /**
     * Returns success at once; the navigation itself runs later on the JavaFX thread, so a failure
     * there never reaches the page.
     */
    private String requestNavigation(final NavigationAction action) {
        Platform.runLater(() -> context.handleNavigation(page, action));
        return "{\"success\": true}";
    }

    /**
     * Map.of fixes no key order, so success and error may come in either order in the JSON. If
     * serialisation fails, the literal answer is sent without the message.
     */
    private String errorResponse(final String message) {
        try {
            return objectMapper.writeValueAsString(Map.of("success", false, "error", message));
        } catch (JsonProcessingException e) {
            return "{\"success\": false}";
        }
    }

    /** The companion plans as JSON. */
    @JsAccessible
    public String getCompanionPlans() {
        // Delegates on the calling thread; the JSON is whatever the context builds.
        return context.getCompanionPlansJson();
    }

    /** Orders a companion plan; returns the answer for the companion to show. */
    @JsAccessible
    public String orderCompanionPlan(final String planCode) {
        // Runs on the calling thread, unlike the tool actions, so the context's answer for this
        // page is returned to the page directly; the plan code is unwrapped first.
        return context.orderCompanionPlan(page, CopilotKitArgs.unwrap(planCode));
    }

    /**
     * Called by the page after the user toggled full screen on it. Keeps the desktop window
     * in the same state.
     */
    @JsAccessible
    public void switchToFullScreen(final boolean fullScreen) {
        // The display mode is synced first, and the optional handler runs after it; with no
        // handler set, only the sync happens.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Full screen switch requested by page: {}", fullScreen);
            context.syncDisplayMode(fullScreen);
            if (context.fullScreenRequestHandler != null) {
                context.fullScreenRequestHandler.accept(fullScreen);
            }
        });
    }

    /** Called by the page when the user closed the companion on it. */
    @JsAccessible
    public void closeCompanion() {
        // With no close handler set, the page's close request is only logged.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Close requested by page");
            if (context.closeRequestHandler != null) {
                context.closeRequestHandler.run();
            }
        });
    }
}
