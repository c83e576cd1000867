/*
 * Builds and runs the form for creating a sick-leave absence certificate: a conclusion box on top,
 * an FXAbsenceCertificateDetailsPane in the middle and a row of action buttons below. All parts
 * are created lazily and assembled once, on the first attach, and the view object is reused
 * afterwards. Events from the details pane and clicks on the buttons are passed on to every
 * registered CreateAbsenceCertificateViewListener. Each action button first validates the form,
 * then disables the view and shows the progress indicator, and done() re-enables it. setModel
 * binds the conclusion text and the send button's visibility to the current FXSickLeave, and
 * setPatient rebinds patient-dependent visibility and the pane's episode, health approach and
 * profession lists.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.validation.CreateAbsenceCertificateViewValidator;
import be.seldetor.emr.client.validation.MultEmediattValidator;
import be.seldetor.emr.client.view.AbsenceCertificateDetailsPaneListener;
import be.seldetor.emr.client.view.CreateAbsenceCertificateView;
import be.seldetor.emr.client.view.CreateAbsenceCertificateViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.absencecertificate.FXReasonPane;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

/**
 * One instance is shared, so its children, bindings and listeners persist across attach/detach
 * cycles, and every setter must release what the previous model or patient bound.
 */
@Singleton
public class FXCreateAbsenceCertificateView extends VBox implements CreateAbsenceCertificateView,
		AbsenceCertificateDetailsPaneListener {

	/**
	 * Every translated label, button and tooltip here is decorated with this property, so setting
	 * a new language relabels the whole form at once.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a second registration
	 * of the same listener.
	 */
	private final Collection<CreateAbsenceCertificateViewListener> listeners = new LinkedHashSet<>();

	private final CreateAbsenceCertificateViewValidator createAbsenceCertificateViewValidator;

	private final ViewManager viewManager;

	private final MultEmediattValidator multEmediattValidator;

	private final Context context;

	private final Stage root;

	/**
	 * Field initialisers run in declaration order, so recordLanguageProperty is already assigned
	 * when this label is decorated with it.
	 */
	private final Label helenaConclusionLabel = I18NControlDecorator.I18N(new Label(), "letters.new.conclusion.helena",
			recordLanguageProperty);

	private final FXProgressIndicator progressIndicator = new FXProgressIndicator();

	/**
	 * May be null; setPatient and the pane binding helpers skip the patient-specific bindings in
	 * that case.
	 */
	private FXPatient patient;

	/**
	 * Null until setModel is called; save and send read model.getReason() directly, so a model
	 * must be set before either is triggered.
	 */
	private FXSickLeave model;

	/**
	 * Created in buildContents; bindProperties(FXSickLeave) reads this field directly, so attach
	 * must have run before a non-null model is set.
	 */
	private TextArea helenaConclusionField;

	private HBox helenaConclusionHBox;

	private HBox helenaConclusionPane;

	private FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane;

	private Button saveButton;

	private Button cancelButton;

	private Button printButton;

	private Button helenaButton;

	private Button multEmediattButton;

	/**
	 * Only stores collaborators and sets layout, adding no children, so isInitialised stays false
	 * until the first attach builds the contents.
	 */
	@Inject
	public FXCreateAbsenceCertificateView(@Root final Stage root, final ViewManager viewManager, final Context context,
			final MultEmediattValidator multEmediattValidator,
			final CreateAbsenceCertificateViewValidator createAbsenceCertificateViewValidator) {
		this.viewManager = viewManager;
		this.context = context;
		this.root = root;
		this.setAlignment(Pos.TOP_CENTER);
		this.setPadding(new Insets(0, FXConstants.PIXELS_30, 0, FXConstants.PIXELS_10));
		this.setSpacing(FXConstants.PIXELS_5);
		this.multEmediattValidator = multEmediattValidator;
		this.createAbsenceCertificateViewValidator = createAbsenceCertificateViewValidator;
	}

	/**
	 * init must run before registration so the view has its contents and focus when the view
	 * manager shows it.
	 */
	@Override
	public void attach() {
		this.init();
		viewManager.attach(this, ViewLocation.ABSENCE_CERTIFICATE_NEW);
	}

	/**
	 * Closes any calendar popups the details pane opened before the view is removed; this assumes
	 * attach created the pane.
	 */
	@Override
	public void detach() {
		absenceCertificateDetailsPane.hideCalendarPopups();
		viewManager.detach(this, ViewLocation.ABSENCE_CERTIFICATE_NEW);
	}

	/**
	 * The view hosts no sub-views, so both child operations reject every call.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Pairs with done(); the button handlers disable the view the same way, and done() is the only
	 * path shown here that re-enables it.
	 */
	@Override
	public void disable() {
		this.setDisable(true);
		progressIndicator.setVisible(true);
	}

	@Override
	public void done() {
		this.setDisable(false);
		progressIndicator.setVisible(false);
	}

	@Override
	public void addListener(final CreateAbsenceCertificateViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final CreateAbsenceCertificateViewListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * The old sick leave is unbound first so it stops syncing with the conclusion field and no
	 * longer drives the send button. The details pane always receives the new value, even null,
	 * but bindings are only made for a non-null model.
	 */
	@Override
	public void setModel(final FXSickLeave sickLeave) {
		final FXSickLeave oldModel = model;
		if (oldModel != null) {
			unbindProperties(oldModel);
		}
		this.model = sickLeave;
		this.getAbsenceCertificateDetailsPane().setModel(sickLeave);
		if (sickLeave != null) {
			bindProperties(sickLeave);
		}
	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() {
		return this.getAbsenceCertificateDetailsPane().getHealthApproachComponent().getHealthApproaches();
	}

	@Override
	public void setFromContactScreen(final boolean isFromContactScreen) {
		this.getAbsenceCertificateDetailsPane().setIsFromContactScreenProperty(isFromContactScreen);
	}

	/**
	 * Runs exactly the same validation and notification as a click on the save button.
	 */
	@Override
	public void save() {
		saveAbsenceCertificate();
	}

	/**
	 * This and the following on* methods are AbsenceCertificateDetailsPane callbacks, forwarded
	 * unchanged to every listener.
	 */
	@Override
	public void onInhibitionCheckBoxSelected(final SickLeaveInhibitionType inhibition) {
		this.listeners.forEach(l -> l.onInhibitionSelected(inhibition));
	}

	@Override
	public void onInhibitionCheckBoxDeselected(final SickLeaveInhibitionType inhibition) {
		this.listeners.forEach(l -> l.onInhibitionDeselected(inhibition));
	}

	@Override
	public void setOtherInhibitionEntry(final FXSickLeaveInhibitionEntry inhibitionEntry) {
		this.getAbsenceCertificateDetailsPane().setOtherInhibitionEntry(inhibitionEntry);
	}

	@Override
	public void onOldSickLeaveSelected(final FXSickLeave sickLeave) {
		this.listeners.forEach(l -> l.onOldSickLeaveSelected(sickLeave));
	}

	@Override
	public void onPeriodStayAddress() {
		this.listeners.forEach(l -> l.onPeriodStayAddress());
	}

	@Override
	public void onPeriodStayInstitution() {
		this.listeners.forEach(l -> l.onPeriodStayInstitution());
	}

	@Override
	public void onPeriodStayForeignCountry() {
		this.listeners.forEach(l -> l.onPeriodStayForeignCountry());
	}

	@Override
	public void onSickLeavePeriodChanged() {
		this.listeners.forEach(l -> l.onSickLeavePeriodChanged());
	}

	@Override
	public void onDigitalSignatureChanged(final boolean selected) {
		this.listeners.forEach(l -> l.onDigitalSignatureChanged(selected));
	}

	public FXPatient getPatient() {
		return patient;
	}

	/**
	 * Order matters: pane bindings made for the old patient are released before the field changes,
	 * because the unbind helper needs the old patient to decide what to release. A null patient
	 * clears the visibility bindings through the context and leaves the pane unbound. If the pane
	 * does not exist yet, getAbsenceCertificateDetailsPane binds it later from getPatient().
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		this.unbindAbsenceCertificateDetailsPanePatientProperties(this.absenceCertificateDetailsPane, this.patient);
		this.unbindProperties();
		this.patient = patient;
		this.bindProperties(patient);
		this.bindAbsenceCertificateDetailsPanePatientProperties(this.absenceCertificateDetailsPane, patient);
	}

	/**
	 * Uses the field rather than the lazy getter, so the pane must already exist.
	 */
	@Override
	public void setPregnancy(final FXPregnancy pregnancy) {
		this.absenceCertificateDetailsPane.setPregnancy(pregnancy);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	@Override
	public void onOtherPeriodSelected(final SickLeavePeriodType sickLeavePeriodType) {
		this.listeners.forEach(l -> l.onOtherPeriodSelected(sickLeavePeriodType));
	}

	@Override
	public void updateOldSickLeaves(final List<FXSickLeave> sickLeaves) {
		this.getAbsenceCertificateDetailsPane().setSickLeavesVBox(sickLeaves);
	}

	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		this.getAbsenceCertificateDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
	}

	@Override
	public void hideLinkApproaches(final boolean hideLinkApproaches) {
		this.getAbsenceCertificateDetailsPane().setHideLinkApproachesProperty(hideLinkApproaches);
	}

	@Override
	public void setResidencePeriod(final FXPeriod currentPeriod) {
		this.getAbsenceCertificateDetailsPane().setResidencePeriod(currentPeriod);
	}

	@Override
	public void setInstitutionPeriod(final FXPeriod currentPeriod) {
		this.getAbsenceCertificateDetailsPane().setInstitutionPeriod(currentPeriod);
	}

	@Override
	public void setForeignPeriod(final FXPeriod currentPeriod) {
		this.getAbsenceCertificateDetailsPane().setForeignPeriod(currentPeriod);
	}

	@Override
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		this.getAbsenceCertificateDetailsPane().setConfidentialities(confidentialities);
	}

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}

	/**
	 * Builds the contents only once, but moves focus into the form on every attach.
	 */
	protected void init() {
		if (!isInitialised()) {
			this.buildContents();
		}
		this.getAbsenceCertificateDetailsPane().focusOnNode();
	}

	/**
	 * The link box is hidden unless READ access to the medical episode domain is granted. The new
	 * pane is bound to the current patient, so a patient set before the first attach still reaches
	 * the pane.
	 */
	protected FXAbsenceCertificateDetailsPane getAbsenceCertificateDetailsPane() {
		if (absenceCertificateDetailsPane == null) {
			FXAbsenceCertificateDetailsPane newAbsenceCertificateDetailsPane = new FXAbsenceCertificateDetailsPane(root, context);
			viewManager.applyAccessAttributes(
					newAbsenceCertificateDetailsPane.getLinkHBox(),
					new AccessAttributesBuilder()
							.crudTypes(CRUDType.READ).moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).build(),
					ViewAccessAction.HIDE);
			newAbsenceCertificateDetailsPane.addListener(this);
			this.bindAbsenceCertificateDetailsPanePatientProperties(newAbsenceCertificateDetailsPane, this.getPatient());
			this.absenceCertificateDetailsPane = newAbsenceCertificateDetailsPane;
		}
		return absenceCertificateDetailsPane;
	}

	/**
	 * A click only notifies listeners; unlike the other actions, it neither validates nor disables
	 * the view.
	 */
	protected Button getCancelButton() {
		if (this.cancelButton == null) {
			final Button newCancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel",
					this.recordLanguageProperty());
			newCancelButton.setMinHeight(Control.USE_PREF_SIZE);
			newCancelButton.setPrefHeight(FXConstants.PIXELS_30);
			newCancelButton.setMaxHeight(FXConstants.PIXELS_30);
			newCancelButton.setOnAction(action -> {
				this.listeners.forEach(l -> l.onCancel());
			});
			newCancelButton.getStyleClass().addAll("emr-button");
			newCancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = newCancelButton;
		}
		return cancelButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * Releases the two bindings made by bindProperties(FXSickLeave) for the previous model.
	 */
	private void unbindProperties(final FXSickLeave oldModel) {
		this.helenaConclusionField.textProperty().unbindBidirectional(
				SyncProperties.sync(oldModel.helenaConclusionProperty()));
		this.getMultEmediattButton().visibleProperty().unbind();
	}

	private void bindProperties(final FXSickLeave sickLeave) {
		this.helenaConclusionField.textProperty().bindBidirectional(
				SyncProperties.sync(sickLeave.helenaConclusionProperty()));
		// The button is only shown while the sick leave meets the conditions for sending it
		this.getMultEmediattButton().visibleProperty().bind(new BooleanBinding() {
			{
				// These four properties are the only dependencies, so computeValue is re-run and
				// the button re-shown or hidden only when one of them changes.
				bind(sickLeave.sickLeaveInhibitionEntriesProperty());
				bind(sickLeave.dayPartProperty());
				bind(sickLeave.reasonProperty());
				bind(sickLeave.inabilityPercentageProperty());
			}

			@Override
			protected boolean computeValue() {
				// The validator gets the injected context and the bound sick leave, so the
				// button's visibility follows the conditions the validator checks.
				return multEmediattValidator.isMultEmediattConditionsMet(FXCreateAbsenceCertificateView.this.context,
						sickLeave);
			}
		});
	}

	/**
	 * Getting the components through their lazy getters makes sure the key handlers below and the
	 * layout share the same instances.
	 */
	private void buildContents() {
		FXAbsenceCertificateDetailsPane newAbsenceCertificateDetailsPane = this.getAbsenceCertificateDetailsPane();
		Button theSaveButton = this.getSaveButton();
		Button theCancelButton = this.getCancelButton();
		Button newPrintButton = this.getPrintButton();
		Button theHelenaButton = this.getHelenaButton();
		Button theMultEmediattButton = this.getMultEmediattButton();
		// Keyboard navigation cycling between the form and the action buttons
		newAbsenceCertificateDetailsPane.getInhibitionPane().getChildren().get(0).setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
				// Deferring with runLater lets the current key event finish dispatching before the
				// focus request is made.
				Platform.runLater(() -> {
					if (!theSaveButton.isDisabled()) {
						theSaveButton.requestFocus();
					} else {
						theCancelButton.requestFocus();
					}
				});
			}
		});
		// Tab order is: form, cancel, save, print, conclusion button, send button, then back to
		// the form. A disabled or hidden target is skipped. For example, with the conclusion
		// button hidden, Tab on print goes straight back to the form.
		theSaveButton.setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB.match(key)) {
				if (newPrintButton.isDisabled()) {
					newAbsenceCertificateDetailsPane.focusOnNode();
				} else {
					newPrintButton.requestFocus();
				}
			}
		});
		// If save is disabled, Tab on cancel returns to the form instead of landing on a button
		// that cannot take focus.
		theCancelButton.setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB.match(key)) {
				if (theSaveButton.isDisabled()) {
					newAbsenceCertificateDetailsPane.focusOnNode();
				} else {
					theSaveButton.requestFocus();
				}
			}
		});
		newPrintButton.setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB.match(key)) {
				if (theHelenaButton.isVisible() && !theHelenaButton.isDisabled()) {
					theHelenaButton.requestFocus();
				} else {
					newAbsenceCertificateDetailsPane.focusOnNode();
				}
			}
		});
		theHelenaButton.setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB.match(key)) {
				if (theMultEmediattButton.isVisible() && !theMultEmediattButton.isDisabled()) {
					theMultEmediattButton.requestFocus();
				} else {
					newAbsenceCertificateDetailsPane.focusOnNode();
				}
			}
		});
		// The send button is last in the cycle, so Tab always wraps back to the form.
		theMultEmediattButton.setOnKeyPressed(key -> {
			if (KeyCombinationConstant.TAB.match(key)) {
				newAbsenceCertificateDetailsPane.focusOnNode();
			}
		});
		// The visual order of the buttons matches the Tab cycle set up above.
		HBox actionBox = new HBox(FXConstants.PIXELS_10, progressIndicator, theCancelButton, theSaveButton,
				newPrintButton, theHelenaButton, theMultEmediattButton);
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5,
				FXConstants.PIXELS_10));

		// Once these three children are added, isInitialised returns true, so init never builds
		// them again.
		this.getChildren().addAll(this.getHelenaConclusionHBox(), newAbsenceCertificateDetailsPane, actionBox);
	}

	/**
	 * Binding managed to visible removes the hidden box from layout entirely. Its visibility is
	 * driven by the context binding in bindProperties(FXPatient).
	 */
	private HBox getHelenaConclusionHBox() {
		if (this.helenaConclusionHBox == null) {
			HBox newHelenaConclusionHBox = new HBox(FXConstants.PIXELS_5);
			newHelenaConclusionHBox.setMinHeight(FXConstants.PIXELS_50);
			HBox helenaConclusionFlowPane = this.getHelenaConclusionPane();
			newHelenaConclusionHBox.getChildren().setAll(helenaConclusionFlowPane);
			HBox.setHgrow(helenaConclusionFlowPane, Priority.ALWAYS);
			newHelenaConclusionHBox.managedProperty().bind(newHelenaConclusionHBox.visibleProperty());
			this.helenaConclusionHBox = newHelenaConclusionHBox;
		}
		return this.helenaConclusionHBox;
	}

	/**
	 * Styling the row as a text input lets the label and the borderless text area look like a
	 * single field; the focus listener in getHelenaConclusionField toggles its "focused" class.
	 */
	private HBox getHelenaConclusionPane() {
		if (this.helenaConclusionPane == null) {
			TextArea conclusionField = this.getHelenaConclusionField();
			HBox conclusionFlowPane = new HBox(12.0, helenaConclusionLabel, conclusionField);
			HBox.setHgrow(conclusionField, Priority.ALWAYS);
			conclusionFlowPane.setAlignment(Pos.BASELINE_LEFT);
			conclusionFlowPane.getStyleClass().addAll("text-field", "text-input");
			this.helenaConclusionPane = conclusionFlowPane;
		}
		return this.helenaConclusionPane;
	}

	private TextArea getHelenaConclusionField() {
		if (this.helenaConclusionField == null) {
			final TextArea textArea = new TextArea();
			textArea.setMinHeight(FXConstants.PIXELS_25);
			textArea.setMaxHeight(FXConstants.PIXELS_120);
			textArea.getStyleClass().addAll("no-border", "overflow", "no-focus");
			textArea.setPrefRowCount(2);
			// Grow the text area with its number of paragraphs, at least two rows
			textArea.textProperty().addListener((observable, oldValue, newValue) -> {
				if (textArea.getParagraphs() != null) {
					textArea.setPrefRowCount(Math.max(2, textArea.getParagraphs().size()));
				} else {
					textArea.setPrefRowCount(2);
				}
			});
			// Mirrors the text area's focus onto the surrounding pane, because the area itself is
			// styled without a focus border.
			textArea.focusedProperty().addListener((observable, oldValue, newValue) -> {
				if (newValue) {
					getHelenaConclusionPane().getStyleClass().add("focused");
				} else {
					getHelenaConclusionPane().getStyleClass().remove("focused");
				}
			});
			this.helenaConclusionField = textArea;
		}
		return this.helenaConclusionField;
	}

	private Button getSaveButton() {
		if (this.saveButton == null) {
			final Button newSaveButton = I18NControlDecorator.I18N(new Button(), "documents.new.save",
					this.recordLanguageProperty());
			newSaveButton.setMinHeight(Control.USE_PREF_SIZE);
			newSaveButton.setPrefHeight(FXConstants.PIXELS_30);
			newSaveButton.setMaxHeight(FXConstants.PIXELS_30);
			newSaveButton.setOnAction(action -> {
				this.saveAbsenceCertificate();
			});
			newSaveButton.getStyleClass().add("emr-button");
			newSaveButton.setGraphic(FXTools.buildSaveGraphic());
			// As the default button, it fires on Enter, which runs saveAbsenceCertificate.
			newSaveButton.setDefaultButton(true);
			this.saveButton = newSaveButton;
		}
		return saveButton;
	}

	private Button getPrintButton() {
		if (this.printButton == null) {
			final Button newPrintButton = I18NControlDecorator.I18N(new Button(), "letters.new.print",
					this.recordLanguageProperty());
			newPrintButton.setMinHeight(Control.USE_PREF_SIZE);
			newPrintButton.setPrefHeight(FXConstants.PIXELS_30);
			newPrintButton.setMaxHeight(FXConstants.PIXELS_30);
			newPrintButton.getStyleClass().add("emr-button");
			newPrintButton.setGraphic(FXTools.buildPrintGraphic());
			// validate() runs before the checkbox groups are checked, so field errors are marked
			// even when a group check fails. Unlike save, no day-part or pregnancy check runs
			// here, and listeners receive true instead of false.
			newPrintButton.setOnAction(event -> {
				final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane = getAbsenceCertificateDetailsPane();
				boolean isValid = absenceCertificateDetailsPane.getFormValidator().validate();
				if (absenceCertificateDetailsPane.validateCheckBoxGroups() && isValid) {
					absenceCertificateDetailsPane.getFormValidator().setAutoValidating(false);
					setDisable(true);
					progressIndicator.setVisible(true);
					for (CreateAbsenceCertificateViewListener listener : listeners) {
						listener.onAbsenceCertificateSaveFinal(true);
					}
				} else {
					// After a failed attempt, auto-validation is switched on so fields re-validate
					// while the user corrects them; a successful attempt switches it off again.
					absenceCertificateDetailsPane.getFormValidator().setAutoValidating(true);
				}
			});
			newPrintButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.print.mouseover",
					recordLanguageProperty()));
			printButton = newPrintButton;
		}
		return printButton;
	}

	private Button getHelenaButton() {
		if (this.helenaButton == null) {
			Button theHelenaButton = I18NControlDecorator.I18N(new Button(), "letters.new.helena",
					this.recordLanguageProperty());
			theHelenaButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.new.helena",
					this.recordLanguageProperty()));
			theHelenaButton.setPrefHeight(FXConstants.PIXELS_30);
			theHelenaButton.setMaxHeight(FXConstants.PIXELS_30);
			// Disables the view without showing the progress indicator, and relies on the listener
			// side to re-enable it.
			theHelenaButton.setOnAction(actionEvent -> {
				setDisable(true);
				listeners.forEach(l -> l.onPublishHelena());
			});
			theHelenaButton.getStyleClass().add("emr-button");
			theHelenaButton.managedProperty().bind(theHelenaButton.visibleProperty());
			theHelenaButton.setGraphic(FXTools.buildHelenaGraphic());
			// Starts hidden; once a patient is set, its visibility follows the context binding
			// from bindProperties(FXPatient).
			theHelenaButton.setVisible(false);
			helenaButton = theHelenaButton;
		}
		return helenaButton;
	}

	private Button getMultEmediattButton() {
		if (this.multEmediattButton == null) {
			final Button theMultEmediattButton = I18NControlDecorator.I18N(new Button(),
					"mult.emediatt.button", this.recordLanguageProperty());
			theMultEmediattButton.setMinHeight(Control.USE_PREF_SIZE);
			theMultEmediattButton.setPrefHeight(FXConstants.PIXELS_30);
			theMultEmediattButton.setMaxHeight(FXConstants.PIXELS_30);
			theMultEmediattButton.setOnAction(action -> {
				final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane = this
						.getAbsenceCertificateDetailsPane();
				// The non-short-circuit &= runs every check even after one fails, so all errors
				// are shown at once. For example, if validate() returns false, the checkbox,
				// day-part and pregnancy checks still run and mark their fields.
				boolean isValid = absenceCertificateDetailsPane.getFormValidator().validate();
				isValid &= absenceCertificateDetailsPane.validateCheckBoxGroups();
				isValid &= absenceCertificateDetailsPane.validateDayPart();
				isValid &= this.createAbsenceCertificateViewValidator.validatePregnancy(
						this.context, this.model, this.model.getReason(),
						absenceCertificateDetailsPane.getReasonPane().getReasonDateCalendar(),
						absenceCertificateDetailsPane.getReasonPane().getReasonDate2Calendar(),
						absenceCertificateDetailsPane.getReasonPane().getFormFieldContainerHelper());
				if (isValid) {
					absenceCertificateDetailsPane.getFormValidator().setAutoValidating(false);
					this.setDisable(true);
					progressIndicator.setVisible(true);
					// Only the periods currently selected in the pane are sent with the request.
					final List<FXPeriod> selectedPeriods = absenceCertificateDetailsPane.getSelectedPeriods();
					this.listeners.forEach(l -> l.onMultEmediatt(selectedPeriods));
				} else {
					absenceCertificateDetailsPane.getFormValidator().setAutoValidating(true);
				}
			});
			theMultEmediattButton.getStyleClass().addAll("emr-button");
			theMultEmediattButton.setGraphic(FXTools.buildEnvelopeGraphic());
			theMultEmediattButton.managedProperty().bind(
					theMultEmediattButton.visibleProperty());
			// Hidden until bindProperties(FXSickLeave) binds its visibility to the validator's
			// conditions.
			theMultEmediattButton.setVisible(false);
			this.multEmediattButton = theMultEmediattButton;
		}
		return this.multEmediattButton;
	}

	/**
	 * Runs the fullest validation in this view: form fields, pregnancy dates against the reason,
	 * checkbox groups and day part. Every check runs regardless of earlier results, and only a
	 * fully valid form disables the view and notifies listeners with false.
	 */
	private void saveAbsenceCertificate() {
		final FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane = this.getAbsenceCertificateDetailsPane();
		final FXReasonPane reasonPane = absenceCertificateDetailsPane.getReasonPane();
		FormFieldContainerHelper formFieldContainerHelper = reasonPane.getFormFieldContainerHelper();
		boolean isValid = absenceCertificateDetailsPane.getFormValidator().validate();
		isValid &= createAbsenceCertificateViewValidator.validatePregnancy(context, model, model.getReason(),
				reasonPane.getReasonDateCalendar(), reasonPane.getReasonDate2Calendar(), formFieldContainerHelper);
		isValid &= absenceCertificateDetailsPane.validateCheckBoxGroups();
		isValid &= absenceCertificateDetailsPane.validateDayPart();
		if (isValid) {
			absenceCertificateDetailsPane.getFormValidator().setAutoValidating(false);
			this.setDisable(true);
			progressIndicator.setVisible(true);
			listeners.forEach(l -> l.onAbsenceCertificateSaveFinal(false));
		} else {
			absenceCertificateDetailsPane.getFormValidator().setAutoValidating(true);
		}
	}

	/**
	 * Lets the context decide, from the patient, whether the conclusion box and its button are
	 * visible.
	 */
	private void bindProperties(final FXPatient patient) {
		context.bindHelenaPropertyFor(this.getHelenaConclusionHBox().visibleProperty(), patient);
		context.bindHelenaPropertyFor(this.getHelenaButton().visibleProperty(), patient);
	}

	/**
	 * Passes null as the patient to the same context method to release the patient-based
	 * visibility bindings.
	 */
	private void unbindProperties() {
		context.bindHelenaPropertyFor(this.getHelenaConclusionHBox().visibleProperty(), null);
		context.bindHelenaPropertyFor(this.getHelenaButton().visibleProperty(), null);
	}

	/**
	 * Each property is unbound before it is cleared, since a bound property cannot be set. The
	 * profession list is unbound only when the person is non-null, mirroring the condition under
	 * which it was bound.
	 */
	private void unbindAbsenceCertificateDetailsPanePatientProperties(
			FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane, FXPatient patient) {
		if (absenceCertificateDetailsPane != null && patient != null) {
			absenceCertificateDetailsPane.healthApproachesProperty().unbind();
			absenceCertificateDetailsPane.setHealthApproaches(null);
			absenceCertificateDetailsPane.episodesProperty().unbind();
			absenceCertificateDetailsPane.setEpisodes(null);
			if (patient.getPerson() != null) {
				absenceCertificateDetailsPane.professionListPropertyProperty().unbind();
			}
		}
	}

	/**
	 * Binds the pane's episodes and health approaches to the patient's context, and the profession
	 * list to the patient's person when one is present.
	 */
	private void bindAbsenceCertificateDetailsPanePatientProperties(
			FXAbsenceCertificateDetailsPane absenceCertificateDetailsPane, FXPatient patient) {
		if (absenceCertificateDetailsPane != null && patient != null) {
			Context.PatientContext patientContext = context.getPatientContext(patient);
			absenceCertificateDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
			absenceCertificateDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
			if (patient.getPerson() != null) {
				absenceCertificateDetailsPane.professionListPropertyProperty()
						.bind(patient.getPerson().professionsProperty());
			}
		}
	}

	/**
	 * The view counts as built once it has any children, which only buildContents adds.
	 */
	private boolean isInitialised() {
		return CollectionUtils.isNotEmpty(getChildren());
	}
}
