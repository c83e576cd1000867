/*
 * Shows a letter's confidentiality in a combo box. Unless the pane is opened from the contact
 * screen, it also shows a link row with the health approaches gathered from the letter's
 * sub-contacts. setModel swaps the letter: it unbinds the old one, binds the combo box value both
 * ways to the new letter's confidentiality, points the shared form validator at it and fills the
 * health approach component. Edits in the combo box and changes to the component's records map
 * mark the current letter dirty. Controls are built lazily by their getters and reused, and the
 * record language drives label text, validator messages and the combo box text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

/**
 * This component allows to edit the eform details
 */
public class FXEformDetailsPane extends ScrollPane {

	// Used for input validation
	private final FormValidator<FXLetter> formValidator;

	// internal logic
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final BooleanProperty dirty = new SimpleBooleanProperty();

	// Is this eform shown from the contact screen
	private final SimpleBooleanProperty isFromContactScreen = new SimpleBooleanProperty();

	/**
	 * The letter being edited; it is null until setModel receives one, and setDirty does nothing
	 * while it is null.
	 */
	private FXLetter model;

	/**
	 * Marks the letter dirty whenever the new value differs from the old one, testing equality
	 * from whichever side is non-null: null to A takes the first branch, A to null takes the
	 * second, and null to null or A to A take neither.
	 */
	private final ChangeListener<Object> editFormChangeListener = new ChangeListener<Object>() {

		@Override
		public void changed(ObservableValue<? extends Object> property, Object oldValue, Object newValue) {
			if (newValue != null && !newValue.equals(oldValue)) {
				setDirty(true);
			} else if (oldValue != null && !oldValue.equals(newValue)) {
				setDirty(true);
			}
		}

	};

	/**
	 * Any change to the health approach component's records map marks the letter dirty; it is
	 * registered once, when that component is created.
	 */
	private final InvalidationListener eFormInvalidationChangeListener = new InvalidationListener() {

		@Override
		public void invalidated(Observable observable) {
			setDirty(true);
		}
	};

	/**
	 * Assigned only by getConfidentailityComboBox, which the constructor reaches through
	 * buildEForm, so bindProperties and unbindProperties can use the field directly.
	 */
	private ComboBox<ConfidentialityType> confidentialityComboBox;

	// HBoxes with all the input fields
	private HBox linkHBox;
	private HBox confidentialityHBox;

	private FXHealthApproachComponent healthApproachComponent;

	/**
	 * Hides the link row and the health approach component while the pane is shown from the
	 * contact screen, and shows them again when the flag turns false; the flag starts false, so
	 * both start visible.
	 */
	private final ChangeListener<Boolean> fromContactScreenFlagChangeListener = new ChangeListener<Boolean>() {
		@Override
		public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
			getLinkHBox().setVisible(!newValue);
			getHealthApproachComponent().setVisible(!newValue);
		}
	};

	/**
	 * Kept as the given reference, while the combo box holds its own items list, refilled from it
	 * by setConfidentialities and setRecordLanguage.
	 */
	private List<ConfidentialityType> confidentialities = new ArrayList<>();

	@Inject
	public FXEformDetailsPane() {

		// The validator is decorated with the record language property and reports problems as
		// tooltips; the flag listener is attached before buildEForm creates the combo box, the
		// link row and the health approach component.
		formValidator = I18NControlDecorator.I18N(new FormValidator<FXLetter>(), recordLanguageProperty);
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		isFromContactScreen.addListener(fromContactScreenFlagChangeListener);
		buildEForm();
		setHbarPolicy(ScrollBarPolicy.NEVER);
		setFitToHeight(true);
		setFitToWidth(true);
		getStyleClass().add("scrollpane-bordered-box");
	}

	public boolean isDirty() {
		return dirty.get();
	}

	private void setDirty(boolean dirty) {
		this.dirty.set(dirty);
		if (getModel() != null) {
			getModel().setDirty(dirty);
		}
	}

	public FXLetter getModel() {
		return model;
	}

	/**
	 * Passing the instance already shown does nothing; passing null releases the old letter but
	 * leaves the health approach component's records as they were.
	 */
	public void setModel(final FXLetter letter) {
		if (model == letter) {
			return;
		}

		if (model != null) {
			// Unbinding has to happen before model is replaced, because unbindProperties reads the
			// confidentiality property of the current model.
			unbindProperties();
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		model = letter;
		if (letter != null) {
			bindProperties();
			formValidator.setModel(letter);
			// bindBidirectional copies the letter's confidentiality into the combo box, which can
			// fire editFormChangeListener and mark the letter dirty; resetting the flag afterwards
			// makes a freshly loaded letter start clean.
			setDirty(false);

			// Sub-contacts without a health approach are skipped, so three sub-contacts of which
			// one has none give two records; in contact-screen mode the component is not refilled.
			if (!isFromContactScreen()) {
				List<FXHealthApproach> healthApproaches = new ArrayList<FXHealthApproach>();
				for (FXSubContact subContact : model.getSubContacts()) {
					if (subContact.getHealthApproach() != null) {
						healthApproaches.add(subContact.getHealthApproach());
					}
				}
				getHealthApproachComponent().setRecords(healthApproaches);
				getHealthApproachComponent().addHealthApproachLines();
				setDirty(false);
			}
		}
	}

	public FormValidator<FXLetter> getFormValidator() {
		return formValidator;
	}

	/**
	 * Created once on first use, first reached from the constructor through getLinkHBox, with the
	 * dirty listener on its records map; every later call returns the same instance, so the
	 * delegating getters and setters below all act on it.
	 */
	public FXHealthApproachComponent getHealthApproachComponent() {
		if (this.healthApproachComponent == null) {
			FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			healthApproachComponent.getRecordsMap().addListener(eFormInvalidationChangeListener);
			this.healthApproachComponent = healthApproachComponent;
		}
		return this.healthApproachComponent;
	}

	public boolean isFromContactScreen() {
		return isFromContactScreen.get();
	}

	public void setFromContactScreen(boolean isFromContactScreen) {
		this.isFromContactScreen.setValue(isFromContactScreen);
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return getHealthApproachComponent().getItemList();
	}

	public void setHealthApproaches(List<FXHealthApproach> healthApproaches) {
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return getHealthApproachComponent().itemListProperty();
	}

	public List<FXEpisode> getEpisodes() {
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(List<FXEpisode> episodes) {
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return getHealthApproachComponent().episodesProperty();
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	/**
	 * Besides storing the language, this hands it to the health approach component and refills the
	 * combo box items from the stored list; the combo box converter reads getRecordLanguage each
	 * time it turns a type into text.
	 */
	public void setRecordLanguage(Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
		getHealthApproachComponent().setRecordLanguage(recordLanguage);
		getConfidentailityComboBox().getItems().setAll(getConfidentialities());
	}

	/*
	 * ****************** *** layout and elements *******************
	 */
	protected HBox getLinkHBox() {
		// Built once; the health approach component sits inside this row, so the flag listener
		// hides both together.
		if (this.linkHBox == null) {
			Label linkLabel = buildLabel("risks.new.link");
			linkLabel.setMinWidth(FXConstants.PIXELS_80);
			HBox linkHBox = new HBox(FXConstants.PIXELS_10, linkLabel, getHealthApproachComponent());
			this.linkHBox = linkHBox;
		}
		return this.linkHBox;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		return confidentialities;
	}

	public void setConfidentialities(List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;
		getConfidentailityComboBox().getItems().setAll(this.confidentialities);
	}

	/**
	 * One left-aligned column taking the full width, with the confidentiality row above the link
	 * row and no bottom padding.
	 */
	private void buildEForm() {
		// full width
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(100);
		columnConstraints.setHalignment(HPos.LEFT);

		GridPane pane = new GridPane();
		pane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));
		pane.setVgap(FXConstants.PIXELS_18);
		pane.getColumnConstraints().add(columnConstraints);

		pane.addRow(0, getConfidentialityHBox());
		pane.addRow(1, getLinkHBox());
		setContent(pane);
	}

	private Label buildLabel(String labelText) {
		return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
	}

	private void bindProperties() {
		// Needs a non-null model, since it dereferences getModel(); setModel calls it only after
		// assigning a letter.
		confidentialityComboBox.valueProperty().bindBidirectional(SyncProperties.sync(getModel().confidentialityProperty()));
	}

	private void unbindProperties() {
		confidentialityComboBox.valueProperty().unbindBidirectional(SyncProperties.sync(getModel().confidentialityProperty()));
	}

	private ComboBox<ConfidentialityType> getConfidentailityComboBox() {
		if (this.confidentialityComboBox == null) {
			ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
			confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
			confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
			confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
			// Each type is shown as its translated message in the current record language;
			// fromString expects an enum constant name, and any other non-null text makes valueOf
			// throw IllegalArgumentException.
			confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {

				@Override
				public String toString(ConfidentialityType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public ConfidentialityType fromString(String paramString) {
					return (null != paramString) ? ConfidentialityType.valueOf(paramString) : null;
				}
			}));
			// Attached here, so any value change, including one caused by binding, reaches
			// setDirty.
			confidentialityComboBox.valueProperty().addListener(editFormChangeListener);
			this.confidentialityComboBox = confidentialityComboBox;
		}
		return this.confidentialityComboBox;
	}

	private HBox getConfidentialityHBox() {
		if (this.confidentialityHBox == null) {
			HBox confidentialityHBox = new HBox(FXConstants.PIXELS_10, buildLabel("Medical.FamilyHistory.new.confidentiality"),
					getConfidentailityComboBox());
			this.confidentialityHBox = confidentialityHBox;
		}
		return this.confidentialityHBox;
	}

}
