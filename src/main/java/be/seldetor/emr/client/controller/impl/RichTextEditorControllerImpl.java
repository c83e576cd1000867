/*
 * Controls the letter rich-text editor: it pushes a letter and its template into the view, fills
 * the editor from the template, and inserts resolved placeholders or rendered blocks when the user
 * clicks template items. The template items offered to the view are built from access rights,
 * tenant type, active pregnancy episodes and lab and parameter data that is loaded asynchronously
 * at activation. Clicking a popup item disables the editor and activates one of four popup
 * controllers through activeControllerHelper. The popup calls back here, the selection is rendered
 * through an MVEL template or LetterService, and the editor is re-enabled. Content changes also
 * drive an asynchronous summary extraction that coalesces rapid edits. The patient and the model
 * must be set before activate().
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddConclusionPopupController;
import be.seldetor.emr.client.controller.AddConclusionPopupControllerListener;
import be.seldetor.emr.client.controller.AddContactPopupController;
import be.seldetor.emr.client.controller.AddContactPopupControllerListener;
import be.seldetor.emr.client.controller.AddIncapacityPeriodPopupController;
import be.seldetor.emr.client.controller.AddIncapacityPeriodPopupControllerListener;
import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupController;
import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupControllerListener;
import be.seldetor.emr.client.controller.RichTextEditorController;
import be.seldetor.emr.client.controller.RichTextEditorControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RichTextEditorView;
import be.seldetor.emr.client.view.RichTextEditorViewListener;
import be.seldetor.emr.client.view.javafx.ResultEntryType;
import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.InvalidPlaceholderException;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.templates.TemplateResolver;
import be.seldetor.emr.common.templates.data.ContactData;
import be.seldetor.emr.common.templates.data.LetterData;
import be.seldetor.emr.common.templates.data.PeriodIncapacityData;
import be.seldetor.emr.common.templates.data.SOEPRuleData;
import be.seldetor.emr.common.templates.data.SubContactData;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.java.LetterTemplateChapter;
import be.seldetor.emr.dto.java.LetterTemplateConclusion;
import be.seldetor.emr.dto.java.LetterTemplateContact;
import be.seldetor.emr.dto.java.LetterTemplateElement;
import be.seldetor.emr.dto.java.LetterTemplateIncapacityPeriod;
import be.seldetor.emr.dto.java.LetterTemplateIndividualParameter;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.java.LetterTemplateLabo;
import be.seldetor.emr.dto.java.LetterTemplateParameter;
import be.seldetor.emr.dto.java.LetterTemplateParameterSet;
import be.seldetor.emr.dto.java.LetterTemplatePopupItem;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTemplateResolutionRequest;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Triplet;
import org.mvel2.templates.SimpleTemplateRegistry;
import org.mvel2.templates.TemplateRegistry;

/**
 * Acts as controller for the editor view and as listener for that view and all four popups, so
 * every callback in this class comes either from the editor view or from a popup opened by
 * showPopup.
 */
public class RichTextEditorControllerImpl
		extends
        ControllerWithListenersImpl<RichTextEditorControllerListener>
		implements
        RichTextEditorController,
        RichTextEditorViewListener,
        AddResultEntryPlaceholderPopupControllerListener,
        AddContactPopupControllerListener,
        AddIncapacityPeriodPopupControllerListener,
        AddConclusionPopupControllerListener {

	/**
	 * Checked in activate(), together with lab read access, to decide whether lab and parameter data is loaded at all;
	 * getLetterTemplateItems builds an equal check again on its own.
	 */
	private static final AccessAttributes PARAMETER_READ_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
			.crudTypes(CRUDType.READ).build();

	private static final String ERROR_OCCURED_PARSING_THE_TEMPLATE = "An error occured parsing the template";

	protected final AddConclusionPopupController		addConclusionPopupController;

	/**
	 * Shared by three popup modes (lab result sets, parameter sets, individual parameters), chosen
	 * in showPopup by the arguments passed to its setModel.
	 */
	protected final AddResultEntryPlaceholderPopupController	addResultEntryPlaceholderPopupController;

	protected final AddContactPopupController			addContactPopupController;

	protected final AddIncapacityPeriodPopupController	addIncapacityPeriodPopupController;

	/**
	 * Tracks which popup controller is currently active, so each popup callback can deactivate it
	 * and clear the slot before the editor is re-enabled.
	 */
	protected final ActiveControllerHelper			activeControllerHelper;

	protected final RichTextEditorView				richTextEditorView;

	protected final AccessManager					accessManager;

	/**
	 * Remembered even while inactive so activate() can restore it on the view; deactivate() resets
	 * the view's state but not this flag.
	 */
	protected boolean								fullScreen;

	/**
	 * Taken from the patient context in setPatient and forwarded to the result-entry popup and the
	 * view; used for localized titles and messages.
	 */
	private Language								recordLanguage;

	private FXLetter								letter;

	private FXLetterTemplate							letterTemplate;

	private FXPatient								patient;

	private FXHealthApproach	healthApproach;

	private FXSubContact subContact;

	/**
	 * Chapters added on top of the standard ones, filled only by onEpisodesChanged; created
	 * lazily, so always read it through getExtraChapterTypes.
	 */
	private Set<LetterTemplateChapterType>			extraChapterTypes;

	/**
	 * These three lists are filled by loadResultSets; until it succeeds they are null and
	 * parametersLoaded stays false, so the PARAMETERS chapter is not offered.
	 */
	private List<BuiltInParameterSet>				labResultSets;

	private List<BuiltInParameterSet>				parameterSets;

	private List<ResultCode>					individualParameters;

	/**
	 * True while a summary extraction is running; together with pendingKey it keeps at most one
	 * extraction running at a time.
	 */
	private boolean									summaryExtractionInProgress;

	/**
	 * Holds the most recent editor content that arrived during a running extraction; each new
	 * change overwrites it, so only the latest content is extracted next.
	 */
	private String									pendingKey;

	/**
	 * Once true, automatic extraction stops and pending content is dropped, so a summary chosen by
	 * the user is not overwritten.
	 */
	private boolean									summaryManuallySelected;

	/**
	 * Gates the PARAMETERS chapter in getLetterTemplateItems; set to true only after
	 * loadResultSets succeeds.
	 */
	private boolean parametersLoaded;

	/**
	 * Kept in a field so setPatient can remove the very same listener instance from the previous
	 * patient's episodes; a fresh lambda would never match the registered one.
	 */
	private final ListChangeListener<FXEpisode>		episodesChangeListener	= change -> onEpisodesChanged(change.getList());

	/**
	 * Registers this controller with every popup up front, so popup callbacks arrive here
	 * whichever popup is later activated.
	 */
	@Inject
	public RichTextEditorControllerImpl(final Injector injector, final LocalContext context, final RichTextEditorView richTextEditorView,
	                                    final Dialogs dialogs, final AddConclusionPopupController addConclusionPopupController,
	                                    final AddResultEntryPlaceholderPopupController addResultEntryPlaceholderPopupController, final AddContactPopupController addContactPopupController,
	                                    final AddIncapacityPeriodPopupController addIncapacityPeriodPopupController, final AccessManager accessManager)
	{
		super(injector, context, dialogs, richTextEditorView);
		this.richTextEditorView = richTextEditorView;
		this.addResultEntryPlaceholderPopupController = addResultEntryPlaceholderPopupController;
		this.addContactPopupController = addContactPopupController;
		this.addIncapacityPeriodPopupController = addIncapacityPeriodPopupController;
		this.addConclusionPopupController = addConclusionPopupController;
		this.accessManager = accessManager;

		addConclusionPopupController.addListener(this);
		addResultEntryPlaceholderPopupController.addListener(this);
		addContactPopupController.addListener(this);
		addIncapacityPeriodPopupController.addListener(this);

		activeControllerHelper = new ActiveControllerHelper(this);
	}

	/**
	 * Throws IllegalStateException when setModel was not called. With parameter or lab read access
	 * loadResultSets dereferences the patient, so setPatient must come first. The view gets model,
	 * language, content, fullscreen state and items before the listener is added and the view is
	 * attached.
	 */
	@Override
	public void activate() {
		super.activate();

		updateViewDisable(isViewDisable());
		if (getModel() == null) {
			throw new IllegalStateException("Model should be set before activating this controller");
		}

		if (accessManager.hasAccess(PARAMETER_READ_ATTRIBUTES)
				|| (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build())
						&& !context.isPhysioTenant())) {
			loadResultSets();
		}

		richTextEditorView.setModel(getModel());
		richTextEditorView.setRecordLanguage(getRecordLanguage());
		loadLetterTemplateContent(getModel(), getLetterTemplate(), getHealthApproach(), getSubContact());
		richTextEditorView.setFullscreen(isFullScreen());
		// Items set here lack the PARAMETERS chapter until the asynchronous loadResultSets
		// finishes and replaces them.
		richTextEditorView.setLetterTemplateItems(getLetterTemplateItems());
		richTextEditorView.addListener(this);
		richTextEditorView.attach();
	}

	/**
	 * Undoes activate in reverse order and clears the view's state; controller fields such as
	 * letter, patient and loaded sets stay for the next activation.
	 */
	@Override
	public void deactivate() {
		richTextEditorView.detach();
		richTextEditorView.removeListener(this);
		richTextEditorView.setModel(null);
		richTextEditorView.setLetterTemplateItems(null);
		richTextEditorView.setFullscreen(false);
		updateViewDisable(false);
		super.deactivate();
	}

	/**
	 * Can be called while inactive: the content load still starts, but its result reaches the view
	 * only if the controller is active when it completes. A dirty letter is not reloaded.
	 */
	@Override
	public void setModel(final FXLetter letter, final FXLetterTemplate letterTemplate) {
		this.letter = letter;
		setLetterTemplate(letterTemplate);

		if (isActive()) {
			richTextEditorView.setModel(letter);
		}

		loadLetterTemplateContent(letter, letterTemplate, getHealthApproach(), getSubContact());
	}

	public FXLetter getModel() {
		return letter;
	}

	/**
	 * Reloads the template content into the editor; for a dirty letter loadLetterTemplateContent
	 * returns at once, so the user's edits are kept.
	 */
	@Override
	public void refresh() {
		loadLetterTemplateContent(getModel(), getLetterTemplate(), getHealthApproach(), getSubContact());
	}

	/**
	 * Popup items open a popup; plain elements are resolved and inserted into the editor. The tag
	 * is taken in the letter's language, not in the record language.
	 */
	@Override
	public void onTemplateClicked(final LetterTemplateItem templatePlaceholder) {
		if (templatePlaceholder instanceof LetterTemplatePopupItem) {
			showPopup((LetterTemplatePopupItem)templatePlaceholder);
		}
		else if (templatePlaceholder instanceof LetterTemplateElement) {
			LetterTemplateElement placeholder = (LetterTemplateElement)templatePlaceholder;
			String translatedTag = placeholder.getTag(getModel().getLanguage());

			FXTemplateResolutionRequest templateResolutionRequest = new FXTemplateResolutionRequest();

			templateResolutionRequest.setContent(Collections.singletonList(translatedTag));
			templateResolutionRequest.setLanguage(getModel().getLanguage());

			doAsync(
					() -> {
						// Tags marked as resolved on save skip the server: the raw tag text itself
						// is returned as the template and inserted.
						if (placeholder.isResolvedOnSaveTag()) {
							ResolveTemplateResponse resolveTemplateResponse = new ResolveTemplateResponse();
							resolveTemplateResponse.setTemplate(translatedTag);

							return resolveTemplateResponse;
						}

						// Other tags are resolved by LetterService for the current patient, sent
						// as a one-element content list.
						return injector.getInstance(LetterService.class).getTemplateResolution(templateResolutionRequest, patient);
					},
					resolveTemplateResponse -> {
						// The view is re-enabled first; insertion, focus and the report of missing
						// tags to listeners happen only if the controller is still active.
						setViewDisable(false);
						if (isActive()) {
							richTextEditorView.insertLetterContent(resolveTemplateResponse.getTemplate());
							richTextEditorView.requestFocus();

							listeners.forEach(l -> l.onTemplateResolved(resolveTemplateResponse.getMissingTags()));
						}
					},
					exception -> {
						// A template error is logged and shown in an error dialog that re-enables
						// the view when closed; any other failure goes to the shared onFailure
						// handler.
						if (exception instanceof InvalidTemplateException) {
							LOG.log(Level.WARNING, ERROR_OCCURED_PARSING_THE_TEMPLATE, exception);
							dialogs.error(exception, () -> setViewDisable(false));
						}
						else {
							onFailure.response(exception);
						}
					});
		}
	}

	/**
	 * Returns false without touching the view when inactive, true after handing the HTML to the
	 * view.
	 */
	@Override
	public boolean replaceBodyContent(final String htmlContent) {
		if (isActive() == false) {
			return false;
		}

		richTextEditorView.setLetterContent(htmlContent);
		return true;
	}

	/**
	 * True only when active, the editor exists and its HTML content is not blank according to
	 * HTMLUtils; an inactive controller always reports no body.
	 */
	@Override
	public boolean hasBody() {
		return isActive() && richTextEditorView.getRichTextEditor() != null && HTMLUtils.isNotBlank(richTextEditorView.getRichTextEditor().htmlContentProperty().get());
	}

	/**
	 * Called from outside: stores the flag and, when active, updates both the view and the
	 * editor's own full-screen state; when inactive, activate() applies the stored flag later.
	 */
	@Override
	public void setFullscreen(final boolean fullscreen) {
		setFullScreen(fullscreen);
		if (isActive()) {
			richTextEditorView.setFullscreen(fullscreen);
			richTextEditorView.getRichTextEditor().setFullScreenState(isFullScreen());
		}
	}

	@Override
	public void setDisable(final boolean disable) {
		setViewDisable(disable);
	}

	/**
	 * Called from the view: only stores the flag and notifies listeners, without calling back into
	 * the view.
	 */
	@Override
	public void onFullScreenTriggered(final boolean fullScreen) {
		setFullScreen(fullScreen);
		listeners.forEach(l -> l.onFullScreenTriggered(fullScreen));
	}

	@Override
	public void onAddConclusionPopupCancel() {
		cancelPopup();
	}

	/**
	 * Turns the chosen letters and lab results into LetterData, renders them with the conclusions
	 * template under the variable conclusions and inserts the HTML; other record item types are
	 * skipped.
	 */
	@Override
	public void onAddConclusionPopupDocumentsSelected(final List<FXPatientRecordItem> newConclusion) {
		List<LetterData> letterData = new ArrayList<>();
		Map<String, Object> varsMap = new HashMap<>();

		for (FXPatientRecordItem item : newConclusion) {
			if (item instanceof FXLetter) {
				FXLetter letter = (FXLetter)item;
				LetterData data = new LetterData();
				// Incoming letters name their sender; outgoing letters name only the first
				// receiver, and with no receivers the to/from field stays unset.
				if (letter.getDirection() == LetterDirectionType.IN) {
					data.setToFrom(buildLocationString(letter.getFromLocation()));
				}
				else {
					List<FXLetterReceiver> letterReceivers = letter.getLetterReceivers();
					if (CollectionUtils.isNotEmpty(letterReceivers)) {
						FXLetterReceiver firstReceiver = letterReceivers.get(0);
						data.setToFrom(buildLocationString(firstReceiver.getLocation()));
					}
				}
				data.setSummary(letter.getSummary());
				data.setTitle(letter.getFreeTextContent());
				data.setActionDate(letter.getActionDate());
				letterData.add(data);
			}
			else if (item instanceof FXLabResult) {
				FXLabResult labResult = (FXLabResult)item;
				LetterData data = new LetterData();
				data.setSummary(labResult.getConclusion());
				// Lab results get a localized fixed title in the record language and their
				// conclusion as summary; the institution is set only when it is not blank.
				data.setTitle(I18NUtility.getMessageForLanguage(LetterType.LAB_RESULT, getRecordLanguage()));

				if (StringUtils.isNotBlank(labResult.getInstitutionFirstLine())) {
					data.setToFrom(labResult.getInstitutionFirstLine());
				}

				data.setActionDate(labResult.getActionDate());
				letterData.add(data);
			}
		}
		varsMap.put("conclusions", letterData);

		doAsync(
				() -> {
					final String templatePath = "/templates/letters/conclusions.mv";
					// The template is read from the classpath inside the asynchronous task and
					// rendered with varsMap; try-with-resources closes the stream.
					try (InputStream is = AbstractLetterControllerImpl.class.getResourceAsStream("/templates/letters/conclusions.mv")) {
						String template = IOUtils.readCharacterStream(is);
						return TemplatingUtils.replaceContents(template, varsMap);
					}
				},
				translatedText -> {
					// On success the view is re-enabled and the popup closed before the rendered
					// HTML is inserted; the insert is skipped if this controller was deactivated
					// meanwhile.
					setViewDisable(false);
					activeControllerHelper.deactivateActiveController();
					activeControllerHelper.reset();
					if (isActive()) {
						richTextEditorView.insertLetterContent(translatedText);
					}
				});
	}

	@Override
	public void onAddContactCancel() {
		setViewDisable(false);
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	/**
	 * Collects the distinct contacts of the selected journal entries, maps each with its visible
	 * sub-contacts and SOEP rules, and renders them newest first. Two entries of the same contact
	 * yield one block, since contacts are gathered in a Set.
	 */
	@Override
	public void onAddContacts(final List<FXJournalEntryData> selectedData) {
		Set<FXContact> contacts = selectedData.stream().map(e -> e.getContact()).collect(Collectors.toSet());
		List<ContactData> contactDataList = contacts.stream().map(contact -> {
			ContactData contactData = new ContactData();
			contactData.setType(contact.getType());
			contactData.setDate(contact.getActionDate());

			//filter out hidden subcontacts, and revisions
			Set<FXSubContact> visibleSubContacts = contact.getSubContacts().stream().filter(sc -> !sc.getHidden() && sc.getRevision() == null).collect(Collectors.toSet());
			visibleSubContacts.forEach(subContact -> {
				SubContactData subContactData = new SubContactData();
				subContactData.setDate(subContact.getActionDate());
				subContactData.setTitle(subContact.getTitle());
				// Only items that are FXSOEPRule are mapped; other sub-contact items are dropped.
				subContactData.setSoepRules(subContact.getSubContactItems().stream().filter(item -> item instanceof FXSOEPRule).map(item -> mapSOEPRule((FXSOEPRule)item))
						.collect(Collectors.toList()));
				contactData.getSubContacts().add(subContactData);
			});
			return contactData;
		}).sorted(Comparator.comparing(ContactData::getDate).reversed()).collect(Collectors.toList());

		// The contacts template sees the record language and the sorted contact list.
		Map<String, Object> varsMap = new HashMap<>();
		varsMap.put("language", getRecordLanguage());
		varsMap.put("contacts", contactDataList);

		doAsync(
				() -> {
					final String templatePath = "/templates/subcontacts/contacts.mv";
					// The contacts template includes the soepRule, contact and subcontact
					// templates by name, so they are compiled and registered before rendering.
					TemplateRegistry registry = new SimpleTemplateRegistry();
					registry.addNamedTemplate("soepRule", TemplateResolver.getCompiledTemplate("/templates/soepRules/soepRule.mv"));
					registry.addNamedTemplate("contact", TemplateResolver.getCompiledTemplate("/templates/subcontacts/contact.mv"));
					registry.addNamedTemplate("subcontact", TemplateResolver.getCompiledTemplate("/templates/subcontacts/subcontact.mv"));
					try (InputStream is = AbstractLetterControllerImpl.class.getResourceAsStream("/templates/subcontacts/contacts.mv")) {
						String template = IOUtils.readCharacterStream(is);
						return TemplatingUtils.replaceContents(template, varsMap, registry);
					}
				},
				translatedText -> {
					setViewDisable(false);
					activeControllerHelper.deactivateActiveController();
					activeControllerHelper.reset();
					if (isActive()) {
						richTextEditorView.insertLetterContent(translatedText);
					}
				});
	}

	@Override
	public void onAddIncapacityPeriodResultPopupCancel() {
		cancelPopup();
	}

	/**
	 * Each period maps to PeriodIncapacityData with its action date as start and dateTo as end;
	 * the period template gets the list as periods along with the record language.
	 */
	@Override
	public void onAddIncapacityPeriods(final List<FXPeriod> periods) {
		List<PeriodIncapacityData> letterData = new ArrayList<>();
		Map<String, Object> varsMap = new HashMap<>();

		for (FXPeriod item : periods) {
			PeriodIncapacityData data = new PeriodIncapacityData();
			data.setReason(item.getReason());
			data.setStartDate(item.getActionDate());
			data.setEndDate(item.getDateTo());
			data.setInavailability(item.getInabilityPercentage());
			data.setSickLeavePeriodType(item.getSickLeavePeriodType());
			letterData.add(data);
		}
		varsMap.put("periods", letterData);
		varsMap.put("language", getRecordLanguage());

		doAsync(
				() -> {
					final String templatePath = "/templates/periods/period.mv";
					try (InputStream is = CreateLabResultsControllerImpl.class.getResourceAsStream("/templates/periods/period.mv")) {
						String template = IOUtils.readCharacterStream(is);
						return TemplatingUtils.replaceContents(template, varsMap);
					}
				},
				translatedText -> {
					setViewDisable(false);
					activeControllerHelper.deactivateActiveController();
					activeControllerHelper.reset();
					if (isActive()) {
						richTextEditorView.insertLetterContent(translatedText);
					}
				});
	}

	@Override
	public void onAttachmentsAddedThroughRTE(final List<FXAttachment> attachments) {
		listeners.forEach(l -> l.onAttachmentsAddedThroughRTE(attachments));
	}

	/**
	 * Every edit triggers summary extraction before listeners are told; the extraction itself runs
	 * asynchronously.
	 */
	@Override
	public void onContentChanged(final String newContent) {
		extractSummary(newContent);
		listeners.forEach(l -> l.onContentChanged(newContent));
	}

	/**
	 * From now on extractSummary does nothing until reset() or setSummaryManuallyExtracted(false).
	 */
	@Override
	public void onManualSummarySelected() {
		summaryManuallySelected = true;
	}

	/**
	 * False when no letter is set.
	 */
	@Override
	public boolean isDirty() {
		return getModel() != null && getModel().getDirty();
	}

	public FXPatient getPatient() {
		return patient;
	}

	/**
	 * Moves the episode listener from the previous patient's context to the new one and takes the
	 * record language from the new context; with null the listener is only removed and the
	 * language is kept. The three popups get the patient, the result-entry popup only the
	 * language.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		FXPatient oldPatient = this.patient;
		if (oldPatient != null) {
			Context.PatientContext patientContext = context.getPatientContext(oldPatient);
			patientContext.episodesProperty().removeListener(episodesChangeListener);
		}
		this.patient = patient;
		if (patient != null) {
			Context.PatientContext patientContext = context.getPatientContext(patient);
			patientContext.episodesProperty().addListener(episodesChangeListener);
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}

		addConclusionPopupController.setPatient(patient);
		addContactPopupController.setPatient(patient);
		addIncapacityPeriodPopupController.setPatient(patient);
	}

	@Override
	public void onPlaceholderPopupCancel() {
		cancelPopup();
	}

	/**
	 * Closes the result-entry popup and re-enables the view, then resolves the chosen set through
	 * onTemplateClicked like a clicked placeholder.
	 */
	@Override
	public void onSetSelected(final LetterTemplateParameterSet letterTemplateParameterSet) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setViewDisable(false);
		onTemplateClicked(letterTemplateParameterSet);
	}

	/**
	 * Same as the single selection, but all chosen sets are resolved in one LetterService request
	 * by the private list overload.
	 */
	@Override
	public void onSetSelected(final List<LetterTemplateParameterSet> selectedList) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setViewDisable(false);
		onTemplateClicked(selectedList);
	}

	public List<BuiltInParameterSet> getParameterSets() {
		return parameterSets;
	}

	public void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
		this.parameterSets = parameterSets;
	}

	public List<ResultCode> getIndividualParameters() {
		return individualParameters;
	}

	public void setIndividualParameters(final List<ResultCode> individualParameters) {
		this.individualParameters = individualParameters;
	}

	/**
	 * Prepares summary extraction for a new letter: automatic extraction is enabled again and any
	 * pending content is dropped.
	 */
	@Override
	public void reset() {
		summaryManuallySelected = false;
		summaryExtractionInProgress = false;
		pendingKey = null;
	}

	/**
	 * Lets callers switch automatic extraction off (true) or back on (false).
	 */
	@Override
	public void setSummaryManuallyExtracted(final boolean manually) {
		summaryManuallySelected = manually;
	}

	public FXSubContact getSubContact() {
		return subContact;
	}

	@Override
	public void setSubContact(final FXSubContact subContact) {
		this.subContact = subContact;
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	/**
	 * Forwards the language to the result-entry popup always and to the view only while active;
	 * activate() pushes it to the view otherwise.
	 */
	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		addResultEntryPlaceholderPopupController.setLanguage(recordLanguage);
		if (isActive()) {
			richTextEditorView.setRecordLanguage(recordLanguage);
		}
	}

	/**
	 * Skips the load when there is no letter or no template, or when the letter is dirty, so
	 * unsaved edits are never replaced. Otherwise the view is disabled and LetterService builds
	 * the content from template, patient, health approach and sub-contact.
	 */
	protected void loadLetterTemplateContent(final FXLetter letter,
											 final FXLetterTemplate letterTemplate,
											 final FXHealthApproach healthApproach,
											 final FXSubContact subContact) {
		if (letter == null
				|| letter.getDirty()
				|| letterTemplate == null) {
			return;
		}
		else {
			setViewDisable(true);
			doAsync(
					() -> injector.getInstance(LetterService.class).getLetterContent(letterTemplate, letter.getPatient(), healthApproach, subContact),
					resolveTemplateResponse -> {
						setViewDisable(false);
						// The content is applied only if a patient is still set and the controller
						// is active; the view is re-enabled in either case.
						if (getPatient() != null && isActive()) {
							richTextEditorView.setLetterContent(resolveTemplateResponse.getTemplate());
							listeners.forEach(l -> l.onTemplateResolved(resolveTemplateResponse.getMissingTags()));
						}
					},
					exception -> {
						if (exception instanceof InvalidTemplateException) {
							LOG.log(Level.WARNING, ERROR_OCCURED_PARSING_THE_TEMPLATE, exception);
							dialogs.error(exception, () -> setViewDisable(false));
						}
						else if (exception instanceof InvalidPlaceholderException) {
							LOG.log(Level.WARNING, ERROR_OCCURED_PARSING_THE_TEMPLATE + ": invalid placeholder", exception);
							dialogs.message(
									I18NUtility.getMessage("validation.error.invalidplaceholders", getRecordLanguage()) + ": @{" + exception.getLocalizedMessage() + "}",
									I18NUtility.getMessage("fatalError.title", getRecordLanguage()),
									false,
									value -> setViewDisable(false));
						}
						else {
							onFailure.response(exception);
						}
					});
		}
	}

	protected boolean isFullScreen() {
		return fullScreen;
	}

	protected void setFullScreen(final boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	/**
	 * Builds the chapter list: standard chapters, extra chapters from episodes, then physio or GP
	 * chapters by tenant, then PARAMETERS. Each is kept only if hasAccessRights allows it, and the
	 * result is sorted by rank, so insertion order does not matter.
	 */
	protected List<LetterTemplateItem> getLetterTemplateItems() {
		List<LetterTemplateItem> letterTemplateItems = new ArrayList<>();

		for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getStandardChapters()) {
			if (hasAccessRights(templateChapterType)) {
				LetterTemplateChapter letterTemplateChapter = new LetterTemplateChapter(templateChapterType);
				letterTemplateItems.add(letterTemplateChapter);
			}
		}

		for (LetterTemplateChapterType templateChapterType : getExtraChapterTypes()) {
			if (hasAccessRights(templateChapterType)) {
				letterTemplateItems.add(new LetterTemplateChapter(templateChapterType));
			}
		}
		// physio
		if (context.isPhysioTenant()) {
			for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getPhysioChapters()) {
				if (hasAccessRights(templateChapterType)) {
					LetterTemplateChapter letterTemplateChapter = new LetterTemplateChapter(templateChapterType);
					letterTemplateItems.add(letterTemplateChapter);
				}
			}
			// general practitioners
		}
		else {
			for (LetterTemplateChapterType templateChapterType : LetterTemplateChapterType.getGpChapters()) {
				if (hasAccessRights(templateChapterType)) {
					LetterTemplateChapter letterTemplateChapter = new LetterTemplateChapter(templateChapterType);
					letterTemplateItems.add(letterTemplateChapter);
				}
			}

			// DOCUMENTS is added for every non-physio tenant without an access check;
			// hasAccessRights has no mapping for it and would reject it.
			LetterTemplateChapter conclusionChapter = new LetterTemplateChapter(LetterTemplateChapterType.DOCUMENTS);
			letterTemplateItems.add(conclusionChapter);

			if (hasAccessRights(LetterTemplateChapterType.PERIOD)) {
				LetterTemplateChapter periodChapter = new LetterTemplateChapter(LetterTemplateChapterType.PERIOD);
				letterTemplateItems.add(periodChapter);
			}
		}

		// PARAMETERS is offered only after loadResultSets succeeded and when parameter or lab read
		// access exists; lab access never counts for physio tenants.
		final boolean parameterReadAccess = accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.READ).build());
		final boolean labReadAccess = accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build())
				&& !context.isPhysioTenant();
		if (parametersLoaded && (parameterReadAccess || labReadAccess)) {
			final LetterTemplateChapter labParametersChapter = new LetterTemplateChapter(LetterTemplateChapterType.PARAMETERS);
			// Children the user may not read are removed from the chapter. Example: a GP user with
			// lab read access but no parameter read access keeps the chapter with its
			// LetterTemplateLabo child, while the parameter and individual-parameter children are
			// removed.
			if (!parameterReadAccess) {
				final LetterTemplateItem parameterTitleItem = labParametersChapter.getChildren().stream()
						.filter(item -> item instanceof LetterTemplateParameter).findFirst().orElse(null);
				final LetterTemplateItem parameterIndividualItem = labParametersChapter.getChildren().stream()
						.filter(item -> item instanceof LetterTemplateIndividualParameter).findFirst().orElse(null);
				labParametersChapter.getChildren().remove(parameterTitleItem);
				labParametersChapter.getChildren().remove(parameterIndividualItem);
			}
			if (!labReadAccess) {
				final LetterTemplateItem laboItem = labParametersChapter.getChildren().stream()
						.filter(item -> item instanceof LetterTemplateLabo).findFirst().orElse(null);
				labParametersChapter.getChildren().remove(laboItem);
			}
			letterTemplateItems.add(labParametersChapter);
		}

		letterTemplateItems.sort(Comparator.comparing(LetterTemplateItem::getRank));
		return letterTemplateItems;
	}

	/**
	 * Loads in one background task the lab result sets, the most recent parameter entry per result
	 * code and the parameter sets matching those codes, filtered by record language, patient age
	 * and gender. The popup shows loading until the task ends, whether it succeeds or fails.
	 */
	protected void loadResultSets() {
		FXPatient patient = getPatient();
		Language language = getRecordLanguage();
		Integer age = DateTimeUtils.getAge(patient.getPerson().getBirthDate());
		Gender gender = patient.getPerson().getGender();
		addResultEntryPlaceholderPopupController.setLoading(true);

		Long currentSpecialtyId = context.getCurrentSpecialtyId();
		doAsync(
				() -> {
					// lab results
					List<BuiltInParameterSet> labResultSets = injector.getInstance(LookupService.class).findLabResultSetsForDropDown(language, age, gender);
					// individual parameters
					List<FXParameterGroupEntry> entries = injector.getInstance(ParameterGroupEntryService.class).findMostRecentGroupedByResultCode(patient);

					//Filter out parameter sets without labresultEntries
					FXParameterSetMapSearchRequest request = new FXParameterSetMapSearchRequest();
					request.setParameterSetIds(labResultSets.stream().map(LookupEntity::getId).collect(Collectors.toList()));

					Map<Long, List<FXLabResultEntry>> entryMap = injector.getInstance(LabResultEntryService.class).findByParameterSets(patient, request);
					// Keeps only lab sets with at least one lab result entry for this patient.
					// Example: sets 3, 5 and 7 with entry map {3: [e], 5: []} leave only set 3.
					labResultSets = labResultSets.stream().filter(it -> CollectionUtils.isNotEmpty(entryMap.get(it.getId()))).collect(Collectors.toList());

					// The result codes of the most recent entries are ordered by code-set links
					// fetched for a fixed parameter set id before they are used to find matching
					// parameter sets.
					List<ResultCode> individualParameterResultCodes = entries.stream().map(it -> it.getEntry().getResultCode()).collect(Collectors.toList());
					List<BuiltInParameterCodeSetLink> codeSetLinks = injector.getInstance(LookupService.class).findByParameterSetID(1L);
					individualParameterResultCodes = ParametersUtility.sortResultCodesByCodeSetLinks(individualParameterResultCodes, codeSetLinks);

					List<BuiltInParameterSet> parameterSets = injector.getInstance(LookupService.class).findParameterSetsForResultCodes(language, age, gender, currentSpecialtyId,
							individualParameterResultCodes);
					// Triplet order is parameter sets, lab sets, individual codes; the success
					// callback reads them back as value0, value1 and value2.
					return new Triplet<>(parameterSets, labResultSets, individualParameterResultCodes);
				},
				resolveTemplateResponse -> {
					addResultEntryPlaceholderPopupController.setLoading(false);
					setParameterSets(resolveTemplateResponse.getValue0());
					setLabResultSets(resolveTemplateResponse.getValue1());
					setIndividualParameters(resolveTemplateResponse.getValue2());
					// Only now is the PARAMETERS chapter allowed, so the items are rebuilt and
					// pushed to an active view.
					parametersLoaded = true;
					if (isActive()) {
						richTextEditorView.setLetterTemplateItems(getLetterTemplateItems());
					}
				},
				exception -> {
					addResultEntryPlaceholderPopupController.setLoading(false);
					onFailure.response(exception);
				});
	}

	protected List<BuiltInParameterSet> getLabResultSets() {
		return labResultSets;
	}

	protected void setLabResultSets(final List<BuiltInParameterSet> labResultSets) {
		this.labResultSets = labResultSets;
	}

	/**
	 * Recomputes extra chapters from scratch, so a pregnancy episode that is no longer active
	 * removes the PREGNANCY chapter. Being an EnumSet, several active pregnancy episodes still add
	 * it once; a null list just clears the chapters.
	 */
	protected void onEpisodesChanged(final List<? extends FXEpisode> episodes) {
		getExtraChapterTypes().clear();

		if (episodes != null) {
			for (FXEpisode episode : episodes) {
				if (StatusType.ACTIVE.equals(episode.getStatus()) && FXPregnancyUtility.isPregnancyEpisode(episode)) {
					getExtraChapterTypes().add(LetterTemplateChapterType.PREGNANCY);
				}
			}
		}

		if (isActive()) {
			richTextEditorView.setLetterTemplateItems(getLetterTemplateItems());
		}
	}

	/**
	 * Changes only the gate for the PARAMETERS chapter; no data is loaded or cleared.
	 */
	protected void setParametersLoaded(final boolean parametersLoaded) {
		this.parametersLoaded = parametersLoaded;
	}

	/**
	 * Unlike the single-item path, resolved-on-save tags get no special handling here: every tag,
	 * in the letter's language, goes to LetterService in one request.
	 */
	private void onTemplateClicked(final List<LetterTemplateParameterSet> selectedList) {
		FXTemplateResolutionRequest fxTemplateResolutionRequest = new FXTemplateResolutionRequest();
		fxTemplateResolutionRequest.setLanguage(getModel().getLanguage());
		fxTemplateResolutionRequest.setContent(new ArrayList<>());
		for (LetterTemplateElement element : selectedList) {
			fxTemplateResolutionRequest.getContent().add(element.getTag(getModel().getLanguage()));
		}

		doAsync(
				() -> injector.getInstance(LetterService.class).getTemplateResolution(fxTemplateResolutionRequest, patient),
				resolveTemplateResponse -> {
					setViewDisable(false);
					if (isActive()) {
						richTextEditorView.insertLetterContent(resolveTemplateResponse.getTemplate());
						listeners.forEach(l -> l.onTemplateResolved(resolveTemplateResponse.getMissingTags()));
					}
				},
				exception -> {
					if (exception instanceof InvalidTemplateException) {
						LOG.log(Level.WARNING, ERROR_OCCURED_PARSING_THE_TEMPLATE, exception);
						dialogs.error(exception, () -> setViewDisable(false));
					}
					else {
						onFailure.response(exception);
					}
				});
	}

	/**
	 * Extracts the summary asynchronously. While an extraction is running, the latest content is kept as pending and extracted afterwards.
	 */
	private void extractSummary(final String content) {
		// A manual summary wins: pending content is dropped and nothing is extracted.
		if (summaryManuallySelected) {
			pendingKey = null;
			return;
		}
		// While one extraction runs only the latest content is remembered. Example: edits A, B and
		// C in quick succession extract A, then C; B is never extracted.
		if (summaryExtractionInProgress) {
			pendingKey = content;
			return;
		}

		summaryExtractionInProgress = true;
		doExtractSummary(content);
	}

	/**
	 * The model is captured when the task starts, so the summary is written to the letter current
	 * at that moment. Blank content or no model yields null and leaves the summary unchanged.
	 */
	private void doExtractSummary(final String content) {
		FXLetter model = getModel();
		doAsync(
				() -> {
					if (model != null && StringUtils.isNotBlank(content)) {
						return LetterContentExtractor.extractSummary(content);
					}
					return null;
				},
				extractedSummary -> {
					// If the user chose a summary during the extraction, the result is discarded
					// and the loop ends.
					if (summaryManuallySelected) {
						this.pendingKey = null;
						summaryExtractionInProgress = false;
					}
					else {
						if (StringUtils.isNotBlank(extractedSummary)) {
							// The summary is set only when it is non-blank both before and after
							// HTMLUtils trims it.
							String trimmedSummary = HTMLUtils.trimFromTextEditor(extractedSummary);
							if (StringUtils.isNotBlank(trimmedSummary)) {
								model.setSummary(trimmedSummary);
							}
						}

						// Chains the next extraction for pending content; blank pending content
						// ends the loop instead, leaving the last extracted summary in place.
						String pendingKey = this.pendingKey;
						if (StringUtils.isNotBlank(pendingKey)) {
							this.pendingKey = null;
							doExtractSummary(pendingKey);
						}
						else {
							summaryExtractionInProgress = false;
						}
					}
				},
				value -> {
					pendingKey = null;
					summaryExtractionInProgress = false;
					onFailure.response(value);
				});
	}

	private FXLetterTemplate getLetterTemplate() {
		return letterTemplate;
	}

	private void setLetterTemplate(final FXLetterTemplate letterTemplate) {
		this.letterTemplate = letterTemplate;
	}

	/**
	 * The institution name wins; otherwise first and last name are joined by a space and the
	 * trailing space is trimmed, e.g. only a last name X gives X. A null location or no names
	 * gives an empty string.
	 */
	private String buildLocationString(final FXLetterLocation location) {
		if (location == null) {
			return "";
		}
		else if (StringUtils.isNotEmpty(location.getInstitutionName())) {
			return location.getInstitutionName();
		}
		else {
			StringBuilder sender = new StringBuilder();
			if (StringUtils.isNotEmpty(location.getFirstName())) {
				sender.append(location.getFirstName()).append(' ');
			}
			if (StringUtils.isNotEmpty(location.getLastName())) {
				sender.append(location.getLastName()).append(' ');
			}
			return sender.toString().trim();
		}
	}

	/**
	 * Disables the editor while a popup is open; the popup's callback re-enables it. The
	 * result-entry popup is reused in three modes and gets either parameter sets or individual
	 * result codes together with the mode.
	 */
	private void showPopup(final LetterTemplatePopupItem templatePlaceholder) {
		setViewDisable(true);
		if (templatePlaceholder instanceof LetterTemplateConclusion) {
			activeControllerHelper.activateController(addConclusionPopupController);
		}
		else if (templatePlaceholder instanceof LetterTemplateLabo) {
			// These sets come from loadResultSets, so they are null until it has finished.
			addResultEntryPlaceholderPopupController.setModel(getLabResultSets(), null, ResultEntryType.ALL_LAB_RESULTS);
			activeControllerHelper.activateController(addResultEntryPlaceholderPopupController);
		}
		else if (templatePlaceholder instanceof LetterTemplateParameter) {
			addResultEntryPlaceholderPopupController.setModel(getParameterSets(), null, ResultEntryType.ALL_PARAMETERS_RESULTS);
			activeControllerHelper.activateController(addResultEntryPlaceholderPopupController);
		}
		else if (templatePlaceholder instanceof LetterTemplateIndividualParameter) {
			addResultEntryPlaceholderPopupController.setModel(null, getIndividualParameters(), ResultEntryType.INDIVIDUAL_PARAMETERS_RESULTS);
			activeControllerHelper.activateController(addResultEntryPlaceholderPopupController);
		}
		else if (templatePlaceholder instanceof LetterTemplateIncapacityPeriod) {
			activeControllerHelper.activateController(addIncapacityPeriodPopupController);
		}
		else if (templatePlaceholder instanceof LetterTemplateContact) {
			activeControllerHelper.activateController(addContactPopupController);
		}
		else {
			LOG.log(Level.WARNING, "Letter template item of type " + templatePlaceholder.toString() + " has no popup handler.");
		}
	}

	/**
	 * Copies free text as description, additional information and type into the template data
	 * object.
	 */
	private SOEPRuleData mapSOEPRule(final FXSOEPRule soepRule) {
		SOEPRuleData data = new SOEPRuleData();
		data.setDescription(soepRule.getFreeTextContent());
		data.setAdditionalInformation(soepRule.getAdditionalInformation());
		data.setSoepRuleType(soepRule.getType());
		return data;
	}

	/**
	 * Shared by the popup cancel callbacks: closes the active popup, clears the helper and
	 * re-enables the editor.
	 */
	private void cancelPopup() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		setViewDisable(false);
	}

	/**
	 * Maps a chapter type to the module domain whose read right it needs; types without a mapping
	 * are never granted.
	 */
	private boolean hasAccessRights(final LetterTemplateChapterType templateChapterType) {
		ModuleDomainEnum mde;
		switch (templateChapterType) {
			case USER:
				mde = ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION;
				break;
			case ADDRESSEE:
				mde = ModuleDomainEnum.ADMINISTRATIVE;
				break;
			case ADMINISTRATIVE:
				mde = ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION;
				break;
			case INSURANCE:
				mde = ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA;
				break;
			case EPISODES:
			case CARE:
			case CARE_PHYSIO:
				mde = ModuleDomainEnum.MEDICAL_EPISODE;
				break;
			case LAST_SUBCONTACT:
			case CONTACT:
				mde = ModuleDomainEnum.MEDICAL_CONTACT;
				break;
			case MEDICATIONS:
				mde = ModuleDomainEnum.MEDICAL_MEDICATION;
				break;
			case TREATMENT:
				mde = ModuleDomainEnum.MEDICAL_TREATMENTS;
				break;
			case VACCINATION_INDICATION:
			case VACCINATION:
				mde = ModuleDomainEnum.MEDICAL_VACCINATION;
				break;
			case RISKS:
			case CARE_TEAM:
				mde = ModuleDomainEnum.MEDICAL_RISK_INFORMATION;
				break;
			case PERIOD:
				mde = ModuleDomainEnum.MEDICAL_PERIODS;
				break;
			case PREGNANCY_MOTHER:
			case PREGNANCY_CHILD:
			case PREGNANCY:
				mde = ModuleDomainEnum.MEDICAL_PREGNANCY;
				break;
			default:
				mde = null;
				break;
		}
		if (mde == null) {
			// No module domain is mapped for this chapter type, so no access is granted.
			return false;
		}
		return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(mde).crudTypes(CRUDType.READ).build());
	}

	/**
	 * Lazily creates an empty EnumSet; onEpisodesChanged clears and refills this same set.
	 */
	private Set<LetterTemplateChapterType> getExtraChapterTypes() {
		if (extraChapterTypes == null) {
			extraChapterTypes = EnumSet.noneOf(LetterTemplateChapterType.class);
		}
		return extraChapterTypes;
	}

	private FXHealthApproach getHealthApproach() {
		return healthApproach;
	}

	/**
	 * Only stored; it is used on the next template content load and is not applied at once.
	 */
	@Override
	public void setHealthApproach(FXHealthApproach healthApproach) {
		this.healthApproach = healthApproach;
	}

}
