/*
 * Keeps the state of one sub-contact section (patient, record language, sub-contact model and the
 * latest library-document, guideline and clinical-label search results) and mirrors it into the
 * view. Every setter stores its value and pushes it to the view only while the controller is
 * active; activate replays all stored values and deactivate clears the view, so the stored state
 * outlives deactivation. View events are mostly forwarded unchanged to the listeners, except item
 * changes, which are validated first, and line deletion, which also removes the rule from the
 * model.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractSectionControllerListener;
import be.seldetor.emr.client.controller.SectionController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SubContactSectionView;
import be.seldetor.emr.client.view.SubContactSectionViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.validation.FormValidator;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javafx.scene.Node;
import javafx.util.Pair;

/**
 * Abstract implementation of SubContact sections controllers<br>
 * Provides the basic implementation support of a section: activate, deactivate, getPatient, getModel,
 * focusOnSOEPRuleField, configureFocusTraversalFlow and getFirstFocusNode<br>
 * The view must implement the SubContactSectionView interface.<br>
 * The concrete controller passes the list of supported {@link SOEPRuleType} to the constructor.
 */
public abstract class AbstractSubContactSectionControllerImpl<T extends AbstractSectionControllerListener>
		extends ControllerWithListenersImpl<T> implements SubContactSectionViewListener, SectionController {

	/**
	 * Kept with its specific type; the same object is also given to the superclass as its view.
	 */
	protected final SubContactSectionView view;
	/**
	 * Filled once from the constructor varargs in the given order, which is the order in which
	 * missing rules get added.
	 */
	protected final List<SOEPRuleType> supportedSOEPRuleTypes = new ArrayList<>();

	private FXPatient patient;
	private FXSubContact model;
	private Language recordLanguage;
	/**
	 * Each result is stored as a pair with its rule so activate can replay the latest one; these
	 * fields stay null until first set.
	 */
	private Pair<List<FXLibraryDocumentData>, FXSOEPRule> associatedLibraryDocuments;
	private Pair<List<FXLibraryDocumentData>, FXSOEPRule> patientGuidelineDocuments;
	private Pair<FXSOEPRule, ClinicalLabelSearchResponse> clinicalLabelSearchResponse;

	public AbstractSubContactSectionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final SubContactSectionView view, final SOEPRuleType... types) {
		super(injector, context, dialogs, view);
		this.view = view;
		this.supportedSOEPRuleTypes.addAll(Arrays.asList(types));
	}

	/* INITIALIZATION / CLEANUP ***************************************************************************************
	 ******************************************************************************************************************
	 ******************************************************************************************************************/
	@Override
	public void activate() {
		super.activate();
		// The record language reaches the view before the model, with the subclass hook in
		// between, so the model is shown with the language already in place.
		updateViewDisable(isViewDisable());

		view.setRecordLanguage(getRecordLanguage());
		activateBeforeSetModel();

		view.setModel(getModel());

		Pair<List<FXLibraryDocumentData>, FXSOEPRule> associatedLibraryDocuments = getAssociatedLibraryDocuments();
		// A stored result is replayed only if it was ever set; a pair holding null parts is still
		// passed on as is.
		if (associatedLibraryDocuments != null) {
			view.setAssociatedLibraryDocumentsForICPC2Code(associatedLibraryDocuments.getKey(), associatedLibraryDocuments.getValue());
		}

		if (patientGuidelineDocuments != null) {
			view.setPatientGuidelines(patientGuidelineDocuments.getKey(), patientGuidelineDocuments.getValue());
		}

		Pair<FXSOEPRule, ClinicalLabelSearchResponse> clinicalLabelSearchResponse = getClinicalLabelSearchResponse();
		if (clinicalLabelSearchResponse != null) {
			view.setClinicalLabelSearchResponse(clinicalLabelSearchResponse.getKey(), clinicalLabelSearchResponse.getValue());
		}
	}

	@Override
	public void deactivate() {
		// Clears the view in reverse order to activate; the controller's own fields keep their
		// values so the next activate restores them.
		view.setClinicalLabelSearchResponse(null, null);
		view.setPatientGuidelines(null, null);
		view.setAssociatedLibraryDocumentsForICPC2Code(null, null);
		view.setModel(null);
		updateViewDisable(false);
		super.deactivate();
	}

	/**
	 * Runs during activate after the record language is set and before the model is given to the
	 * view.
	 */
	protected void activateBeforeSetModel() {
		// subclass hook
	}

	/* LAZY MODEL FX (INITIALIZED ON ACTIVATE) ************************************************************************
	 ******************************************************************************************************************
	 ******************************************************************************************************************/

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// A null patient leaves the record language as it was; otherwise the patient context's
		// record language replaces it and reaches the view only if active.
		this.patient = patient;
		if (patient != null) {
			// take over the record language of the patient context
			this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	public FXSubContact getModel() {
		return model;
	}

	@Override
	public void setModel(final FXSubContact subcontact) {
		// The model is always stored; while inactive it reaches the view only on the next
		// activate.
		this.model = subcontact;
		if (isActive()) {
			view.setModel(subcontact);
		}
	}

	/* VIEW LISTENER **************************************************************************************************
	 ******************************************************************************************************************
	 ******************************************************************************************************************/

	@Override
	public void onClinicalLabelDescriptionSearch(final FXSOEPRule soepRule, final String text) {
		listeners.forEach(l -> l.onClinicalLabelDescriptionSearch(soepRule, text));
	}

	@Override
	public void onSelectThesaurus(final FXSOEPRule soepRule) {
		listeners.forEach(l -> l.onSelectThesaurus(soepRule));
	}

	@Override
	public void onICPC2CodeSelection(FXSOEPRule soepRule) {
		listeners.forEach(l -> l.onICPC2CodeSelection(soepRule));
	}

	@Override
	public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments, List<FXLibraryDocumentData> patientGuidelines) {
		listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments, patientGuidelines));
	}

	@Override
	public void onMoreResults(final FXSOEPRule soepRule, final String text) {
		listeners.forEach(l -> l.onMoreResults(soepRule, text));
	}

	@Override
	public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
		listeners.forEach(l -> l.onSubContactItemDelete(subContactItem));
	}

	@Override
	public void onSubContactItemsDelete(final Collection<? extends FXSubContactItem> subContactItems) {
		listeners.forEach(l -> l.onSubContactItemsDelete(subContactItems));
	}

	@Override
	public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language) {
		listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language));
	}

	@Override
	public void onJuglansButtonClicked(final FXCodedItem codedItem) {
		listeners.forEach(l -> l.onJuglansButtonClicked(codedItem));
	}

	@Override
	public void onConfigureFocusTraversalFlow(final boolean requestFocus) {
		listeners.forEach(l -> l.onConfigureFocusTraversalFlow(requestFocus));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSubContactItemChanged(final FXSubContactItem subContactItem) {
		// Only a valid item reaches the listeners, and auto-validation is then switched off. On
		// failure the violations are logged at WARNING, auto-validation is switched on so further
		// edits are checked as they happen, and view.done() is called instead of notifying
		// listeners. An item without a validator also just ends with view.done().
		FormValidator<FXSubContactItem> formValidator = view.getFormValidator(subContactItem);
		if (formValidator != null) {
			if (formValidator.validate()) {
				// no more warning about violations
				formValidator.setAutoValidating(false);
				listeners.forEach(l -> l.onSubContactItemChanged(subContactItem));
			} else {
				formValidator.logViolations(Level.WARNING);
				// warn about any further violations
				formValidator.setAutoValidating(true);
				view.done();
			}
		} else {
			// no validator for this item
			view.done();
		}
	}

	@Override
	public void onDeleteLine(final FXSOEPRule soepRule) {
		// Listeners are notified while the rule is still in the model; afterwards only entries
		// that are FXSOEPRule and equal to the given rule are removed. A model must be set before
		// this is called.
		listeners.forEach(l -> l.onDeleteLine(soepRule));
		model.getSubContactItems().removeIf(item -> (item instanceof FXSOEPRule) && item.equals(soepRule));
	}

	/* HELPERS     ****************************************************************************************************
	 ******************************************************************************************************************
	 ******************************************************************************************************************/

	@Override
	public void addMissingSOEPRules(final FXSubContact subContact) {
		// Starts from all supported types in constructor order, strikes out each type already
		// present as an FXSOEPRule, then adds one new rule per remaining type. Example: supported
		// A, B, C with only B present yields new rules for A and then C. A type listed twice in
		// the constructor is added only once.
		Set<SOEPRuleType> soepRuleTypes = new LinkedHashSet<>(supportedSOEPRuleTypes);
		Collection<FXSubContactItem> subContactItems = subContact.getSubContactItems();
		for (FXSubContactItem item : subContactItems) {
			if (item instanceof FXSOEPRule) {
				FXSOEPRule rule = (FXSOEPRule) item;
				soepRuleTypes.remove(rule.getType());
			}
		}
		soepRuleTypes.forEach(type -> SubContactBehaviourHelper.addNewSOEPRule(subContact, type));
	}

	@Override
	public FormValidator<FXSubContactItem> getFormValidator(final FXSubContactItem subContactItem) {
		// Asks the view directly, whether or not the controller is active.
		return view.getFormValidator(subContactItem);
	}

	@Override
	public void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> libraryDocuments, FXSOEPRule soepRule) {
		// Stored even while inactive so activate can show it later; the rule is the value of this
		// pair.
		associatedLibraryDocuments = new Pair<>(libraryDocuments, soepRule);
		if (isActive()) {
			view.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments, soepRule);
		}
	}

	@Override
	public void setPatientGuidelines(final List<FXLibraryDocumentData> guidelines, final FXSOEPRule soepRule) {
		patientGuidelineDocuments = new Pair<>(guidelines, soepRule);
		if (isActive()) {
			view.setPatientGuidelines(guidelines, soepRule);
		}
	}

	public Pair<List<FXLibraryDocumentData>, FXSOEPRule> getAssociatedLibraryDocuments() {
		return associatedLibraryDocuments;
	}

	@Override
	public void setClinicalLabelSearchResponse(final FXSOEPRule soepRule,
			final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
		// Unlike the document pairs, the rule is the key here and the response the value.
		this.clinicalLabelSearchResponse = new Pair<>(soepRule, clinicalLabelSearchResponse);
		if (isActive()) {
			view.setClinicalLabelSearchResponse(soepRule, clinicalLabelSearchResponse);
		}
	}

	public Pair<FXSOEPRule, ClinicalLabelSearchResponse> getClinicalLabelSearchResponse() {
		return clinicalLabelSearchResponse;
	}

	@Override
	public void focusOnSOEPRuleField(final FXSOEPRule soepRule) {
		// Ignored while inactive; nothing is queued for a later activate.
		if (isActive()) {
			view.focusOnSOEPRuleField(soepRule);
		}
	}

	@Override
	public Node configureFocusTraversalFlow(final Node previousNode) {
		// While inactive there is no view node to link, so null is returned to the caller.
		if (isActive()) {
			return view.configureFocusTraversalFlow(previousNode);
		}
		return null;
	}

	@Override
	public Node getFirstFocusNode() {
		if (isActive()) {
			return view.getFirstFocusNode();
		}
		return null;
	}

	@Override
	public boolean onValidateSubContactSection() {
		// Validation goes to the view regardless of the active state.
		return view.validateSubContactSection();
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		// Stored always, pushed to the view only while active; activate sends it again before the
		// model.
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			view.setRecordLanguage(recordLanguage);
		}
	}
}
