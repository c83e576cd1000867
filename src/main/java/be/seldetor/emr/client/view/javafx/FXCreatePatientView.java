/*
 * Presents a modal dialog for entering a new patient, built around a lazily created
 * FXPatientDetailsPane that holds the form. Events from the pane, the buttons, the dialog close
 * control and the Ctrl+S shortcut are relayed to every registered CreatePatientViewListener.
 * Lookup hints, the model and the current period arrive from outside, and the view forwards them
 * to the pane. A shared dirty listener on the patient, its latest addresses and the period decides
 * whether the save button is enabled. attach builds the contents once, then sizes and opens the
 * dialog; detach hides it, clears possible-duplicate messages and re-enables it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CreatePatientView;
import be.seldetor.emr.client.view.CreatePatientViewListener;
import be.seldetor.emr.client.view.PatientDetailsListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

/**
 * As a singleton, one instance is reused, so listeners, the lazily built pane, the buttons and the
 * loading mask outlive each attach/detach cycle.
 */
@Singleton
public class FXCreatePatientView extends ModalDialog implements CreatePatientView, PatientDetailsListener {

	/**
	 * A LinkedHashSet notifies listeners in the order they registered and ignores a second
	 * registration of the same listener.
	 */
	protected final Collection<CreatePatientViewListener> listeners = new LinkedHashSet<>();

	final protected Stage root;
	final protected Context context;
	final protected ViewManager viewManager;

	/**
	 * Sits above the form in buildContents and holds the possible-duplicate warning or error; it
	 * is emptied on detach, before each showWarning/showError and whenever a valid INSS change is
	 * reported.
	 */
	final protected StackPane errorPane = new StackPane();

	/**
	 * Only showWarning sets this to true; clearing errorPane elsewhere resets it to false.
	 */
	private final BooleanProperty warningVisible = new SimpleBooleanProperty(this, "warningVisible");
	/**
	 * Passed to every I18N-decorated control and to the gender text function, so their texts
	 * follow its value.
	 */
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

	private FXPatientDetailsPane patientDetailsPane;
	private LoadingMask loadingMask;
	private Button saveButton;
	/**
	 * A single shared instance, so the same reference can later be removed from old models,
	 * addresses and periods. It uses only the new value of whichever object changed, so the last
	 * reported change decides the save button state, not the combined isDirty check.
	 */
	private final ChangeListener<Boolean> dirtyListener = (observable, oldValue, newValue) -> enableSaveButton(newValue);
	private Button cancelButton;
	private Button eidButton;

	/**
	 * The stage is passed to the superclass as the dialog owner and kept for sizing in attach and
	 * for building the details pane.
	 */
	@Inject
	public FXCreatePatientView(@Root final Stage root, final Context context, final ViewManager viewManager) {
		super(root);
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;

		this.setTitleAlignment(Pos.CENTER_LEFT);
		this.setTitleVisible(true);
		this.setCloseVisible(true);
		// Closing the dialog through its close control behaves like the cancel button: the dialog
		// is disabled and every listener receives onCancel.
		this.setOnDialogClosed(event -> {
			setDisable(true);
			listeners.forEach(CreatePatientViewListener::onCancel);
		});
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The dialog does not host subviews, so both attach and detach of children always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init must run first so the contents exist before the body is sized and the dialog is
		// opened.
		init();
		// Width is the smaller of PIXELS_1000 and the root width less PIXELS_100, keeping a margin
		// on narrow windows; if the constants hold the values their names give, a 900 px wide root
		// yields min(1000, 800) = 800 px.
		final double width = Math.min(FXConstants.PIXELS_1000, root.getWidth() - FXConstants.PIXELS_100);
		// Height is capped at PIXELS_725 but never exceeds the root height; with the constant at
		// 725, a 600 px tall root yields 600 px.
		final double height = Math.min(FXConstants.PIXELS_725, root.getHeight());
		setBodyMinWidth(width, LengthUnit.PX);
		// Min and pref sizes are set to the same values, so the body keeps the computed size
		// rather than shrinking.
		setBodyMinHeight(height, LengthUnit.PX);
		setBodyPrefWidth(width, LengthUnit.PX);
		setBodyPrefHeight(height, LengthUnit.PX);

		open();

		// Marks the new-patient help key as the active screen in the shared context.
		context.setActiveScreen("help.newpatient.link");

		// Enter now triggers save and Escape triggers cancel; detach removes both roles again,
		// since the same buttons are reused across openings.
		getSaveButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		// Button roles are released before hiding, and errorPane is emptied so a later opening
		// does not show stale duplicates.
		getSaveButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		hide();
		errorPane.getChildren().clear();
		setWarningVisible(false);
		// done removes the loading mask and re-enables the dialog, undoing the disabled state left
		// by save, cancel or open-patient actions.
		done();
	}

	@Override
	public void disable() {
		// Disables the whole dialog and shows the mask over it; done reverses both steps.
		setDisable(true);
		getLoadingMask().showMask();
	}

	@Override
	public void done() {
		// Mask first, then re-enable, the exact reverse of disable.
		getLoadingMask().hideMask();
		setDisable(false);
	}

	@Override
	public void setModel(final FXPatient patient) {
		final FXPatient oldModel = getPatientDetailsPane().getModel();
		if (oldModel != null) {
			final Set<FXAddress> addresses = oldModel.getPerson().getAddresses();
			final FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
			final FXAddress latestResidenceAddress = FXAddressUtility.getLatestResidenceAddress(addresses);
			if (latestDomicileAddress != null && latestResidenceAddress != null) {
				latestDomicileAddress.dirtyProperty().removeListener(dirtyListener);
				latestResidenceAddress.dirtyProperty().removeListener(dirtyListener);
			}
			oldModel.dirtyProperty().removeListener(dirtyListener);
			// The save button is forced off after unhooking the old model, so a dirty flag from
			// the old model cannot leave it enabled.
			enableSaveButton(false);
		}

		// The pane must hold the new model before isDirty runs below, because isDirty reads the
		// model back from the pane.
		getPatientDetailsPane().setModel(patient);
		if (patient != null) {
			final Set<FXAddress> addresses = patient.getPerson().getAddresses();
			final FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
			final FXAddress latestResidenceAddress = FXAddressUtility.getLatestResidenceAddress(addresses);
			if (latestDomicileAddress != null && latestResidenceAddress != null) {
				latestDomicileAddress.dirtyProperty().addListener(dirtyListener);
				latestResidenceAddress.dirtyProperty().addListener(dirtyListener);
			}
			patient.dirtyProperty().addListener(dirtyListener);
			// The initial state follows isDirty, so a model that is already dirty (for example,
			// one filled in before it was set) enables save at once.
			enableSaveButton(isDirty());
		}
	}

	@Override
	public void addListener(final CreatePatientViewListener listener) {
		// Adding a listener that is already present has no effect, because the collection is a
		// set.
		listeners.add(listener);
	}

	@Override
	public void removeListener(final CreatePatientViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void showWarning(final List<FXSearchPatientResponseItem> patients) {
		errorPane.getChildren().clear();
		if (CollectionUtils.isNotEmpty(patients)) {
			final RowConstraints rowConstraints = new RowConstraints();
			rowConstraints.setPrefHeight(FXConstants.PIXELS_30);

			final Text label = I18NControlDecorator.I18N(new Text(), "patientDetailsView.errorTable.possibledouble", languageProperty());
			label.getStyleClass().add("text");
			final TextFlow textFlow = new TextFlow();
			textFlow.getChildren().add(label);
			textFlow.getStyleClass().add("error-label");

			final Label errorGraphic = new Label();
			errorGraphic.setAlignment(Pos.CENTER);
			errorGraphic.getStyleClass().add("error-label");

			final GridPane errorGrid = new GridPane();
			errorGrid.getRowConstraints().add(rowConstraints);
			// Uses the shared padding and gap constants; the label row gets a PIXELS_30 preferred
			// height.
			errorGrid.setPadding(new Insets(FXConstants.PIXELS_10));
			errorGrid.setVgap(FXConstants.PIXELS_2);
			errorGrid.addRow(0, new HBox(FXConstants.PIXELS_3, errorGraphic, textFlow));
			errorGrid.addRow(1, buildErrorWarningGrid(patients));
			errorPane.getChildren().add(errorGrid);

			// Set only when a non-empty list was rendered.
			setWarningVisible(true);
		}
	}

	@Override
	public boolean isWarningVisible() {
		return warningVisible.get();
	}

	protected void setWarningVisible(final boolean warningVisible) {
		this.warningVisible.set(warningVisible);
	}

	@Override
	public void showError(final List<FXSearchPatientResponseItem> patients) {
		errorPane.getChildren().clear();
		setWarningVisible(false);
		if (CollectionUtils.isNotEmpty(patients)) {
			final RowConstraints rowConstraints = new RowConstraints();
			rowConstraints.setPrefHeight(FXConstants.PIXELS_30);

			final Label label = I18NControlDecorator.I18N(new Label(), "validation.error.inss.duplicate", languageProperty());
			label.getStyleClass().add("error-label");

			final GridPane errorGrid = new GridPane();
			errorGrid.getRowConstraints().add(rowConstraints);
			errorGrid.setPadding(new Insets(10));
			errorGrid.addRow(0, label);
			errorGrid.addRow(1, buildErrorWarningGrid(patients));
			errorPane.getChildren().add(errorGrid);
		}
	}

	@Override
	public void addCivilStatusHints(final List<CivilStatus> civilStatuses) {
		// Hints are forwarded to the pane, which getPatientDetailsPane creates on first use, so
		// they can arrive before the dialog is first attached.
		getPatientDetailsPane().addCivilStatusHints(civilStatuses);
	}

	@Override
	public void addZipCityHints(final List<ZipCity> zipCities) {
		getPatientDetailsPane().addZipCityHints(zipCities);
	}

	@Override
	public void addLanguageHints(final List<LookupLanguage> languages) {
		getPatientDetailsPane().addLanguageHints(languages);
	}

	@Override
	public void addRecordLanguageHints(final List<LookupLanguage> recordLanguages) {
		getPatientDetailsPane().addRecordLanguageHints(recordLanguages);
	}

	@Override
	public void addNationalityHints(final List<CountryNationality> nationalities) {
		getPatientDetailsPane().addNationalityHints(nationalities);
	}

	@Override
	public void addProfessionHints(final List<String> professions) {
		getPatientDetailsPane().addProfessionHints(professions);
	}

	@Override
	public void addCountryHints(final List<CountryNationality> countries) {
		getPatientDetailsPane().addCountryHints(countries);
	}

	@Override
	public void addTitleHints(final List<Title> titles) {
		getPatientDetailsPane().addTitleHints(titles);
	}

	@Override
	public void onValidINSSChange(final String inss) {
		errorPane.getChildren().clear();
		setWarningVisible(false);
		listeners.forEach(l -> l.onINSSChange(inss));
	}

	@Override
	public void updateFromPerson(final FXPerson person, final boolean indicateChanges) {
		getPatientDetailsPane().updateFromPerson(person, indicateChanges);
	}

	@Override
	public void updateFromDomicile(final FXAddress updatedDomicileAddress, final boolean indicateChanges) {
		getPatientDetailsPane().updateFromDomicile(updatedDomicileAddress, indicateChanges);
	}

	@Override
	public void onINSSChange() {
		// do nothing
	}

	@Override
	public void onInstitutionSearch(final String text) {
		listeners.forEach(l -> l.onInstitutionSearch(text));
	}

	@Override
	public void onAddressTypeChanged(final AddressType addressType) {
		listeners.forEach(l -> l.onAddressTypeChanged(addressType));
	}

	@Override
	public void onInstitutionSelected(final FXInstitution institution) {
		listeners.forEach(l -> l.onInstitutionSelected(institution));
	}

	@Override
	public void onPeriodCheckBoxChange(final Boolean newValue) {
		listeners.forEach(l -> l.onPeriodCheckBoxChange(newValue));
	}

	/**
	 * Read by the gender text function in buildErrorWarningGrid when rendering localized gender
	 * values.
	 */
	public Language getLanguage() {
		return languageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language language) {
		getPatientDetailsPane().setRecordLanguage(language);
	}

	@Override
	public void setCurrentPeriodAvailable(final boolean b) {
		getPatientDetailsPane().setCurrentPeriodAvailable(b);
	}

	@Override
	public void setCurrentPeriod(final FXPeriod period) {
		final var oldPeriod = getPatientDetailsPane().getPeriod();
		if (oldPeriod != null) {
			oldPeriod.dirtyProperty().removeListener(dirtyListener);
		}
		getPatientDetailsPane().setPeriod(period);
		if (period != null) {
			period.dirtyProperty().addListener(dirtyListener);
			enableSaveButton(isDirty());
		}
	}

	@Override
	public void setInstitutions(final List<FXInstitution> institutions) {
		getPatientDetailsPane().setInstitutions(institutions);
	}

	protected void init() {
		// The null-contents check makes building the layout, binding the title text and
		// registering the Ctrl+S filter a one-time step for this reused dialog; only the focus
		// move runs on every attach.
		if (getContents() == null) {
			I18NControlDecorator.I18N(titleLabel, "popup.title.newpatient", languageProperty());
			setContents(buildContents());
			// Pressing <ctrl>+"S" will save the patient details
			this.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
				if (KeyCombinationConstant.S_CONTROL_DOWN_COMBO.match(event)) {
					savePatient();
				}
			});
		}
		// Runs on every opening, so focus starts on the pane's title field each time.
		focusOnTitle();
	}

	protected FXPatientDetailsPane getPatientDetailsPane() {
		// Created lazily and registered with this view as its listener, so pane events come back
		// through the PatientDetailsListener methods above; all delegating methods go through this
		// getter.
		if (this.patientDetailsPane == null) {
			final FXPatientDetailsPane patientDetailsPane = new FXPatientDetailsPane(context, root);
			this.patientDetailsPane = patientDetailsPane;
			patientDetailsPane.addListener(this);
		}
		return this.patientDetailsPane;
	}

	protected LoadingMask getLoadingMask() {
		// Created on first use; buildContents stacks it above the whole layout, so showMask covers
		// form and buttons alike.
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	protected ObjectProperty<Language> languageProperty() {
		return languageProperty;
	}

	private void focusOnTitle() {
		getPatientDetailsPane().focusOnTitle();
	}

	private Node buildContents() {
		// Layout: errorPane above the form in a padded VBox in the center, buttons right-aligned
		// at the bottom, all inside a StackPane with the loading mask on top.
		final FXPatientDetailsPane patientDetailsPane = getPatientDetailsPane();

		final StackPane form = new StackPane();
		form.getChildren().add(patientDetailsPane);

		final BorderPane pane = new BorderPane();
		final VBox centerBox = new VBox();
		centerBox.setPadding(new Insets(0, FXConstants.PIXELS_20, FXConstants.PIXELS_5, FXConstants.PIXELS_20));
		centerBox.getChildren().addAll(errorPane, form);

		pane.setCenter(centerBox);

		final HBox bottomBox = new HBox();
		bottomBox.setAlignment(Pos.CENTER_RIGHT);
		bottomBox.setPadding(new Insets(0, FXConstants.PIXELS_20, FXConstants.PIXELS_20, FXConstants.PIXELS_10));
		bottomBox.setSpacing(FXConstants.PIXELS_10);
		// Button order from left to right is eID readout, cancel, then save.
		bottomBox.getChildren().addAll(getEidButton(), getCancelButton(), new ClipContainer(getSaveButton()));

		pane.setBottom(bottomBox);

		// Gives all spare vertical space to the form, so errorPane takes only the height its
		// message needs.
		VBox.setVgrow(form, Priority.ALWAYS);

		final StackPane stackPane = new StackPane();
		stackPane.getChildren().addAll(pane, getLoadingMask());

		return stackPane;
	}

	private Button getCancelButton() {
		// Same behaviour as closing the dialog: disable, then notify onCancel to every listener.
		if (this.cancelButton == null) {
			final Button cancelButton = I18NControlDecorator.I18N(new Button(), "newDetails.Cancel", languageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(event -> {
				setDisable(true);
				listeners.forEach(CreatePatientViewListener::onCancel);
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	private Button getSaveButton() {
		// Built once and reused; the id and the shared emr-button style are fixed here.
		if (this.saveButton == null) {
			final Button saveButton = I18NControlDecorator.I18N(new Button(), "newDetails.Save", languageProperty());
			saveButton.setId("createpatient_save");
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			// Starts enabled; setModel and setCurrentPeriod then switch it according to the dirty
			// flags.
			saveButton.setDisable(false);
			saveButton.setOnAction(event -> savePatient());
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			// Hands the button to viewManager with CREATE rights on
			// ADMINISTRATIVE_PATIENT_ADMINISTRATION and the HIDE action, so its visibility depends
			// on those access attributes.
			viewManager.applyAccessAttributes(saveButton,
					new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.CREATE).build(),
					ViewAccessAction.HIDE);
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	private Button getEidButton() {
		if (this.eidButton == null) {
			final Button eidButton = I18NControlDecorator.I18N(new Button(), "patientdetails.button.readouteid", languageProperty());
			// Only notifies onReadEID; unlike save or cancel, it does not disable the dialog.
			eidButton.setOnAction(actionEvent -> listeners.forEach(CreatePatientViewListener::onReadEID));
			eidButton.getStyleClass().add("emr-button");
			eidButton.setGraphic(FXTools.buildEIDGraphic());
			this.eidButton = eidButton;
		}
		return this.eidButton;
	}

	private void savePatient() {
		// Only a form that passes validation reaches listeners; an invalid form switches auto
		// validation on instead.
		final FXPatientDetailsPane patientDetailsPane = getPatientDetailsPane();
		// on a valid form, auto validation is switched off before notifying the listeners
		if (patientDetailsPane.validate()) {
			patientDetailsPane.setAutoValidating(false);
			// Professions are copied into the model before listeners are notified, so
			// onPatientSave sees them in the model.
			patientDetailsPane.addProfessionsToModel();
			// The dialog stays disabled until done or detach re-enables it.
			setDisable(true);
			listeners.forEach(CreatePatientViewListener::onPatientSave);
		} else {
			patientDetailsPane.setAutoValidating(true);
		}
	}

	/**
	 * Builds a table with one header row and one row per patient in eight columns whose
	 * percentages add up to 100 (15+10+10+10+15+10+15+15). Header cells use error-odd-row, and
	 * patient rows alternate their style starting with error-even-row.
	 */
	private Node buildErrorWarningGrid(final List<FXSearchPatientResponseItem> patients) {
		final ColumnConstraints lastNameConstraint = new ColumnConstraints();
		lastNameConstraint.setPercentWidth(15);
		lastNameConstraint.setHalignment(HPos.RIGHT);

		final ColumnConstraints firstNameConstraint = new ColumnConstraints();
		firstNameConstraint.setPercentWidth(10);
		firstNameConstraint.setHalignment(HPos.LEFT);

		final ColumnConstraints genderConstraint = new ColumnConstraints();
		genderConstraint.setPercentWidth(10);
		genderConstraint.setHalignment(HPos.RIGHT);

		final ColumnConstraints birthDateConstraint = new ColumnConstraints();
		birthDateConstraint.setPercentWidth(10);
		birthDateConstraint.setHalignment(HPos.LEFT);

		final ColumnConstraints streetWithNumberConstraint = new ColumnConstraints();
		streetWithNumberConstraint.setPercentWidth(15);
		streetWithNumberConstraint.setHalignment(HPos.LEFT);

		final ColumnConstraints cityConstraint = new ColumnConstraints();
		cityConstraint.setPercentWidth(10);
		cityConstraint.setHalignment(HPos.LEFT);

		final ColumnConstraints inssConstraint = new ColumnConstraints();
		inssConstraint.setPercentWidth(15);
		inssConstraint.setHalignment(HPos.LEFT);

		final ColumnConstraints openpatientConstraint = new ColumnConstraints();
		openpatientConstraint.setPercentWidth(15);
		openpatientConstraint.setHalignment(HPos.LEFT);

		final GridPane patientGrid = new GridPane();
		patientGrid.getColumnConstraints()
				.addAll(lastNameConstraint, firstNameConstraint, genderConstraint, birthDateConstraint, streetWithNumberConstraint, cityConstraint, inssConstraint, openpatientConstraint);

		final Label lastNameLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.lastName", languageProperty());
		final StackPane lastNamePane = new StackPane();
		lastNamePane.getChildren().add(lastNameLabel);
		lastNamePane.setAlignment(Pos.CENTER_LEFT);
		lastNamePane.getStyleClass().add("error-odd-row");

		final Label firstNameLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.firstName", languageProperty());
		final StackPane firstNamePane = new StackPane();
		firstNamePane.getChildren().add(firstNameLabel);
		firstNamePane.setAlignment(Pos.CENTER_LEFT);
		firstNamePane.getStyleClass().add("error-odd-row");

		final Label genderLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.gender", languageProperty());
		final StackPane genderPane = new StackPane();
		genderPane.getChildren().add(genderLabel);
		genderPane.setAlignment(Pos.CENTER_LEFT);
		genderPane.getStyleClass().add("error-odd-row");

		final Label birthDateLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.birthDate", languageProperty());
		final StackPane birthDatePane = new StackPane();
		birthDatePane.getChildren().add(birthDateLabel);
		birthDatePane.setAlignment(Pos.CENTER_LEFT);
		birthDatePane.getStyleClass().add("error-odd-row");

		final Label streetWithNumberLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.StreetWithNumber", languageProperty());
		final StackPane streetWithNumberPane = new StackPane();
		streetWithNumberPane.getChildren().add(streetWithNumberLabel);
		streetWithNumberPane.setAlignment(Pos.CENTER_LEFT);
		streetWithNumberPane.getStyleClass().add("error-odd-row");

		final Label cityLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.City", languageProperty());
		final StackPane cityPane = new StackPane();
		cityPane.getChildren().add(cityLabel);
		cityPane.setAlignment(Pos.CENTER_LEFT);
		cityPane.getStyleClass().add("error-odd-row");

		final Label inssLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.inss", languageProperty());
		final StackPane inssPane = new StackPane();
		inssPane.getChildren().add(inssLabel);
		inssPane.setAlignment(Pos.CENTER_LEFT);
		inssPane.getStyleClass().add("error-odd-row");

		final Label openpatientLabel = I18NControlDecorator.I18N(new Label(), "patientDetailsView.errorTable.openpatient", languageProperty());
		final StackPane openpatientPane = new StackPane();
		openpatientPane.getChildren().add(openpatientLabel);
		openpatientPane.setAlignment(Pos.CENTER_LEFT);
		openpatientPane.getStyleClass().add("error-odd-row");

		// The header occupies row 0, so patient i is placed at row i + 1.
		patientGrid.addRow(0, lastNamePane, firstNamePane, genderPane, birthDatePane, streetWithNumberPane, cityPane, inssPane, openpatientPane);

		final RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setPrefHeight(FXConstants.PIXELS_25);
		// One PIXELS_25 row constraint per row, added in the same order as the rows themselves.
		patientGrid.getRowConstraints().add(rowConstraints);

		if (CollectionUtils.isNotEmpty(patients)) {
			int i = 0;
			for (final FXSearchPatientResponseItem searchPatient : patients) {
				// The first patient (i = 0) gets error-even-row, the second (i = 1) error-odd-row,
				// and so on.
				final String styleClass = (i % 2) == 0 ? "error-even-row" : "error-odd-row";

				final Label searchPatientLastNameLabel = new Label();
				// Missing text values are shown as empty strings rather than the text "null".
				searchPatientLastNameLabel.setText(searchPatient.getLastName() != null ? searchPatient.getLastName() : "");
				final StackPane searchPatientLastNamePane = new StackPane();
				searchPatientLastNamePane.getChildren().add(searchPatientLastNameLabel);
				searchPatientLastNamePane.setAlignment(Pos.CENTER_LEFT);
				searchPatientLastNamePane.getStyleClass().add(styleClass);

				final Label searchPatientFirstNameLabel = new Label();
				searchPatientFirstNameLabel.setText(searchPatient.getFirstName() != null ? searchPatient.getFirstName() : "");
				final StackPane searchPatientFirstNamePane = new StackPane();
				searchPatientFirstNamePane.getChildren().add(searchPatientFirstNameLabel);
				searchPatientFirstNamePane.setAlignment(Pos.CENTER_LEFT);
				searchPatientFirstNamePane.getStyleClass().add(styleClass);

				// Evaluated by the I18N decorator with the language value. A null gender gives an
				// empty string; with no language set, the default message for the gender is used;
				// otherwise the message for the view's current language is used.
				final Function<Language, String> genderFunction = language -> {
					if (searchPatient.getGender() == null) {
						return "";
					}
					if (language == null) {
						return I18NUtility.getMessage(searchPatient.getGender());
					}
					return I18NUtility.getMessageForLanguage(searchPatient.getGender(), getLanguage());
				};
				final Label searchPatientGenderLabel = I18NControlDecorator.I18N(new Label(), genderFunction, languageProperty());
				final StackPane searchPatientGenderPane = new StackPane();
				searchPatientGenderPane.getChildren().add(searchPatientGenderLabel);
				searchPatientGenderPane.setAlignment(Pos.CENTER_LEFT);
				searchPatientGenderPane.getStyleClass().add(styleClass);

				final Label searchPatientBirthDateLabel = new Label();
				// When a birth date is present, its mask must be non-null, because the mask's full
				// pattern is read for formatting.
				searchPatientBirthDateLabel
						.setText(searchPatient.getBirthDate() != null ? DateTimeUtils.formatDate(searchPatient.getBirthDate(), searchPatient.getBirthDateMask().getFullMask()) : "");
				final StackPane searchPatientBirthDatePane = new StackPane();
				searchPatientBirthDatePane.getChildren().add(searchPatientBirthDateLabel);
				searchPatientBirthDatePane.setAlignment(Pos.CENTER_LEFT);
				searchPatientBirthDatePane.getStyleClass().add(styleClass);

				final Label searchPatientStreetWithNumberLabel = new Label();
				// The street and city columns are always left empty for listed patients.
				searchPatientStreetWithNumberLabel.setText("");
				final StackPane searchPatientStreetWithNumberPane = new StackPane();
				searchPatientStreetWithNumberPane.getChildren().add(searchPatientStreetWithNumberLabel);
				searchPatientStreetWithNumberPane.setAlignment(Pos.CENTER_LEFT);
				searchPatientStreetWithNumberPane.getStyleClass().add(styleClass);

				final Label searchPatientCityLabel = new Label();
				searchPatientCityLabel.setText("");
				final StackPane searchPatientCityPane = new StackPane();
				searchPatientCityPane.getChildren().add(searchPatientCityLabel);
				searchPatientCityPane.setAlignment(Pos.CENTER_LEFT);
				searchPatientCityPane.getStyleClass().add(styleClass);

				final Label searchPatientInssLabel = new Label();
				searchPatientInssLabel.setText(searchPatient.getInss() != null ? searchPatient.getInss() : "");
				final StackPane searchPatientInssPane = new StackPane();
				searchPatientInssPane.getChildren().add(searchPatientInssLabel);
				searchPatientInssPane.setAlignment(Pos.CENTER_LEFT);
				searchPatientInssPane.getStyleClass().add(styleClass);

				final TransparentButton searchPatientOpenPatientButton = new TransparentButton();
				searchPatientOpenPatientButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/open.png"))));
				// Each button captures its own row's item, so pressing it disables the dialog and
				// passes exactly that patient to onPatientOpen.
				searchPatientOpenPatientButton.setOnAction(event -> {
					setDisable(true);
					listeners.forEach(l -> l.onPatientOpen(searchPatient));
				});
				final StackPane searchPatientOpenPatientPane = new StackPane();
				searchPatientOpenPatientPane.getChildren().add(searchPatientOpenPatientButton);
				searchPatientOpenPatientPane.setAlignment(Pos.CENTER_LEFT);
				searchPatientOpenPatientPane.getStyleClass().add(styleClass);

				patientGrid.addRow(i + 1, searchPatientLastNamePane, searchPatientFirstNamePane, searchPatientGenderPane, searchPatientBirthDatePane, searchPatientStreetWithNumberPane,
						searchPatientCityPane, searchPatientInssPane, searchPatientOpenPatientPane);

				// Gives each patient row the same preferred height as the header.
				final RowConstraints searchPatientRowConstraints = new RowConstraints();
				searchPatientRowConstraints.setPrefHeight(FXConstants.PIXELS_25);
				patientGrid.getRowConstraints().add(searchPatientRowConstraints);
				i++;
			}
		}
		return patientGrid;
	}

	private void enableSaveButton(final boolean enable) {
		// Save is disabled whenever the given flag is false.
		getSaveButton().setDisable(!enable);
	}

	private boolean isDirty() {
		// True when any of the model, the period or the person held by the pane is dirty; null
		// parts are skipped, so with nothing set the result is false.
		final var model = getPatientDetailsPane().getModel();
		final var period = getPatientDetailsPane().getPeriod();
		final var person = getPatientDetailsPane().getPerson();
		return (model != null && model.getDirty()) || (period != null && period.getDirty()) || (person != null && person.getDirty());
	}
}
