/*
 * Builds the advanced patient search form: name, INSS and birth-date fields, gender check boxes
 * and deceased/archived filters. The form is bound in both directions to an FXSearchPatientData
 * model. setModel() unbinds the previous model, binds the new one and hands it to a FormValidator,
 * which checks the INSS and birth-date fields. The grid is built in the constructor, so every lazy
 * getter creates its control there, and later calls return those same instances. Pressing Search
 * notifies the listeners only when validation passes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.AdvancedSearchPaneListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class FXAdvancedSearchPane extends StackPane {

	protected final Locale locale;

	protected final Context context;

	/**
	 * The validator shows its messages as tooltips, using the application's resource bundle for
	 * the texts.
	 */
	protected final FormValidator<FXSearchPatientData> formValidator = new FormValidator<>();

	protected final Collection<AdvancedSearchPaneListener> listeners = new LinkedHashSet<>();

	protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

	private TextField familyName;

	private TextField inss;

	private FXCalendar birthDate;

	private TextField firstName;

	private CheckBox male;

	private CheckBox female;

	private CheckBox unknown;

	private CheckBox patientDied;

	private CheckBox archived;

	private FXSearchPatientData model;

	public FXAdvancedSearchPane(
		final Context context
	) {
		this.context = context;
		// The locale is read once at construction, so the birth-date calendar keeps the user's
		// language from that moment.
		this.locale = context.getUserLanguage().getLocale();
		this.setAlignment(Pos.TOP_RIGHT);
		this.getStyleClass().add("advance-search-form");

		// Tooltip messages are attached to the containers that formFieldContainerHelper wraps
		// around the fields.
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		formValidator.setResourceBundle(I18NUtility.getResourceBundle());

		getChildren().add(buildSearchPane());
	}

	public void setModel(final FXSearchPatientData searchData) {
		final FXSearchPatientData oldModel = model;
		// Before the old model is dropped, its bindings are removed and the validation state is
		// reset. Without this, typing in the form would keep writing into the previous search
		// data. Auto-validation is also switched off, so the next model starts without live error
		// display.
		if (oldModel != null) {
			unbindProperties(oldModel);
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		model = searchData;

		if (searchData != null) {
			bindProperties(searchData);
			formValidator.setModel(searchData);

			// The validator is given the same containers that buildSearchPane placed in the grid,
			// which assumes that formFieldContainerHelper returns one container per field.
			formValidator.registerFormField("inss", formFieldContainerHelper.get(getInss()));
			formValidator.registerFormField("birthDate", formFieldContainerHelper.get(getBirthDate()));
		}
		model = searchData;
		formValidator.setModel(searchData);
	}

	public void addListener(AdvancedSearchPaneListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AdvancedSearchPaneListener listener) {
		listeners.remove(listener);
	}


	public void hideCalendarPopup() {
		getBirthDate().hidePopup();
	}

	protected TextField getFamilyName() {
		if (familyName == null) {
			final TextField textField = new TextField();
			textField.setPromptText(I18NUtility.getMessage("advancedsearch.name.emptyfill"));
			familyName = textField;
		}
		return familyName;
	}

	protected TextField getInss() {
		if(this.inss == null) {
			final TextField inss = new TextField();
			inss.setPromptText(I18NUtility.getMessage("advancedsearch.inss.emptyfill"));
			this.inss = inss;
		}
		return this.inss;
	}

	protected FXCalendar getBirthDate() {
		if (this.birthDate == null) {
			// The calendar field comes from a shared builder; only its placeholder text is set
			// here.
			final FXCalendar birthDate = FXApplicationUtility.buildCalenderField(locale, 100);
			birthDate.getTextField().setPromptText(I18NUtility.getMessage("advancedsearch.birthdate.emptyfill"));
			this.birthDate = birthDate;
		}
		return this.birthDate;
	}

	protected TextField getFirstName() {
		if (this.firstName == null) {
			final TextField firstName = new TextField();
			firstName.setPromptText(I18NUtility.getMessage("advancedsearch.firstname.emptyfill"));
			this.firstName = firstName;
		}
		return this.firstName;
	}

	protected CheckBox getMale() {
		if (this.male == null) {
			final CheckBox male = new CheckBox(I18NUtility.getMessage("gender.male"));
			this.male = male;
		}
		return this.male;
	}

	protected CheckBox getFemale() {
		if (this.female == null) {
			final CheckBox female = new CheckBox(I18NUtility.getMessage("gender.female"));
			this.female = female;
		}
		return this.female;
	}

	protected CheckBox getUnknown() {
		if (this.unknown == null) {
			final CheckBox unknown = new CheckBox(I18NUtility.getMessage("gender.unknown"));
			this.unknown = unknown;
		}
		return this.unknown;
	}

	protected CheckBox getPatientDied() {
		if (this.patientDied == null) {
			final CheckBox patientDied = new CheckBox(I18NUtility.getMessage("advancedSearch.deceased"));
			this.patientDied = patientDied;
		}
		return this.patientDied;
	}

	protected CheckBox getArchived() {
		if (this.archived == null) {
			final CheckBox archived = new CheckBox(I18NUtility.getMessage("advancedSearch.archive"));
			this.archived = archived;
		}
		return this.archived;
	}

	/**
	 * Each unbind mirrors a line in bindProperties; a property bound there but not unbound here
	 * would stay linked to an old model.
	 */
	private void unbindProperties(final FXSearchPatientData model) {
		getFamilyName().textProperty().unbindBidirectional(model.familyNameProperty());
		getInss().textProperty().unbindBidirectional(model.inssProperty());
		getBirthDate().valueLocalDateProperty().unbindBidirectional(SyncProperties.sync(model.birthDateProperty()));
		getFirstName().textProperty().unbindBidirectional(model.firstNameProperty());
		getMale().selectedProperty().unbindBidirectional(model.maleProperty());
		getFemale().selectedProperty().unbindBidirectional(model.femaleProperty());
		getUnknown().selectedProperty().unbindBidirectional(model.unknownProperty());
		getPatientDied().selectedProperty().unbindBidirectional(model.diedProperty());
		getArchived().selectedProperty().unbindBidirectional(model.archivedProperty());
	}

	private void bindProperties(final FXSearchPatientData model) {
		getFamilyName().textProperty().bindBidirectional(model.familyNameProperty());
		getInss().textProperty().bindBidirectional(model.inssProperty());
		getBirthDate().valueLocalDateProperty().bindBidirectional(SyncProperties.sync(model.birthDateProperty()));
		getFirstName().textProperty().bindBidirectional(model.firstNameProperty());
		getMale().selectedProperty().bindBidirectional(model.maleProperty());
		getFemale().selectedProperty().bindBidirectional(model.femaleProperty());
		getUnknown().selectedProperty().bindBidirectional(model.unknownProperty());
		getPatientDied().selectedProperty().bindBidirectional(model.diedProperty());
		getArchived().selectedProperty().bindBidirectional(model.archivedProperty());
	}

	private GridPane buildSearchPane() {
		final Button searchButton = new Button(I18NUtility.getMessage("patientSearchView.search"));
		searchButton.getStyleClass().add("emr-button");
		searchButton.setOnAction(action -> {
			// When validation fails, auto-validation is turned on, so error tooltips update as the
			// user corrects the fields. The next press of Search validates again.
			if (formValidator.validate()) {
				listeners.forEach(l -> l.onPatientAdvancedSearch());
			} else {
				formValidator.setAutoValidating(true);
			}
		});

		final GridPane searchGrid = new GridPane();
		searchGrid.setHgap(FXConstants.PIXELS_10);
		searchGrid.setVgap(FXConstants.PIXELS_10);

		// Text inputs span all three columns. The gender boxes share row 4 and the status boxes
		// share row 5. Search sits alone in the right column of row 6.
		searchGrid.add(getFamilyName(), 0, 0, 3, 1);

		searchGrid.add(getFirstName(), 0, 1, 3, 1);

		searchGrid.add(formFieldContainerHelper.get(getInss()), 0, 2, 3, 1);

		searchGrid.add(formFieldContainerHelper.get(getBirthDate()), 0, 3, 3, 1);

		searchGrid.add(getMale(), 0, 4);
		searchGrid.add(getFemale(), 1, 4);
		searchGrid.add(getUnknown(), 2, 4);

		searchGrid.add(getPatientDied(), 0, 5);
		searchGrid.add(getArchived(), 1, 5);

		searchGrid.add(searchButton, 2, 6);

		// Archived and deceased are coupled. Checking deceased also checks archived. Unchecking
		// archived clears deceased. Checking archived alone leaves deceased unchanged, so the
		// combination "deceased but not archived" cannot be entered.
		getArchived().selectedProperty().addListener(((observable, oldValue, newValue) -> {
			if (!newValue) {
				getPatientDied().setSelected(false);
			}
		}));
		getPatientDied().selectedProperty().addListener((observable, oldValue, newValue) -> {
			// Because this change fires the archived listener with true, it does not clear
			// deceased again, so the two listeners do not loop.
			if (newValue) {
				getArchived().setSelected(true);
			}
		});

		return searchGrid;
	}

}
