/*
 * Exposes the letter, absence-certificate and eForm tools that the AI companion calls through the
 * JxBrowser bridge. Each tool is declared by its CopilotKit annotations, and its body turns the
 * string arguments into data objects or passes them on to FXAiCompanionBrowserContext together
 * with the CompanionPage. Tools that change the screen hand the work to the FX thread with
 * Platform.runLater and return a JSON "requested" reply at once, so the agent never learns whether
 * the action succeeded. Read tools (readLetter, readEFormFields) and the fill tool return the
 * context's JSON string as is. fillEFormFields depends on keys from an earlier readEFormFields
 * call.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.absence.SickLeaveAiFiller;
import be.seldetor.emr.client.controller.impl.SearchResult;
import be.seldetor.emr.client.copilotkit.AiCompanionToolset;
import be.seldetor.emr.client.copilotkit.CopilotKit;
import be.seldetor.emr.client.copilotkit.CopilotKitArgs;
import be.seldetor.emr.client.copilotkit.CopilotKitJson;
import be.seldetor.emr.client.copilotkit.CopilotKitParam;
import be.seldetor.emr.client.copilotkit.CopilotKitType;
import be.seldetor.emr.client.copilotkit.SearchField;
import be.seldetor.emr.client.copilotkit.SearchFields;
import be.seldetor.emr.client.copilotkit.ToolRequested;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateDataMapper;
import be.seldetor.emr.client.view.javafx.absence.MappedAbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOptions;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOwner;
import be.seldetor.emr.client.view.javafx.document.DocumentData;
import be.seldetor.emr.client.view.javafx.document.EformOpenData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * FX {@link AiCompanionToolset} for generating letters, absence certificates and eForms.
 * Letters are opened with {@link CompanionLetterOwner#LETTER} ownership; nothing is sent
 * automatically.
 */
public class LetterGenerationToolset implements AiCompanionToolset {

    private static final Logger LOG = LogManager.getLogger(LetterGenerationToolset.class);

    /**
     * Shared by every tool. Each context call also receives the page, so the context acts on this
     * page's patient and screens.
     */
    private final FXAiCompanionBrowserContext context;
    private final CompanionPage page;

    /**
     * Neither argument is checked for null here, although the two deferred lambdas below do test
     * context before using it.
     */
    public LetterGenerationToolset(FXAiCompanionBrowserContext context, CompanionPage page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public String featureFlag() {
        // A fixed key reported through the AiCompanionToolset contract. It is a plain string, so
        // changing it silently changes which setting the toolset is tied to.
        return "emrserver.aicompanion.lettergeneration";
    }

    /**
     * Opens the recipient (and optional template) search pickers for the letter. The search
     * fields declared by {@link SearchFields} are prefilled from the given hints.
     */
    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.SEARCH_TOOL,
            card = "gatherLetterInfo",
            description = "Opens the recipient/template picker for a letter.")
    @SearchFields({
            // bridgeMethod and prefillParam are plain strings. They must stay equal to the method
            // names searchRecipients and listLetterTemplates and to the parameter names
            // recipientHint and templateHint. A rename on either side breaks the link without any
            // compile error.
            @SearchField(name = "recipient", label = "Recipient",
                    placeholder = "Search for a recipient…",
                    bridgeMethod = "searchRecipients", prefillParam = "recipientHint"),
            @SearchField(name = "template", label = "Template (optional)",
                    placeholder = "Search templates…",
                    bridgeMethod = "listLetterTemplates", prefillParam = "templateHint")
    })
    public String gatherLetterInfo(
            @CopilotKitParam(name = "recipientHint", description = "Recipient name mentioned by the user, if any — prefills the recipient search box so the user picks from results instead of retyping. Leave empty if not mentioned.") String recipientHint,
            @CopilotKitParam(name = "templateHint", description = "Template name mentioned by the user, if any (e.g. 'verwijsbrief') — prefills the template search box. Leave empty if not mentioned.") String templateHint) {
        // The Java body ignores both hints and returns an empty JSON object. The pickers and their
        // prefilled text come from the SearchFields declaration, which points each field at a
        // bridge method and at a parameter of this method.
        return CopilotKitJson.toJson(Map.of());
    }

    /** Bridge method backing the recipient dropdown shown on the gather card. */
    @JsAccessible
    public String searchRecipients(String query) {
        // Called by the recipient dropdown as the user types. The query is unwrapped before the
        // address-book lookup, and the SearchResult list is serialized by toJsonOrEmpty.
        LOG.info("[AI Companion] searchRecipients → {}", query);
        return toJsonOrEmpty(
                context.searchAddressBookReceivers(page, CopilotKitArgs.unwrap(query)),
                "searchRecipients results");
    }

    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.FRONTEND_TOOL,
            description = "Searches the recipients a letter can be addressed to (the patient's contact persons, the practice address book and HealthPages) by name. Only search for a recipient the doctor named; never guess one. "
                    + "Returns JSON {receivers:[{id, firstName, lastName, institutionName, resolvedSpeciality, freeTextSpeciality, identifierType, identifier, "
                    + "canReceive, contactPerson, municipality, zip}], truncated}: the patient's contact persons first, then the rest. truncated=true means there may be "
                    + "more matches; ask for a more specific name. canReceive=false means the recipient cannot receive the letter electronically. Pass the chosen receivers as "
                    + "prepareLetter's recipientJson. Returns {status:'error', reason} with reason name_too_short, no_patient_open or lookup_failed.")
    public String searchLetterRecipients(
            @CopilotKitParam(name = "name", required = true,
                    description = "Part of the recipient's last name, first name or institution name, as the doctor said it (e.g. 'Peeters', 'AZ Sint-Jan'). At least 3 characters.") String name) {
        // Unlike the two dropdown bridge methods, the context returns the finished JSON string, so
        // nothing is serialized here and there is no "[]" fallback.
        LOG.info("[AI Companion] searchLetterRecipients → {}", name);
        return context.searchLetterRecipients(page, CopilotKitArgs.unwrap(name));
    }

    /** Bridge method backing the template dropdown shown on the gather card. */
    @JsAccessible
    public String listLetterTemplates(String query) {
        // Backs the template dropdown in the same way searchRecipients backs the recipient
        // dropdown. Only the context lookup differs.
        LOG.info("[AI Companion] listLetterTemplates → {}", query);
        return toJsonOrEmpty(
                context.listLetterTemplates(page, CopilotKitArgs.unwrap(query)),
                "letter template results");
    }

    /**
     * Shared by both dropdown bridge methods. what names the result set only in the error log. If
     * serialization fails, the dropdown receives "[]" instead of an exception thrown across the
     * browser bridge.
     */
    private String toJsonOrEmpty(List<SearchResult> results, String what) {
        try {
            return CopilotKitJson.MAPPER.writeValueAsString(results);
        } catch (JsonProcessingException e) {
            LOG.error("[AI Companion] Failed to serialize {}", what, e);
            return "[]";
        }
    }

    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.FRONTEND_TOOL,
            description = "Puts a letter on screen in the Documents tab for the doctor to review and send; never saves or sends it. "
                    + "If the letter this tool opened is still open, its body and subject are REPLACED and no second letter opens, so always pass the complete new body. "
                    + "A letter of the doctor's (or of another tool) that already has text is only replaced after the doctor confirms. "
                    + "Placeholders such as @{...} are resolved for the patient. Read what is on screen first with readLetter.")
    public String prepareLetter(
            @CopilotKitParam(name = "recipientJson", description = "JSON array of recipients, as returned by gatherLetterInfo or picked from searchLetterRecipients' receivers; "
                    + "a patient recipient is {\"type\":\"patient\",\"patientId\":\"<uuid of the open patient>\"}. Only used when a new letter opens. "
                    + "Empty string if unspecified.") String recipientJson,
            @CopilotKitParam(name = "content", description = "The full letter body (HTML). If gatherLetterInfo's result included a template, call the documentTemplate.get MCP tool first with the template's id and build the content from the returned body; "
                    + "never pass the template's title as content. Empty string opens a blank letter, or keeps the body of the open letter.") String content,
            @CopilotKitParam(name = "subject", description = "The subject (Onderwerp) of the letter. Empty string if unspecified.") String subject) {
        // Malformed or blank recipientJson yields an empty list, in which case the letter opens
        // with no provider recipients and no patient recipient.
        List<Map<String, Object>> entries = parseReceivers(recipientJson);
        List<Map<String, Object>> providers = new ArrayList<>();
        boolean patientRecipient = false;
        // Splits the parsed entries into one patient flag and a list of provider entries. For
        // example, [{"type":"patient","patientId":"P"},{"id":"7"}] sets patientRecipient to true
        // and leaves only the id-7 entry in providers. Any entry whose type is missing or not
        // "patient" counts as a provider.
        for (Map<String, Object> entry : entries) {
            // The literal comes first, so an entry with no type key compares safely against null.
            if ("patient".equals(entry.get("type"))) {
                Object patientId = entry.get("patientId");
                // Refuse a patient recipient that is not the patient of this page.
                if (AgUiAiCompanionBrowserObject.isPatientMismatch(patientId == null ? null : patientId.toString(),
                        FXAiCompanionBrowserContext.getPatientId(page.patient()))) {
                    // Returns before anything is queued, so a mismatched patient id opens no
                    // letter at all, even when valid provider entries are present.
                    return CopilotKitJson.toJson(
                            AgUiAiCompanionBrowserObject.PatientMismatchResponse.INSTANCE);
                }
                // Several patient entries still produce a single flag. Their ids are checked one
                // by one, and the first mismatch stops the whole call.
                patientRecipient = true;
            } else {
                providers.add(entry);
            }
        }
        // A blank subject goes through blankToNull. The owner is always LETTER for letters opened
        // by this tool.
        CompanionLetterOptions options = new CompanionLetterOptions(
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(subject)),
                patientRecipient, List.of(), CompanionLetterOwner.LETTER);
        // Only the non-patient entries go into DocumentData. The patient travels as the boolean
        // inside options.
        DocumentData docBody = new DocumentData(providers,
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(content)), options);
        LOG.info("[AI Companion] prepareLetter → CREATE_DOCUMENT");
        // Runs later on the FX thread, after this method has returned its reply. A failure inside
        // handlePatientAction therefore never reaches the agent.
        Platform.runLater(() ->
                context.handlePatientAction(page, AiCompanionAction.CREATE_DOCUMENT, docBody));
        // The reply is identical whether the letter opened, replaced an open letter's text or
        // failed. The agent is only told the request was made.
        return CopilotKitJson.toJson(ToolRequested.of(
                "The letter (new, or the text of the open letter) was REQUESTED but NOT confirmed. Ask the user to confirm the letter was sent; you do not know that."));
    }

    /**
     * Reads the letter (or post-consultation note) currently on screen, including the doctor's own
     * edits. The requested format ("diff" or "full") is passed on to the context.
     */
    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.FRONTEND_TOOL,
            description = "Reads the letter or post-consultation note on the Documents screen, including the doctor's own edits. "
                    + "By default returns only a line patch against the text that prepareLetter or preparePostConsultationNote last put there, which keeps the answer small; "
                    + "changed=false means the doctor changed nothing. With no such text to compare with, or with format=full, the whole body is returned. "
                    + "Returns open=false when no letter is open.")
    public String readLetter(
            @CopilotKitParam(name = "format", description = "\"diff\" (default) or \"full\". Empty string for the default.") String format) {
        // Pure pass-through. The unwrapped format string, blank included, is interpreted by the
        // context.
        return context.readLetter(page, CopilotKitArgs.unwrap(format));
    }

    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.FRONTEND_TOOL,
            description = "Requests the absence/sick-leave certificate popup, prefilled with the given data. "
                    + "If the certificate screen is already open, updates it instead: only the non-empty fields you pass are changed, everything else (including the doctor's own edits) is kept — "
                    + "so for a follow-up change, pass only the fields that change.")
    public String prepareAbsenceCertificate(
            @CopilotKitParam(name = "dateFrom", description = "Start date, yyyy-MM-dd. Optional, empty string if unspecified.") String dateFrom,
            @CopilotKitParam(name = "dateTo", description = "End date, yyyy-MM-dd. Optional, empty string for a single day (use dayPart instead).") String dateTo,
            @CopilotKitParam(name = "periodType", description = "One of FIRST, EXTENSION, RELAPSE. Optional, empty string if unspecified.") String periodType,
            @CopilotKitParam(name = "dayPart", description = "One of BEFORE_NOON, AFTERNOON, ENTIRE_DAY. Optional, empty string if unspecified.") String dayPart,
            @CopilotKitParam(name = "reason", description = "One of ACCIDENT, ILLNESS, FAMILY, PREGNANCY, BREASTFEEDING, CONSULT, WORK_ACCIDENT, OTHER, HOSPITALISATION, OCCUPATIONALDISEASE, TRAVELTOFROMWORKACCIDENT. Only set if the doctor explicitly stated it. Optional, empty string if unspecified.") String reason,
            @CopilotKitParam(name = "reasonValue", description = "Free-text detail for the reason. Only set if the doctor explicitly stated it. Optional, empty string if unspecified.") String reasonValue,
            @CopilotKitParam(name = "reasonDate", description = "Pregnancy: expected delivery date, yyyy-MM-dd. Optional, empty string if unspecified.") String reasonDate,
            @CopilotKitParam(name = "reasonDate2", description = "Pregnancy: maternity leave start date, yyyy-MM-dd. Optional, empty string if unspecified.") String reasonDate2,
            @CopilotKitParam(name = "homeLeave", description = "\"true\" or \"false\": whether the patient may leave the house. Optional, empty string if unspecified.") String homeLeave,
            @CopilotKitParam(name = "inabilityPercentage", description = "Incapacity percentage, 1-100. Only set this if the doctor explicitly stated a percentage in the conversation. Never estimate, infer or default it. Leave empty otherwise.") String inabilityPercentage,
            @CopilotKitParam(name = "extraInformation", description = "Free-text extra information. Only set if the doctor explicitly stated it. Optional, empty string if unspecified.") String extraInformation,
            @CopilotKitParam(name = "consultationAt", description = "Free-text next consultation info. Optional, empty string if unspecified.") String consultationAt,
            @CopilotKitParam(name = "inhibitions", description = "Comma-separated affected activities, from WORK, SWIM, FOLLOW_LESSONS, SPORT, TRAVEL, VOTE, DAYCARE. Optional, empty string if unspecified.") String inhibitions) {
        // Every argument except inhibitions goes through unwrap and then blankToNull, so an empty
        // field reaches the data object the same way an omitted one does.
        AbsenceCertificateData data = new AbsenceCertificateData(
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(dateFrom)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(dateTo)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(periodType)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(dayPart)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(reason)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(reasonValue)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(reasonDate)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(reasonDate2)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(homeLeave)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(inabilityPercentage)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(extraInformation)),
                CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(consultationAt)),
                splitInhibitions(CopilotKitArgs.unwrap(inhibitions)));
        // The mapping runs synchronously on the calling thread so that its rejected values and
        // blockers can go into this reply. The deferred action receives the unmapped data, not
        // mapped.
        MappedAbsenceCertificateData mapped = AbsenceCertificateDataMapper.map(data);
        // Deferred to the FX thread so the tool's response is returned before the action fires.
        // The rejected values and the validation blockers below are reported for the agent to act on.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] JavaScript process Absence Certificate Data: {}", data);
            // If context is null, the action is skipped without a message, but the reply below
            // still reports "requested".
            if (context != null) {
                context.handlePatientAction(page, AiCompanionAction.CREATE_ABSENCE_CERTIFICATE, data);
            }
        });
        // A HashMap accepts whatever rejected() and previewBlockers return, including null,
        // whereas Map.of would throw on a null value.
        Map<String, Object> response = new HashMap<>();
        response.put("status", "requested");
        response.put("confirmed", false);
        response.put("note", "The absence certificate popup was REQUESTED but NOT confirmed. You MUST ask the user whether the popup appeared "
                + "and the certificate was created. If no contact (consultation) is currently open, the popup will NOT appear. "
                + "Do NOT tell the user the certificate was created — you do not know that.");
        response.put("rejected", mapped.rejected());
        // The blockers are previewed from the mapped request alone, before any popup exists. Edits
        // the doctor makes later are not reflected here.
        response.put("validationBlockers", SickLeaveAiFiller.previewBlockers(mapped));
        return CopilotKitJson.toJson(response);
    }

    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.FRONTEND_TOOL,
            description = "Opens the given eForm directly.")
    public String prepareEForm(
            @CopilotKitParam(name = "eformName", required = true, description = "The id field (e.g. PHYSIO-PRESCRIPTION) of the chosen kind=EFORM entry from the DocumentTemplate list — never its title.") String eformName) {
        // Unwrapped into a local variable before the lambda so the captured value is effectively
        // final. The name is passed on without checking it against known eForms.
        String name = CopilotKitArgs.unwrap(eformName);
        // Deferred to the FX thread so the response is returned before the action fires.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] prepareEForm → {}", name);
            if (context != null) {
                // The eForm is opened on the FX thread using only its name. What happens when the
                // name is unknown is decided by the context's CREATE_EFORM handling.
                context.handlePatientAction(page, AiCompanionAction.CREATE_EFORM, new EformOpenData(name));
            }
        });
        return CopilotKitJson.toJson(ToolRequested.of(
                "The eForm was REQUESTED but NOT confirmed. You MUST ask the user whether the eForm opened. "
                        + "If no contact (consultation) is currently open, it will NOT appear, "
                        + "and if the eForm name was not recognised, the generic document picker will show instead. "
                        + "Do NOT tell the user the eForm opened — you do not know that."));
    }

    /**
     * Turns the comma-separated argument into a list of trimmed, non-empty tokens. For example, "
     * WORK, ,SPORT " becomes ["WORK","SPORT"]. Null or blank input gives an empty list. Tokens are
     * not checked against the allowed activities, duplicates are kept, and the list returned by
     * toList cannot be modified.
     */
    private List<String> splitInhibitions(String raw) {
        if (raw == null || raw.isBlank()) {
            return List.of();
        }
        return Arrays.stream(raw.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .toList();
    }

    /**
     * Lists the fields of the eForm currently open, so a later {@code fillEFormFields} call can
     * target them by key.
     */
    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.FRONTEND_TOOL,
            description = "Lists the fields of the eForm currently open in the eForm screen. "
                    + "Returns JSON {formTitle, frameCount, fieldCount, truncated, fields:[{key, label, kind, required, writable, filled, value, valueTruncated, options}]}, "
                    + "or {status:'no_eform_open'} if no eForm is open — ask the doctor to open one first. "
                    + "Call this before fillEFormFields; the returned key values are only valid until the next call to this tool. "
                    + "writable=false fields cannot be filled. filled=true fields already have a value and fillEFormFields will refuse to overwrite them. "
                    + "value is a preview capped at 120 chars; valueTruncated=true means the field holds more text than shown, not that the text was cut off. "
                    + "The field list does NOT say which fields are mandatory for the form (required is only a hint and may be missing or wrong), "
                    + "so never claim that all mandatory fields are known or filled; tell the doctor to check the mandatory fields themselves.")
    public String readEFormFields() {
        // Returns the context's JSON unchanged. The key values it contains are the ones
        // fillEFormFields must receive next.
        LOG.info("[AI Companion] readEFormFields called");
        return context.discoverEFormFields(page);
    }

    /**
     * Types the given values into the visible eForm. Does NOT save.
     */
    @JsAccessible
    @CopilotKit(
            type = CopilotKitType.FRONTEND_TOOL,
            description = "Types the given values into the visible eForm, one field at a time, so the doctor can watch. "
                    + "Fields must be addressed by the exact key values returned by readEFormFields — never invent a key. "
                    + "Does NOT save, sign or send the form — the doctor must review and press Save/Send themselves. "
                    + "Already-filled fields are refused, not overwritten. Never fill a clinical-judgement field with a value the doctor did not give you. "
                    + "Returns JSON {filled, skipped:[{key,reason}], after:{fields:[...]}, limitReached, validationBlockers?}. "
                    + "For a form with more than 40 fields, if limitReached=true, call fillEFormFields again for the remaining fields — "
                    + "reuse the field keys from the returned 'after' snapshot (it is already fresh; do not call readEFormFields again first, "
                    + "which would invalidate the keys you are about to reuse). "
                    + "Mandatory fields are unknown: never claim all are filled; list what you filled and ask the doctor to check the rest.")
    public String fillEFormFields(
            @CopilotKitParam(name = "fields", required = true, description = "JSON array of objects with a \"key\" from readEFormFields, "
                    + "plus either \"value\" (text/select fields) or \"checked\" (checkbox/radio fields). Max 40 entries per call.") String fields) {
        LOG.info("[AI Companion] fillEFormFields called");
        // The unwrapped fields JSON is passed to the context without parsing. Key validation and
        // the per-call entry limit are not enforced in this method.
        String fieldsJson = CopilotKitArgs.unwrap(fields);
        return context.fillEFormFields(page, fieldsJson);
    }

    /**
     * Reads recipientJson as a raw List, so each JSON object becomes a Map built by Jackson. A
     * null from blankToNull returns an empty list before any parsing.
     */
    private List<Map<String, Object>> parseReceivers(String raw) {
        String value = CopilotKitArgs.blankToNull(raw);
        if (value == null) return List.of();
        try {
            // Every exception is caught, so malformed JSON and non-array JSON such as an object
            // both end in the warning below and an empty list.
            return CopilotKitJson.MAPPER.readValue(value, List.class);
        } catch (Exception e) {
            LOG.warn("[AI Companion] Failed to parse letter draft receivers", e);
            return List.of();
        }
    }

}
