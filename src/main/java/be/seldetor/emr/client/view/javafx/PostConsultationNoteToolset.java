/*
 * Exposes two tools the browser can call: one looks up leaflets for diagnosis codes, the other
 * builds a document request and hands it to the UI. Both accept list arguments in loose form,
 * which parseList normalises, and both skip the context entirely when the list is empty. The
 * lookup and the leaflet collection run on the calling thread, while the document is opened later
 * on the JavaFX thread, so the tool answers before the note appears. Answers are JSON maps that
 * keep their key order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.copilotkit.AiCompanionToolset;
import be.seldetor.emr.client.copilotkit.CopilotKit;
import be.seldetor.emr.client.copilotkit.CopilotKitArgs;
import be.seldetor.emr.client.copilotkit.CopilotKitJson;
import be.seldetor.emr.client.copilotkit.CopilotKitParam;
import be.seldetor.emr.client.copilotkit.CopilotKitType;
import be.seldetor.emr.client.copilotkit.context.PostConsultationAttachments;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOptions;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOwner;
import be.seldetor.emr.client.view.javafx.document.DocumentData;

import com.fasterxml.jackson.core.type.TypeReference;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Post-consultation patient note toolset for the AI companion.
 * <p>
 * Lists the patient guideline leaflets for ICD-10 codes and puts a note to the patient on screen,
 * with the chosen leaflets attached, for the doctor to review.
 */
public class PostConsultationNoteToolset implements AiCompanionToolset {

	private static final Logger LOG = LogManager.getLogger(PostConsultationNoteToolset.class);

	private final FXAiCompanionBrowserContext context;

	/**
	 * Every context call receives this page, so lookups and document actions target the page this
	 * toolset was built for.
	 */
	private final CompanionPage page;

	public PostConsultationNoteToolset(final FXAiCompanionBrowserContext context, final CompanionPage page) {
		this.context = context;
		this.page = page;
	}

	@Override
	public String featureFlag() {
		// Returns a fixed flag key that does not depend on the context or the page.
		return "emrserver.aicompanion.postconsultationnote";
	}

	@JsAccessible
	@CopilotKit(type = CopilotKitType.FRONTEND_TOOL,
	            description = "Lists the patient guideline leaflets that exist for the given ICD-10 codes, " +
			                  "grouped per code, each with an id, title and url. Read-only: nothing is attached " +
			                  "or opened. Pass the ids of the leaflets to attach to preparePostConsultationNote. " +
			                  "Codes without a leaflet are listed as rejected, with a reason (no_guideline, " +
			                  "not_icd10, lookup_failed).")
	public String listPatientGuidelines(
			@CopilotKitParam(name = "icd10Codes", required = true, description = "ICD-10 codes of the " +
					"diagnoses, as a JSON array or a comma-separated list, e.g. [\"J06.9\",\"R05\"].") final String icd10Codes) {
		// The argument is unwrapped before parsing. With no codes, the context is not called and
		// both lists come back empty.
		var codes = parseList(CopilotKitArgs.unwrap(icd10Codes));
		var listing = codes.isEmpty()
				? new PostConsultationAttachments.Listing(List.of(), List.of())
				: context.guidelineAttachments(page).list(codes);

		// The LinkedHashMap keeps guidelines before rejected in the JSON answer.
		Map<String, Object> response = new LinkedHashMap<>();
		response.put("guidelines", listing.guidelines());
		response.put("rejected", listing.rejected());
		return CopilotKitJson.toJson(response);
	}

	@JsAccessible
	@CopilotKit(type = CopilotKitType.FRONTEND_TOOL,
	            description = "Puts a note to the open patient on screen in the Documents tab for the doctor " +
			                  "to review and send, with the chosen patient leaflets downloaded and attached; " +
			                  "never saves or sends it. " +
			                  "Get the leaflet ids from listPatientGuidelines. If the note this tool opened is " +
			                  "still open, its body and subject are REPLACED and leaflets not yet attached are " +
			                  "added; a letter of the doctor's (or of another tool) with text is only replaced after " +
			                  "the doctor confirms. The answer lists the leaflets attached and the ids rejected, " +
			                  "with a reason (unknown_id, over_limit, download_failed, lookup_failed). Read the " +
			                  "screen with readLetter.")
	public String preparePostConsultationNote(
			@CopilotKitParam(name = "content", required = true, description = "The full note body (HTML), " +
					"written for the patient. Placeholders such as @{...} are resolved for the patient.") final String content,
			@CopilotKitParam(name = "subject", description = "The subject (Onderwerp). Empty string if unspecified.") final String subject,
			@CopilotKitParam(name = "guidelineIds", description = "Ids of the patient guideline leaflets to " +
					"attach, as returned by listPatientGuidelines, as a JSON array or a comma-separated list. " +
					"Empty string for no leaflets.") final String guidelineIds) {
		// Leaflets are collected here, before the document request, so the answer can list what
		// was attached and rejected. With no ids, the context is not called.
		var ids = parseList(CopilotKitArgs.unwrap(guidelineIds));
		var attachments = ids.isEmpty()
				? PostConsultationAttachments.Result.empty()
				: context.guidelineAttachments(page).collect(ids);

		// A blank subject becomes null. The owner value ties the letter to this tool's
		// post-consultation note.
		CompanionLetterOptions options = new CompanionLetterOptions(
				CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(subject)),
				true,
				attachments.attachments(),
				CompanionLetterOwner.POST_CONSULTATION_NOTE);
		// Blank content is passed on as null.
		DocumentData data = new DocumentData(
				List.of(),
				CopilotKitArgs.blankToNull(CopilotKitArgs.unwrap(content)),
				options);
		LOG.info("[AI Companion] preparePostConsultationNote → CREATE_DOCUMENT with {} attachment(s)",
				attachments.attachments().size());
		// The UI action is queued on the JavaFX application thread, so this method returns before
		// the document is shown and cannot report how it turned out.
		Platform.runLater(() -> context.handlePatientAction(page, AiCompanionAction.CREATE_DOCUMENT, data));

		// The answer always reports requested and unconfirmed, whatever the UI does later,
		// together with the attached and rejected leaflets.
		Map<String, Object> response = new LinkedHashMap<>();
		response.put("status", "requested");
		response.put("confirmed", false);
		response.put("note", "The note was REQUESTED but NOT confirmed. Ask the user to confirm it was sent; you do not know that.");
		response.put("attached", attachments.attached());
		response.put("rejected", attachments.rejected());
		return CopilotKitJson.toJson(response);
	}

	/**
	 * Reads the ids or codes the model sent, as a JSON array or as a list separated by commas,
	 * semicolons or whitespace.
	 *
	 * @param raw the raw JSON array or the separated list
	 * @return the entries, empty when {@code raw} is blank
	 */
	List<String> parseList(final String raw) {
		// Null or blank input gives an empty, immutable list.
		String value = CopilotKitArgs.blankToNull(raw);
		if (value == null) {
			return List.of();
		}
		// Leading whitespace is ignored only for this check. A JSON parse failure is logged and
		// falls through to the split below. Example: [J06.9, R05] is not valid JSON, so its
		// brackets are stripped and it splits into J06.9 and R05.
		if (value.trim().startsWith("[")) {
			try {
				return CopilotKitJson.MAPPER.readValue(value, new TypeReference<List<String>>() {
				});
			} catch (Exception e) {
				LOG.warn("[AI Companion] Failed to parse the list as JSON, reading it as a list", e);
			}
		}
		List<String> codes = new ArrayList<>();
		// Brackets and double quotes are removed wherever they appear, then the text is split on
		// runs of commas, semicolons and whitespace. Blank pieces, such as the one leading
		// whitespace leaves, are dropped. Example: "J06.9; R05" gives J06.9 and R05.
		Arrays.stream(value.replaceAll("[\\[\\]\"]", "").split("[,;\\s]+"))
		      .filter(code -> !code.isBlank())
		      .forEach(codes::add);
		return codes;
	}
}
