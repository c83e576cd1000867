/*
 * Shows one text value in either an auto-complete combo box or a plain text field, swapping which
 * one is the pane's only child when the showComboBox flag changes, and keeps both editors in step
 * with one shared valueProperty. Three listeners carry the syncing: text edits and combo
 * selections write into valueProperty, and changes to valueProperty write back into the text field
 * and, in some cases, the combo selection. Each listener unhooks itself while it writes, so
 * updates do not bounce back and forth. The listeners are only attached by setItems, so syncing
 * starts on its first call; validate checks whichever editor is currently shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ValidationValueProvider;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Component that wraps a {@link TextField} and a textSelectionComboBox
 * and toggles between the two when showComboBox value is true, the component shows the 
 * {@link AutoFillComboBox} as child, false, the {@link TextField}
 * The default behaviour is to show the textSeletionComboBox
 */
public class FXToggleableComboBoxTextField extends StackPane implements ValidationValueProvider {

    /**
     * The single value shared by both editors; it is created in the constructor and never
     * replaced, so it is never null.
     */
    private final ObjectProperty<String> valueProperty;

    /**
     * Supplies the FormFieldContainer around each editor; that container, not the bare editor, is
     * what becomes the child and carries error state.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    
    /**
     * Starts as true, so a new component shows the combo box.
     */
    private final BooleanProperty showComboBox;
    
    private TextField textField;
    
    /**
     * Copies the text field's text into valueProperty and clears any error shown on the text
     * field's container.
     */
    private final ChangeListener<String> textFieldsListener = new ChangeListener<String>() {
        
        @Override
        public void changed(final ObservableValue<? extends String> observable, final String oldVal, final String newVal) {
            // Detaching first stops a change made while handling this event from calling back into
            // this same listener.
            observable.removeListener(this);
            showOrHideError(false, FXToggleableComboBoxTextField.this.formFieldContainerHelper.get(FXToggleableComboBoxTextField.this.getTextField()), null, null);
            // Null text is ignored, and text equal to the current value is not written again; an
            // empty string is still stored as "".
            if (newVal != null && valueProperty() != null && !newVal.equals(valueProperty().getValue())) {
                valueProperty().setValue(newVal);
            } 
        
            observable.addListener(this);
        }
    };

    private AutoFillComboBox<String> comboBox;
    
    private boolean forceComboBoxesChange;
    
    /**
     * Copies the combo's selected item into valueProperty; a null selection clears the property.
     */
    private final ChangeListener<String> comboBoxesListener = new ChangeListener<String>() {

        @Override
        public void changed(final ObservableValue<? extends String> observable, final String oldVal, final String newVal) {
            observable.removeListener(this);
            showOrHideError(false, formFieldContainerHelper.get(getComboBox()), null, null);
            if (newVal != null) {
                if (valueProperty() != null && !newVal.equals(valueProperty().getValue())) {
                    valueProperty().setValue(newVal);
                }
            } else {
                // Writing null here makes propertyListener empty the text field and reset the
                // combo value too.
                valueProperty().setValue(null);    
            }
            

            observable.addListener(this);
        }
    };
    
    /**
     * Runs when the combo popup closes and sends the combo's current value through
     * propertyListener, as if valueProperty had changed. valueProperty itself is not modified
     * here.
     */
    private final EventHandler<Event> comboBoxesHiddenHandler = event -> {

        final AutoFillComboBox<String> source = getComboBox();
        final ObjectProperty<String> property = valueProperty();
        if (property != null) {
            // The old value is passed as null because propertyListener only reads the new one.
            this.propertyListener.changed(property, null, source.getValue());
        }
    };
    
    /**
     * Focus neighbours; setDisplay rewires tab order only when both this and nextNode are
     * non-null.
     */
    private Node previousNode;
    
    private Node nextNode;

    public FXToggleableComboBoxTextField() {

        super();
        this.valueProperty = new SimpleObjectProperty<>();
        this.showComboBox = new SimpleBooleanProperty(true);
        // Field initializers run before the constructor body, so this listener exists here even
        // though it is declared further down.
        this.showComboBox.addListener(showComboBoxListener);
        bindWidths();
        // Sets up the first child directly, because the property's initial true value fires no
        // change event.
        setDisplay(true);
    }
    
    /**
     * Set the autocompletion items
     * @param items List of items to autocomplete with
     */
    public void setItems(final List<String> items) {
        
        // valueProperty is never null, so every call detaches the listeners, replaces the records
        // and reattaches them. Listener events fired by setRecords therefore do not reach
        // valueProperty.
        final ObjectProperty<String> property = valueProperty();
        if (property != null) {
            unbind();
        }
        getComboBox().setRecords(items);
        if (property != null) {
            bind();
        }
    }
    
    private final ChangeListener<Boolean> showComboBoxListener = new ChangeListener<Boolean>() {
        
        @Override
        public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldVal, final Boolean newVal) {
            setDisplay(newVal);
        }
    }; // ChangeListener<Boolean>
    
    // postcondition: This will set the textfield when the property
    // is changed and set the combobox's value when the combobox is hidden
    private final ChangeListener<String> propertyListener = new ChangeListener<String>() {

        @Override
        public void changed(final ObservableValue<? extends String> property, final String oldVal, final String newVal) {

            property.removeListener(this);

            // if the property is changed, then set the textField.
            // only select the value in the ComboBox when forced or when it has no value yet.
            if (newVal != null) {

                getTextField().setText(newVal);
                // For example, setting the value to "B" while the popup is open and the combo
                // holds "A" only updates the text field, unless forceComboBoxesChange is set.
                if (isForceComboBoxesChange() || needsHint()) {
                    getComboBox().getSelectionModel().select(newVal);
                }
            } else {
                // else, set the combobox's property to null, and empty the textfields
                getComboBox().setValue(null);
                getTextField().setText("");
            }

            property.addListener(this);

        } // change

        // true when the combobox is closed and has no value or blank editor text
        private boolean needsHint() {
            final AutoFillComboBox<String> comboBox = getComboBox();
            // A blank editor counts as empty even when a value is selected.
            final boolean propertyNeedsValue = comboBox.getValue() == null || StringUtils.isBlank(comboBox.getEditor().getText());
            return !comboBox.isShowing() && propertyNeedsValue;
        }
    }; // propertyListener
    
    /**
     * Add style to the text field and the combo box
     * @param styleClass Style class to add
     */
    public void setStyleClass(final String styleClass) {
        
        getTextField().getStyleClass().add(styleClass);
        getComboBox().getStyleClass().add(styleClass);       
    }
    
    public ObjectProperty<String> valueProperty() {
        return valueProperty;
    }

    /**
     * Set the textSelectionComboBox, textField to display
     * @param showComboBox When true the textSelectionComboBox is set, When false the textField is set
     */
    public void showComboBox(final boolean showComboBox) {
        this.showComboBox.set(showComboBox);
    }

    public boolean isForceComboBoxesChange() {
        return forceComboBoxesChange;
    }

    public void setForceComboBoxesChange(final boolean forceChange) {
        forceComboBoxesChange = forceChange;
    }

    public boolean validate() {
        boolean validate = true;
        final boolean propertyEmpty;
        // Checks which container is the current child. The match depends on
        // formFieldContainerHelper.get returning the same container that setDisplay added.
        if (getChildren().contains(formFieldContainerHelper.get(getComboBox()))) {
            propertyEmpty = StringUtils.isEmpty(getComboBox().getEditor().getText());
            showOrHideError(propertyEmpty, formFieldContainerHelper.get(getComboBox()), "validation.error.notnull", ValidationMessageTarget.TOOLTIP);
            validate = !propertyEmpty;
        } else if (getChildren().contains(formFieldContainerHelper.get(getTextField()))) {
            propertyEmpty = StringUtils.isEmpty(getTextField().getText());
            showOrHideError(propertyEmpty, formFieldContainerHelper.get(getTextField()), "validation.error.notnull", ValidationMessageTarget.TOOLTIP);
            validate = !propertyEmpty;
        }
        // Stays true if neither container is a child, although setDisplay always leaves exactly
        // one there.
        return validate;
    }

    public void setFocusTraversableNodes(final Node previousNode, final Node nextNode) {
        this.previousNode = previousNode;
        this.nextNode = nextNode;
    }

    @Override
    public ObservableValue<?> getValue() {
        return valueProperty();
    }

    private void setDisplay(final Boolean showComboBox) {

        if (showComboBox != null && showComboBox) {
            // Clearing first keeps exactly one editor in the pane.
            getChildren().clear();
            getChildren().add(formFieldContainerHelper.get(getComboBox()));
            // Neighbours set through setFocusTraversableNodes only take effect on the next call
            // here, which happens when the flag next changes.
            if (previousNode != null && nextNode != null) {
                FXTools.setFocusTraversalNext(previousNode, getComboBox());
                FXTools.setFocusTraversalNext(getComboBox(), nextNode);
                FXTools.setFocusTraversalPrevious(getComboBox(), previousNode);
                FXTools.setFocusTraversalPrevious(nextNode, getComboBox());
            }
        } else {
            getChildren().clear();
            getChildren().add(formFieldContainerHelper.get(getTextField()));
            if (previousNode != null && nextNode != null) {
                FXTools.setFocusTraversalNext(previousNode, getTextField());
                FXTools.setFocusTraversalNext(getTextField(), nextNode);
                FXTools.setFocusTraversalPrevious(getTextField(), previousNode);
                FXTools.setFocusTraversalPrevious(nextNode, getTextField());
            } 
        }
    }


    private void bind() {

        // The combo is set before the listeners are attached, so this copy does not feed back into
        // valueProperty.
        if (forceComboBoxesChange) {
            getComboBox().setValue(valueProperty.getValue());
        }
        
        valueProperty().addListener(propertyListener);
        getTextField().textProperty().addListener(textFieldsListener);
        getComboBox().getSelectionModel().selectedItemProperty().addListener(comboBoxesListener);
    }

    private void unbind() {

        valueProperty().removeListener(propertyListener);
        getTextField().textProperty().removeListener(textFieldsListener);
        getComboBox().getSelectionModel().selectedItemProperty().removeListener(comboBoxesListener);
    }

    private void bindWidths() {

        // Both editors follow the pane's preferred width, so switching between them keeps the same
        // size.
        getTextField().prefWidthProperty().bind(prefWidthProperty());
        getComboBox().prefWidthProperty().bind(prefWidthProperty());
    }

    private void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey, final ValidationMessageTarget messageTarget) {

        if (showError) {
            formFieldContainer.setErrorMessage(I18NUtility.getMessage(msgKey));
            formFieldContainer.setMessageTarget(messageTarget);
            // The error flag is set to 0 and then to 1 each time an error is shown, so the final
            // value is 1.
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorExists(1);
        } else {
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    private AutoFillComboBox<String> getComboBox() {

        // The combo is created lazily on first use and the hidden handler is attached only once,
        // at creation.
        if (comboBox == null) {
            AutoFillComboBox<String> comboBox = new AutoFillComboBox<>();
            comboBox.setOnHidden(comboBoxesHiddenHandler);
            this.comboBox = comboBox;
        }
        return comboBox;
    }
    
    private TextField getTextField() {
        
        if (textField == null) {
            textField = new TextField();
        }
        return textField;
    }
	
} // class FXToggleableComboBoxTextField
