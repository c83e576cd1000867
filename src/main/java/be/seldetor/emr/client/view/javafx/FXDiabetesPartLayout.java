/*
 * Abstract BorderPane base that gives each diabetes form part the same field sizes, styling,
 * localized add and delete buttons, a two-column grid and a scroll-to-node helper. All field
 * builders fix height at TEXTFIELD_HEIGHT ems and fix width by dividing the given width by 12 to
 * get ems before scaling to the screen. The record language property is the shared state: the add
 * and delete buttons are given the property object itself, so they follow later changes made
 * through setRecordLanguage. Subclasses build their controls with these helpers and place the
 * result with setContent.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

/**
 * The Class FXDiabetesPartLayout.
 */
public abstract class FXDiabetesPartLayout extends BorderPane {

    /**
     * The Constant LONG_FIELD_WIDTH.
     */
    protected static final double LONG_FIELD_WIDTH = 250;

    /**
     * The Constant LONG_FIELD_WIDTH_EM.
     */
    protected static final double LONG_FIELD_WIDTH_EM = 20.833;

    /** The Constant LONG_FIELD_WIDTH_EXTRA. */
    protected static final double LONG_FIELD_WIDTH_EXTRA = 360;
    
    /**
     * The Constant SHORT_FIELD_WIDTH.
     */
    protected static final double SHORT_FIELD_WIDTH = 120;

    /**
     * The Constant ITEM_SPACING.
     */
    protected static final double ITEM_SPACING = 25;

    /** The Constant Textfield height. */
    protected static final double TEXTFIELD_HEIGHT = 1.833;

    /**
     * The record language property.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

    /**
     * Set the content of the layout.
     * 
     * @param content the content of the layout
     */
    protected void setContent(final Node content) {
        // Puts the node in the BorderPane centre and replaces any node already there.
        setCenter(content);
    }

    /**
     * Gets the record language.
     * 
     * @return the record language
     */
    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Sets the record language.
     * 
     * @param recordLanguage the new record language
     */
    public void setRecordLanguage(final Language recordLanguage) {
        // Changes reach every control that was given recordLanguageProperty(), such as the add and
        // delete buttons, because they hold the property and not a copy of its value.
        recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Record language property.
     * 
     * @return the object property
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        // Subclasses use this to hand the live property to their own I18N-decorated controls, so
        // those controls follow the same record language.
        return recordLanguageProperty;
    }

    /**
     * Builds the text field.
     * 
     * @param width the width
     * @param disabled the disabled
     * @return the text field
     */
    protected TextField buildTextField(final double width, final boolean disabled) {
        // The width goes through buildDiabetesTextField first, so the field already has the shared
        // height, disabled state and style class before its width is set.
        TextField textField = buildDiabetesTextField(disabled);
        // Dividing by 12 turns the width into ems: LONG_FIELD_WIDTH 250 gives 250 / 12 = 20.833
        // ems (the value of LONG_FIELD_WIDTH_EM), and SHORT_FIELD_WIDTH 120 gives 10 ems.
        textField.setPrefWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
        // Setting preferred, max and min to the same value fixes the width, so a parent grid or
        // box cannot stretch or shrink the field.
        textField.setMaxWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
        textField.setMinWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
        return textField;
    }

    /**
     * Builds the text field.
     * 
     * @param disabled the disabled
     * @return the text field
     */
    protected TextField buildDiabetesTextField(final boolean disabled) {
        TextField textField = new TextField();
        // Min and max height are both fixed at 1.833 ems, which keeps all fields from these
        // builders the same height whatever the layout.
        textField.setMinHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
        textField.setMaxHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
        textField.setDisable(disabled);
        // Every builder adds this same style class, so one stylesheet rule covers text fields,
        // custom fields and combo boxes alike.
        textField.getStyleClass().add("diabetes-field");
        return textField;
    }

    /**
     * Build a custom input text field for specific input such as phone nr.
     * 
     * @param type the custom textfield type
     * @param width the width
     * @param disabled the disabled
     * @return the custom text field
     */
    protected CustomTextField buildCustomTextField(final CustomTextFieldType type, final double width,
            final boolean disabled) {
        // Sizing is the same as buildTextField, but the control is built with the given
        // CustomTextFieldType, so its input rules come from that type.
        CustomTextField customTextField = new CustomTextField(type);
        customTextField.setMinHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
        customTextField.setMaxHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
        customTextField.setDisable(disabled);
        customTextField.setPrefWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
        customTextField.setMaxWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
        customTextField.setMinWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
        customTextField.getStyleClass().add("diabetes-field");
        return customTextField;
    }

    /**
     * Builds the auto fill combo box.
     *
     * @param width the width
     * @param disabled the disabled
     * @return the auto fill combo box
     */
    protected AutoFillComboBox<String> buildAutoFillComboBox(final double width, final boolean disabled) {
	// Same height, width and disabled handling as the text field builders, applied to an auto-fill
	// combo box of plain strings.
	AutoFillComboBox<String> comboBox = new AutoFillComboBox<String>();
	comboBox.setMinHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
	comboBox.setMaxHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
	comboBox.setDisable(disabled);
    comboBox.setPrefWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
	comboBox.setMaxWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
	comboBox.setMinWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
	comboBox.getStyleClass().add("diabetes-field");
	// The editor is a separate TextField node inside the combo box, so it needs the style class
	// too if rules for diabetes-field are to reach the typed text.
	comboBox.getEditor().getStyleClass().add("diabetes-field");
	return comboBox;
    }
    
    /**
     * Builds the auto fill country combo box.
     *
     * @param width the width
     * @param disabled the disabled
     * @return the auto fill combo box combo box
     */
    protected AutoFillComboBox<CountryNationality> buildAutoFillCountryComboBox(final double width, final boolean disabled) {
	// Same as buildAutoFillComboBox, except the items are CountryNationality values.
	AutoFillComboBox<CountryNationality> comboBox = new AutoFillComboBox<CountryNationality>();
	comboBox.setMinHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
	comboBox.setMaxHeight(FXTools.scaleEmsToScreen(TEXTFIELD_HEIGHT));
	comboBox.setDisable(disabled);
    comboBox.setPrefWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
	comboBox.setMaxWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
	comboBox.setMinWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
	comboBox.getStyleClass().add("diabetes-field");
	comboBox.getEditor().getStyleClass().add("diabetes-field");
	return comboBox;
    }

    /**
     * Build the add button.
     *
     * @return the button
     */
    protected Button buildAddButton() {
        // The label key is resolved against the live record language property, and the add graphic
        // is set on the button the decorator returns.
        Button addButton = I18NControlDecorator.I18N(new TransparentButton(), "contact.new.diabetespass.careteam.addnew",
                recordLanguageProperty());
        addButton.setGraphic(FXTools.buildAddGraphic());
        return addButton;
    }
    
    /**
     * Builds the delete button.
     *
     * @return the button
     */
    protected Button buildDeleteButton() {
	// Same pattern as buildAddButton, with a different label key and the delete graphic.
	Button deleteButton = I18NControlDecorator.I18N(new TransparentButton(), "careapproach.new.deleteaboveitem",
	        recordLanguageProperty());
	deleteButton.setGraphic(FXTools.buildDeleteGraphic());
	return deleteButton;
    }
    
    /**
     * Builds the content grid.
     * 
     * @return the grid pane
     */
    protected GridPane buildContentGrid() {
        // The gaps are 5 px between rows and 15 px between columns, with 10 px of top padding
        // only.
        GridPane content = new GridPane();
        content.setVgap(FXConstants.PIXELS_5);
        content.setHgap(FXConstants.PIXELS_15);
        content.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        
        // Column 0 is right-aligned, so its content lines up against column 1. The second
        // ColumnConstraints keeps the defaults and exists so that column 1 has explicit
        // constraints too.
        ColumnConstraints rightColumn = new ColumnConstraints();
        rightColumn.setHalignment(HPos.RIGHT);
        content.getColumnConstraints().addAll(rightColumn, new ColumnConstraints());
        
        return content;
    }

	/**
	 * Ensure the given visible by using the first instance of an {@link ScrollPane} in
	 * the current node-parent hierarchy. Then focus the given node afterwards.
	 * 
	 * @param node the node
	 */
	protected void ensureVisible(final Node node) {
		// Finds the nearest ScrollPane ancestor. With none, scrolling is skipped but the node is
		// still focused.
		Node parent = searchScrollAsParent(node);
		if (parent != null) {
            ScrollPane scroll = (ScrollPane) parent;
            // The scroll range is measured against the full height of the scroll content, not the
            // height of the visible viewport.
            double availableHeight = scroll.getContent().getBoundsInLocal().getHeight();

			double nodeHeight = 0;
			Node current = node;
			// This adds the node's vertical offset in each parent while climbing toward this
			// layout. The node must lie inside this layout, because the loop stops only when it
			// reaches this.
			while (this != current) {
				nodeHeight += (current.getBoundsInParent().getMinY());
				current = current.getParent();
			}
			// Adds this layout's own offset within its parent, which the loop leaves out because
			// it stops on reaching this.
			nodeHeight += (current.getBoundsInParent().getMinY());

            
            // This turns the offset into the 0 to 1 vertical scroll fraction, with 50 px of extra
            // offset. For example, an offset of 400 in content 1000 high gives (400 + 50) / 1000 =
            // 0.45.
            scroll.setVvalue((nodeHeight + 50.0) / availableHeight);
			
		}
		
		// Focus is requested in both branches, after any scrolling.
		node.requestFocus();
	}

    /**
     * Show or hide error.
     * 
     * @param showError the show error
     * @param formFieldContainer the form field container
     * @param msgKey the msg key
     */
    protected void showOrHideError(boolean showError, FormFieldContainer formFieldContainer, String msgKey) {
        // Passes straight to FXApplicationUtility with no language argument. The overload below is
        // for callers that need a specific language.
        FXApplicationUtility.showOrHideValidationError(showError, formFieldContainer, msgKey);
    }

    /**
     * Show or hide error.
     *
     * @param showError the show error
     * @param formFieldContainer the form field container
     * @param msgKey the msg key
     * @param language the language
     */
    protected void showOrHideError(boolean showError, FormFieldContainer formFieldContainer, String msgKey, Language language) {
	FXApplicationUtility.showOrHideValidationError(showError, formFieldContainer, msgKey, language);
    }
    
    /**
     * Wrap in group.
     *
     * @param node the node
     * @return the group
     */
    protected Group wrapInGroup(final Node node) {
	// A Group is not resized by its parent, so the wrapped node keeps its own preferred size
	// inside stretching layouts.
	return new Group(node);
    }
    
    /**
     * Searches the current parent hierarchy for a {@link ScrollPane}
     *  
     * @param node the node
     * @return the first {@link ScrollPane} ancestor, or null if there is none
     */
    private Node searchScrollAsParent(final Node node) {
    	// Walks up the parents recursively and returns the closest ScrollPane, or null once a node
    	// with no parent is reached.
    	Parent p = node.getParent();
    	if (p == null) {
    		return null;
    	} else if (p instanceof ScrollPane) { 
    		return p; 
    	} else {
    		return searchScrollAsParent(p);
    	}
    }
}
