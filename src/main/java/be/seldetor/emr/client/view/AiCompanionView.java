/*
 * Embedded browser view hosting the AI companion for a patient. The presenter checks isReadyFor,
 * prepares or releases the browser, sets the patient and problem, and registers callbacks the
 * companion can invoke to search, read or fill data in the record. User actions come back through
 * AiCompanionViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controller.impl.SearchResult;
import be.seldetor.emr.client.copilotkit.context.PostConsultationAttachments;
import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public interface AiCompanionView extends View, HasListeners<AiCompanionViewListener> {

	/**
	 * Returns true if the browser is ready to be used for the given patient.
	 */
	boolean isReadyFor(final FXPatient patient);

	/**
	 * Releases the browser.
	 */
	void releaseBrowser();

	/**
	 * Applies the browser settings.
	 */
	void prepareBrowser();

	void setPatient(FXPatient patient);

	void setProblemCode(String problemCode);

	/**
	 * Sets code and description together, whereas setProblemCode takes only the code.
	 */
	void setProblem(String code, String description);

	void refreshProblemCode();

	void openCredits();

	/**
	 * Registers the medication search used by the AI companion.
	 */
	void setMedicationSearchCallback(Function<String, String> callback);

	/**
	 * Registers the provider of administration units used by the AI companion.
	 */
	void setAdministrationUnitsProvider(Supplier<String> provider);

	/**
	 * Registers the provider of periodicities used by the AI companion.
	 */
	void setPeriodicitiesProvider(Supplier<String> provider);

	/**
	 * Registers the lookup that tells the AI companion whether a contact is
	 * currently open.
	 */
	void setCheckContactOpenCallback(Supplier<Boolean> provider);

	/**
	 * Switches the AI companion between full-screen and normal display.
	 */
	void setFullScreen(boolean fullScreen);

	/**
	 * Lets the view request it be closed.
	 */
	void requestClose();

	/**
	 * Aligns the browser's display-mode setting with the given display mode.
	 */
	void syncDisplayMode(boolean window);

	// --- Callbacks for actions requested by the AI companion ---

	void setSearchAddressBookReceiversCallback(Function<String, List<SearchResult>> callback);
	/**
	 * Takes a query string and returns a string, unlike the address book search, which returns
	 * SearchResult objects.
	 */
	void setSearchLetterRecipientsCallback(Function<String, String> callback);
	/**
	 * Returns template matches as SearchResult objects rather than a string.
	 */
	void setListLetterTemplatesCallback(Function<String, List<SearchResult>> callback);
	void setGetLetterTemplateContentCallback(Function<String, String> callback);
	/**
	 * Takes no input and returns its answer as a string.
	 */
	void setEFormDiscoverCallback(Supplier<String> provider);
	void setEFormFillCallback(Function<String, String> callback);
	/**
	 * Returns the contact context as a string on demand.
	 */
	void setGetContactContextCallback(Supplier<String> provider);
	void setReadLetterCallback(Function<String, String> callback);
	/**
	 * Supplies attachments as a PostConsultationAttachments object instead of a string.
	 */
	void setGuidelineAttachmentsCallback(Supplier<PostConsultationAttachments> provider);
	void setCompanionPlansCallback(Supplier<List<AiCompanionPlanVO>> provider);
	void setCompanionOrderUrlCallback(Function<String, String> callback);
	/**
	 * Receives a Throwable when an order fails and returns nothing.
	 */
	void setCompanionOrderFailedCallback(Consumer<Throwable> callback);
}
