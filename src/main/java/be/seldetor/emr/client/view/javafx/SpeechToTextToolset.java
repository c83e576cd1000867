/*
 * Exposes medication and prescription tools to the AI Companion page. Each @JsAccessible method
 * can be called from JavaScript and is described for the assistant through its @CopilotKit
 * annotation. The lookup methods return JSON straight from the FXAiCompanionBrowserContext for the
 * stored page. preparePrescription only packs its arguments into MedicationData and queues a
 * PRESCRIBE_MEDICATION action on the JavaFX thread. The annotation descriptions set the intended
 * call order: search for the medication and list units and periodicities first, then request the
 * prescription.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.copilotkit.AiCompanionToolset;
import be.seldetor.emr.client.copilotkit.CopilotKit;
import be.seldetor.emr.client.copilotkit.CopilotKitArgs;
import be.seldetor.emr.client.copilotkit.CopilotKitParam;
import be.seldetor.emr.client.copilotkit.CopilotKitType;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.view.javafx.medication.MedicationAdministrationData;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;

import com.teamdev.jxbrowser.js.JsAccessible;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpeechToTextToolset implements AiCompanionToolset {
    private static final Logger LOG = LogManager.getLogger(SpeechToTextToolset.class);

    /**
     * Context and page are fixed at construction and passed together on every call, so one
     * instance always acts on the same companion page.
     */
    private final FXAiCompanionBrowserContext context;
    private final CompanionPage page;

    public SpeechToTextToolset(final FXAiCompanionBrowserContext context, final CompanionPage page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public String featureFlag() {
        return "emrserver.aicompanion.speechtotext";
    }

    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL, description = "List administration units (tablet, ml, drop, \u2026) as JSON [{kmehrCode, label}]. Call before preparePrescription to get the dosageUnit value.")
    public String listAdministrationUnits() {
        // Delegates entirely to the context; the JSON shape promised in the description is
        // produced there, not in this class.
        return context.listAdministrationUnits(page);
    }

    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL, description = "List periodicities (day, week, month, hour, \u2026) as JSON [{code, label}]. Call before preparePrescription to get the frequencyUnit value.")
    public String listPeriodicities() {
        return context.listPeriodicities(page);
    }

    /**
     * Requests a prescription popup prefilled with the given medication data.
     * It only sends the request: whether the popup opens and the prescription
     * is then actually created is for the user to confirm.
     */
    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL, description = "Request the prescription popup, prefilled with medication data. Requires: checkOpenContact true (else createContact first); searchMedication called for cnkCode/vmpGroupId; listAdministrationUnits/listPeriodicities for dosageUnit/frequencyUnit if specified. Only sends a request \u2014 does not confirm the popup opened or the prescription was created; ask the user to confirm. Do not retry on failure.")
    public String preparePrescription(@CopilotKitParam(name = "cnkCode", required = true, description = "cnkCode from the chosen searchMedication result.") final String cnkCode,
                                   @CopilotKitParam(name = "vmpGroupId", required = true, description = "vmpGroupId from the chosen searchMedication result.") final String vmpGroupId,
                                   @CopilotKitParam(name = "atcCode", description = "atcCode from the chosen searchMedication result. Optional, empty string if unknown.") final String atcCode,
                                   @CopilotKitParam(name = "dosage", description = "Dosage per intake, e.g. \"1\". Optional, empty string if unspecified.") final String dosage,
                                   @CopilotKitParam(name = "dosageUnit", description = "kmehrCode from the chosen listAdministrationUnits result (tab, ml, goutte, \u2026). Optional, empty string if unspecified.") final String dosageUnit,
                                   @CopilotKitParam(name = "duration", description = "Treatment duration as a number, e.g. \"7\". Optional, empty string if unspecified.") final String duration,
                                   @CopilotKitParam(name = "durationUnit", description = "Duration unit: kmehr day/week/month/year or short forms d/w/m/y. Optional, empty string if unspecified.") final String durationUnit,
                                   @CopilotKitParam(name = "frequency", description = "Frequency per unit, e.g. \"2\" for twice a day. Optional, empty string if unspecified.") final String frequency,
                                   @CopilotKitParam(name = "frequencyUnit", description = "code from the chosen listPeriodicities result. Optional, empty string if unspecified.") final String frequencyUnit) {

        // Unlike the optional arguments, the two required identifiers are only unwrapped and do
        // not go through blankToNull.
        final String id = CopilotKitArgs.unwrap(cnkCode);
        final String vmpGroup = CopilotKitArgs.unwrap(vmpGroupId);

        // Each optional value is unwrapped and then given to blankToNull, which matches the
        // descriptions' rule of sending an empty string when a value is unspecified. The second
        // slot is always null here.
        final MedicationAdministrationData administration = new MedicationAdministrationData(
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(dosage)),
                null,
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(dosageUnit)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(duration)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(durationUnit)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(frequency)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(frequencyUnit))
        );

        // Argument order is cnk id, ATC code, VMP group and administration; the third and sixth
        // slots are always null.
        final MedicationData medicationData = new MedicationData(
                id,
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(atcCode)),
                null,
                vmpGroup,
                administration,
                null
        );

        // JavaFX UI work must run on the FX application thread, so the action is queued with
        // Platform.runLater. The method returns before the action runs, which is why its reply can
        // only report a request, never a created prescription.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] JavaScript process Medical Data: {}", medicationData);
            // The null check sits inside the queued task, so a missing context just skips the
            // action while the "requested" reply is still returned.
            if (context != null) {
                context.handlePatientAction(page, AiCompanionAction.PRESCRIBE_MEDICATION, medicationData);
            }
        });

        // Confirmation note consumed by the AI Companion LLM (result JSON)
        return "{\"status\": \"requested\", " +
                "\"confirmed\": false, " +
                "\"note\": \"The prescription popup was REQUESTED but NOT confirmed. You MUST ask the user whether the popup appeared and the prescription was created. "
                + "If no contact (consultation) is currently open, the popup will NOT appear. "
                + "Do NOT tell the user the prescription was created \u2014 you do not know that.\"}";
    }

    /**
     * Searches medication by name and returns candidates as JSON, so the
     * cnkCode / vmpGroupId identifiers for preparePrescription can be found.
     */
    @JsAccessible
    @CopilotKit(type = CopilotKitType.FRONTEND_TOOL, description = "Search medication by name (brand or substance). Returns JSON [{name, vmpGroupId, cnkCode, atcCode, form, firmName, substance}]. Use cnkCode/vmpGroupId for preparePrescription.")
    public String searchMedication(@CopilotKitParam(name = "query", description = "The medication name to search for") final String query) {
        // Logs the query as received, before unwrapping, then passes the unwrapped term to the
        // context, which builds the JSON result.
        LOG.info("[AI Companion] searchMedication called with query: {}", query);
        final String searchTerm = CopilotKitArgs.unwrap(query);
        return context.searchMedication(page, searchTerm);
    }

}
