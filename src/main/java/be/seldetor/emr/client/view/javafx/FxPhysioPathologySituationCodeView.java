/*
 * Shows a modal dialog where a physiotherapy pathology situation is picked by walking down four
 * dependent description combo boxes until an entry that carries a code is reached. The boxes take
 * their items from listeners: picking an entry with an empty code clears the code field and asks
 * listeners for the next level's items, which come back through setDescriptionSituationCode;
 * picking an entry with a code shows it in the read-only field. Save is enabled only while that
 * field is non-empty, and sends its text to the listeners. attach builds the contents once, adds
 * the selection listeners and opens the dialog; detach removes them, clears the form and hides the
 * dialog.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.PhysioPathologySituationCodeView;
import be.seldetor.emr.client.view.PhysioPathologySituationCodeViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Inject;

import jakarta.inject.Singleton;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FxPhysioPathologySituationCodeView extends ModalDialog implements PhysioPathologySituationCodeView {
	
	private final ViewManager viewManager;
	/**
	 * Holds the record language; combo box display text reads it on every conversion, and the row
	 * labels get the property itself.
	 */
	private final SimpleObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	/**
	 * Insertion-ordered, so listeners are notified in the order they were added and a listener
	 * added twice is notified once.
	 */
	private final Set<PhysioPathologySituationCodeViewListener> listeners = new LinkedHashSet<>();
	
	private AutoFillComboBox<PhysioPathologySituationCode> description1Box;
	private AutoFillComboBox<PhysioPathologySituationCode> description2Box;
	private AutoFillComboBox<PhysioPathologySituationCode> description3Box;
	private AutoFillComboBox<PhysioPathologySituationCode> description4Box;
	private TextField situationCodeField;
	
	/**
	 * Level-1 choice: an entry without a code is a branch, so listeners are asked to fill level 2;
	 * either way levels 2 to 4 are emptied so no stale deeper choice survives a change higher up.
	 * A null selection is ignored.
	 */
	private final ChangeListener<PhysioPathologySituationCode> description1BoxListener = (observableValue, oldValue, newValue) -> {
		if (newValue != null) {
			if (StringUtils.isNotEmpty(newValue.getCode())) {
				getSituationCodeField().setText(newValue.getCode());
			}
			else {
				this.getSituationCodeField().clear();
				this.listeners.forEach(l -> l.onDescriptionSituationCodeSelected(newValue, 1));
			}
			this.getDescription2Box().clearItems();
			this.getDescription3Box().clearItems();
			this.getDescription4Box().clearItems();
		}
	};
	
	/**
	 * Same as level 1, one step deeper: a branch entry asks for level 3 items, and levels 3 and 4
	 * are emptied.
	 */
	private final ChangeListener<PhysioPathologySituationCode> description2BoxListener = (observableValue, oldValue, newValue) -> {
		if (newValue != null) {
			if (StringUtils.isNotEmpty(newValue.getCode())) {
				this.getSituationCodeField().setText(newValue.getCode());
			}
			else {
				this.getSituationCodeField().clear();
				this.listeners.forEach(l -> l.onDescriptionSituationCodeSelected(newValue, 2));
			}
			this.getDescription3Box().clearItems();
			this.getDescription4Box().clearItems();
		}
	};
	
	/**
	 * A branch entry here asks listeners for level 4 items, and only level 4 is emptied.
	 */
	private final ChangeListener<PhysioPathologySituationCode> description3BoxListener = (observableValue, oldValue, newValue) -> {
		if (newValue != null) {
			if (StringUtils.isNotEmpty(newValue.getCode())) {
				this.getSituationCodeField().setText(newValue.getCode());
			}
			else {
				this.getSituationCodeField().clear();
				this.listeners.forEach(l -> l.onDescriptionSituationCodeSelected(newValue, 3));
			}
			this.getDescription4Box().clearItems();
		}
	};
	
	/**
	 * Last level: no listener is asked for further items, so an entry without a code just leaves
	 * the code field empty and Save disabled.
	 */
	private final ChangeListener<PhysioPathologySituationCode> description4BoxListener = (observableValue, oldValue, newValue) -> {
		if (newValue != null) {
			if (StringUtils.isNotEmpty(newValue.getCode())) {
				this.getSituationCodeField().setText(newValue.getCode());
			}
			else {
				this.getSituationCodeField().clear();
			}
		}
	};
	
	private Button saveButton;
	
	@Inject
	public FxPhysioPathologySituationCodeView(@Root final Stage root, final ViewManager viewManager) {
		super(root);
		this.viewManager = viewManager;
	}
	
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Requires the dialog body's center to be a BorderPane, otherwise the cast throws
		// ClassCastException; any current sub-view is replaced.
		BorderPane center = (BorderPane) this.body.getCenter();
		if (center.getCenter() != null) {
			center.setCenter(null);
		}
		
		center.setCenter((Node) subView);
	}
	
	@Override
	public void detachChild(final Object subView) {
		BorderPane center = (BorderPane) this.body.getCenter();
		// Only removes the sub-view if it is the one currently shown, so detaching a view that was
		// already replaced leaves the newer one in place.
		if (center.getCenter() != null && center.getCenter() == subView) {
			center.setCenter(null);
		}
	}
	
	@Override
	public void attach() {
		// Order matters: init builds the contents and adds the listeners before the dialog opens,
		// and the location is registered only once the dialog is showing.
		this.init();
		this.open();
		this.viewManager.registerLocation(this, ViewLocation.PHYSIO_PATHOLOGY_SITUATION_CODE_VIEW);
	}
	
	@Override
	public void detach() {
		// Listeners are removed before the fields are cleared, so the clearing cannot reach the
		// selection listeners.
		this.unBindProperties();
		this.clearFormFields();
		this.viewManager.unregisterLocations(this);
		this.hide();
		// Re-enables the dialog, which the close handler disabled, so the next attach starts
		// enabled.
		this.done();
	}
	
	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}
	
	@Override
	public void setDescriptionSituationCode(final List<PhysioPathologySituationCode> pathologySituationCodes, final int descriptionLevel) {
		// Levels outside 1 to 4 are ignored.
		switch (descriptionLevel) {
			case 1 -> this.setItemsOnComboBox(this.getDescription1Box(), pathologySituationCodes);
			case 2 -> this.setItemsOnComboBox(this.getDescription2Box(), pathologySituationCodes);
			case 3 -> this.setItemsOnComboBox(this.getDescription3Box(), pathologySituationCodes);
			case 4 -> this.setItemsOnComboBox(this.getDescription4Box(), pathologySituationCodes);
            default -> { }
		}
	}
	
	@Override
	public void setExistingPhysioPathologySituationCodes(final List<PhysioPathologySituationCode> codes) {
		// Entry i of codes is selected in box i+1, so codes must hold at most four entries,
		// ordered from level 1 down.
		List<AutoFillComboBox<PhysioPathologySituationCode>> comboBoxes = List.of(
				this.getDescription1Box(),
				this.getDescription2Box(),
				this.getDescription3Box(),
				this.getDescription4Box()
		);
		
		for (int i = 0; i < codes.size(); i++) {
			comboBoxes.get(i).getSelectionModel().select(codes.get(i));
		}
	}
	
	@Override
	public void done() {
		// Undoes the setDisable(true) done by the dialog close handler.
		this.setDisable(false);
	}
	
	@Override
	public void addListener(final PhysioPathologySituationCodeViewListener listener) {
		this.listeners.add(listener);
	}
	
	@Override
	public void removeListener(final PhysioPathologySituationCodeViewListener listener) {
		this.listeners.remove(listener);
	}
	
	private void init() {
		this.setCloseVisible(true);
		// Closing disables the dialog until done is called and tells listeners through onClose.
		this.setOnDialogClosed(dialogEvent -> {
			this.setDisable(true);
			this.listeners.forEach(l -> l.onClose());
		});
		
		// Contents are built only on the first attach and reused afterwards, so the title label
		// keeps the language that was set at that time.
		if (this.getContents() == null) {
			this.setContents(this.buildContents());
		}
		
		// Runs on every attach; unBindProperties in detach removes the same listener instances,
		// which keeps them from piling up across attach and detach cycles.
		this.bindProperties();
	}
	
	private void bindProperties() {
		this.getDescription1Box().getSelectionModel().selectedItemProperty().addListener(this.description1BoxListener);
		this.getDescription2Box().getSelectionModel().selectedItemProperty().addListener(this.description2BoxListener);
		this.getDescription3Box().getSelectionModel().selectedItemProperty().addListener(this.description3BoxListener);
		this.getDescription4Box().getSelectionModel().selectedItemProperty().addListener(this.description4BoxListener);
	}
	
	private void unBindProperties() {
		this.getDescription1Box().getSelectionModel().selectedItemProperty().removeListener(this.description1BoxListener);
		this.getDescription2Box().getSelectionModel().selectedItemProperty().removeListener(this.description2BoxListener);
		this.getDescription3Box().getSelectionModel().selectedItemProperty().removeListener(this.description3BoxListener);
		this.getDescription4Box().getSelectionModel().selectedItemProperty().removeListener(this.description4BoxListener);
	}
	
	private void setItemsOnComboBox(final AutoFillComboBox<PhysioPathologySituationCode> box, final List<PhysioPathologySituationCode> codes) {
		// The box is cleared at once but filled later on the FX thread; a null or empty list
		// leaves it empty. The new items wrap the caller's list rather than copying it.
		box.clearItems();
		if (CollectionUtils.isNotEmpty(codes)) {
			Platform.runLater(() -> box.setItems(FXCollections.observableList(codes)));
		}
	}
	
	private Node buildContents() {
		BorderPane pane = new BorderPane();
		
		// The title reads the record language once, when the contents are built.
		Label label = new Label(I18NUtility.getMessageForLanguage("physio.physioapproach.selectionPathologicalSituation", this.recordLanguageProperty.get()));
		label.getStyleClass().add("bold-text");
		label.setPadding(new Insets(0, 0, FXConstants.PIXELS_20, 0));
		pane.setTop(label);
		
		// buildForm must run before getSaveButton, because the save button binds to
		// situationCodeField directly and not through its getter.
		pane.setCenter(this.buildForm());
		
		HBox bottomBox = new HBox(this.getSaveButton());
		bottomBox.setSpacing(FXConstants.PIXELS_10);
		bottomBox.setAlignment(Pos.CENTER_RIGHT);
		bottomBox.setPadding(new Insets(FXConstants.PIXELS_10));
		pane.setBottom(bottomBox);
		
		pane.setPadding(new Insets(10));
		
		return pane;
	}
	
	private GridPane buildForm() {
		GridPane situationForm = this.buildGridPane();
		
		// Each row is one right-aligned HBox of label and control placed in column 0, in level
		// order with the code field last.
		situationForm.addRow(0, this.buildRow("physio.selectionPathologicalSituation.description1", this.getDescription1Box()));
		situationForm.addRow(1, this.buildRow("physio.selectionPathologicalSituation.description2", this.getDescription2Box()));
		situationForm.addRow(2, this.buildRow("physio.selectionPathologicalSituation.description3", this.getDescription3Box()));
		situationForm.addRow(3, this.buildRow("physio.selectionPathologicalSituation.description4", this.getDescription4Box()));
		situationForm.addRow(4, this.buildRow("physio.selectionPathologicalSituation.situationCode", this.getSituationCodeField()));
		
		return situationForm;
	}
	
	private AutoFillComboBox<PhysioPathologySituationCode> buildCodeComboBox() {
		AutoFillComboBox<PhysioPathologySituationCode> box = new AutoFillComboBox<PhysioPathologySituationCode>();
		
		box.setConverter(new StringConverter<>() {
			@Override
			public String toString(final PhysioPathologySituationCode physioPathologySituationCode) {
				if (physioPathologySituationCode != null) {
					// French description when the record language is FR, Dutch for every other
					// language.
					return FxPhysioPathologySituationCodeView.this.recordLanguageProperty.get() == Language.FR ? physioPathologySituationCode.getDescriptionFR() : physioPathologySituationCode.getDescriptionNL();
				}
				
				return null;
			}
			
			@Override
			public PhysioPathologySituationCode fromString(final String s) {
				// Maps text back to the first current item whose Dutch or French description
				// equals it, or null when none does.
				return box.getItems()
						.stream()
						.filter(code -> code.getDescriptionNL().equals(s) || code.getDescriptionFR().equals(s))
						.findFirst()
						.orElse(null);
			}
		});
		
		// Tying managed to visible lets a hidden box give up its layout space.
		box.managedProperty().bind(box.visibleProperty());
		box.setPrefWidth(FXConstants.PIXELS_500);
		box.setMinWidth(FXConstants.PIXELS_500);
		box.getStyleClass().add("combo-box-popup");
		box.setEditable(false);
		
		return box;
	}
	
	private HBox buildRow(final String labelText, final Node node) {
		// The label text is looked up by key through the decorator, which is given the language
		// property itself.
		HBox hBox = new HBox(I18NControlDecorator.I18N(new Label(), labelText, this.recordLanguageProperty), node);
		hBox.setAlignment(Pos.CENTER_RIGHT);
		hBox.setSpacing(FXConstants.PIXELS_10);
		return hBox;
	}
	
	private void clearFormFields() {
		// Items of all four boxes are removed and the code field emptied, so Save is disabled
		// again.
		this.getSituationCodeField().clear();
		this.getDescription1Box().clearItems();
		this.getDescription2Box().clearItems();
		this.getDescription3Box().clearItems();
		this.getDescription4Box().clearItems();
	}
	
	private GridPane buildGridPane() {
		ColumnConstraints column1 = new ColumnConstraints();
		// Right-aligns the content of the first column, which holds every row.
		column1.setHalignment(HPos.RIGHT);
		
		GridPane gridPane = new GridPane();
		gridPane.getColumnConstraints().add(column1);
		gridPane.setHgap(FXConstants.PIXELS_20);
		gridPane.setVgap(FXConstants.PIXELS_20);
		gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
		return gridPane;
	}
	
	private TextField getSituationCodeField() {
		if (this.situationCodeField == null) {
			this.situationCodeField = new TextField();
			// Read-only: its text comes only from the selection listeners.
			this.situationCodeField.setEditable(false);
			this.situationCodeField.setPrefWidth(FXConstants.PIXELS_500);
		}
		
		return this.situationCodeField;
	}
	
	/**
	 * The four box getters create their box on first call and return the same instance afterwards,
	 * so listeners and layout always refer to one box per level.
	 */
	private AutoFillComboBox<PhysioPathologySituationCode> getDescription1Box() {
		if (this.description1Box == null) {
			this.description1Box = this.buildCodeComboBox();
		}
		
		return this.description1Box;
	}
	
	private AutoFillComboBox<PhysioPathologySituationCode> getDescription2Box() {
		if (this.description2Box == null) {
			this.description2Box = this.buildCodeComboBox();
		}
		
		return this.description2Box;
	}
	
	private AutoFillComboBox<PhysioPathologySituationCode> getDescription3Box() {
		if (this.description3Box == null) {
			this.description3Box = this.buildCodeComboBox();
		}
		
		return this.description3Box;
	}
	
	private AutoFillComboBox<PhysioPathologySituationCode> getDescription4Box() {
		if (this.description4Box == null) {
			this.description4Box = this.buildCodeComboBox();
		}
		
		return this.description4Box;
	}
	
	private Button getSaveButton() {
		if (this.saveButton == null) {
			Button button = new Button();
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setMaxHeight(FXConstants.PIXELS_30);
			// Sends the current code text to every listener's onSave; the binding below keeps this
			// from firing with an empty code.
			button.setOnAction(actionEvent -> this.listeners.forEach(l -> l.onSave(this.situationCodeField.getText())));
			button.getStyleClass().addAll("emr-button");
			button.setGraphic(FXTools.buildSaveGraphic());
			// Recomputes whenever the code field text changes and disables the button while it is
			// empty, e.g. after a branch entry was picked.
			button.disableProperty().bind(new BooleanBinding() {
				{
					this.bind(FxPhysioPathologySituationCodeView.this.situationCodeField.textProperty());
				}
				
				@Override
				protected boolean computeValue() {
					return StringUtils.isEmpty(FxPhysioPathologySituationCodeView.this.situationCodeField.getText());
				}
			});
			this.saveButton = button;
		}
		
		return this.saveButton;
	}
	
}
