/*
 * A JavaFX pane that edits one ZipCity value in one of three swappable layouts: a single
 * autocomplete combo box, a pair of zip and city combo boxes, or a pair of zip and city text
 * fields. Every editor is kept in step with one shared zipCityProperty. The single combo box is
 * bound through SyncProperties, and the other editors use listeners that detach themselves while
 * they run, so their own writes do not re-enter them. Call setItems before setModel, because
 * setModel pushes values and binds only when the combo box already has items. A dirty flag records
 * edits made after a model is set, and validate checks only the layout that is currently shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.List;

import javafx.beans.InvalidationListener;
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
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXZipCityStackPane extends StackPane {
    /**
     * Gap in ems between the zip and city combo boxes, scaled to screen pixels in the constructor.
     */
    private static final double SPACING = 0.833;
    private final HBox textfieldHBox;
    private final VBox textfieldVBox;
    private final AutoFillComboBox<ZipCity> comboBox;
    private final Node comboBoxNode;
    private final VBox multiComboBoxNode;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Becomes true on any change to a watched value once addDirtyListeners has run. It is cleared
     * by resetDirty or by switching models in setModel.
     */
    private final BooleanProperty zipCityDirty;
    /**
     * An InvalidationListener fires on every invalidation without comparing old and new values, so
     * any touch of a watched value marks the pane dirty.
     */
    private final InvalidationListener dirtyListener = o -> setZipCityDirty(true);
    /**
     * Parses the single combo box's "city (zip)" text back into a ZipCity. For example, "Foo (Bar)
     * (1000)" splits into "Foo ", "Bar) " and "1000)". The loop rebuilds city "Foo (Bar)", and the
     * last piece gives zip "1000".
     */
    private final StringConverter<ZipCity> comboBoxStringConverter = new StringConverter<>() {
        @Override
        public ZipCity fromString(final String string) {
            String comboValue = string.trim();
            // Blank input yields null, which means no selection.
            if (comboValue.length() > 0) {

                // default values
                String city = "";
                String zip = "0000";

                String[] zipCitySplitted = comboValue.split("\\(");
                int nbSplits = zipCitySplitted.length;

                // A string made only of "(" characters splits into zero pieces because Java drops
                // trailing empty strings. With assertions off, that case returns the defaults:
                // city "" and zip "0000".
                if (nbSplits <= 0) {
                    assert false;
                } else if (nbSplits == 1) {
                    // no opening bracket -> no valid zipCity
                    city = zipCitySplitted[0].trim();
                    zip = "0000";
                } else {
                    // Concat all brackets except last
                    for (int i = 0; i < nbSplits - 1; i++) {
                        city += (i > 0 ? " (" : "") + zipCitySplitted[i].trim();
                    }

                    String lastSplit = zipCitySplitted[nbSplits - 1].trim();
                    // A last piece of one or two characters, such as "1)" from "Foo (1)", is taken
                    // as part of the city name rather than as a zip. That input gives city "Foo
                    // (1)" and zip "0000".
                    if (lastSplit.length() > 2) {
                        zip = lastSplit.split("\\)")[0].trim();
                    } else {
                        city += " (" + lastSplit;
                        zip = "0000";
                    }
                }
                return new ZipCity(city, zip);
            } else {
                return null;
            }
        }

        @Override
        public String toString(final ZipCity zipCity) {
            if (zipCity != null) {
                return zipCity.toString();
            }

            return null;
        }
    };
    private TextField zip;
    private TextField city;
    private AutoFillComboBox<ZipCity> cityComboBox;
    private AutoFillComboBox<ZipCity> zipComboBox;
    private ObjectProperty<ZipCity> zipCityProperty;
    /**
     * Pushes manual text-field edits into the model. It detaches from the field that fired, so the
     * text rewrites done by zipCityListener do not call it back for that field.
     */
    private final ChangeListener<String> textFieldsListener = new ChangeListener<>() {
        public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
            observable.removeListener(this);
            // Any edit clears earlier "not null" errors on both fields.
            showOrHideError(false, formFieldContainerHelper.get(zip), null, null);
            showOrHideError(false, formFieldContainerHelper.get(city), null, null);
            if (newValue != null) {
                ZipCity zipCity = new ZipCity(city.getText(), zip.getText());
                // Writing only when the value differs avoids a redundant round trip through
                // zipCityListener.
                if (zipCityProperty() != null && !zipCity.equals(zipCityProperty().getValue())) {
                    zipCityProperty().setValue(zipCity);
                }
            }
            observable.addListener(this);
        }
    };
    /**
     * When true, every model change is copied into both combo boxes' selections, even while the
     * user is working in one of them.
     */
    private boolean forceComboBoxesChange;
    /**
     * Copies a model change into the text fields and the combo boxes. It removes itself during the
     * update so that the selection changes it makes cannot loop back through this handler.
     */
    private final ChangeListener<ZipCity> zipCityListener = new ChangeListener<>() {

        @Override
        public void changed(final ObservableValue<? extends ZipCity> property, final ZipCity oldVal, final ZipCity newVal) {
            property.removeListener(this);
            if (newVal != null) {
                String newCity = newVal.getCity();
                String newZip = newVal.getZip();
                zip.setText(newZip != null ? newZip : "");
                city.setText(newCity != null ? newCity : "");
                // Both combo selections are overwritten when forced, or when a combo is empty and
                // no popup is open. Otherwise an open popup or a partly typed value is left alone.
                if (isForceComboBoxesChange() || needsHint(newVal, oldVal)) {
                    getZipComboBox().getSelectionModel().select(newVal);
                    getCityComboBox().getSelectionModel().select(newVal);
                } else if (getZipComboBox().isFocused() && !getZipComboBox().isShowing()) {
                    getCityComboBox().getSelectionModel().select(newVal);
                }
            } else {
                // A blank ZipCity is selected instead of null, so the combo converters render
                // empty text.
                getComboBox().setValue(new ZipCity(null, null));
                getZipComboBox().getSelectionModel().select(new ZipCity(null, null));
                getCityComboBox().getSelectionModel().select(new ZipCity(null, null));
                zip.setText("");
                city.setText("");
            }
            property.addListener(this);
        }

        // True when neither popup is open and at least one of the two combo boxes has no value or
        // blank editor text.
        private boolean needsHint(final ZipCity newVal, final ZipCity oldVal) {
            AutoFillComboBox<ZipCity> zipComboBox = getZipComboBox();
            boolean zipNeedsValue = zipComboBox.getValue() == null
                    || StringUtils.isBlank(zipComboBox.getEditor().getText());
            AutoFillComboBox<ZipCity> zipCityComboBox = getCityComboBox();
            boolean cityNeedsValue = zipCityComboBox.getValue() == null
                    || StringUtils.isBlank(zipCityComboBox.getEditor().getText());
            return !zipComboBox.isShowing() && !zipCityComboBox.isShowing()
                    && (zipNeedsValue || cityNeedsValue);
        }
    };
    private Node previousNode;
    private Node nextNode;
    /**
     * The zip combo shows only the zip. Typed text is paired with the city currently held by the
     * city combo. For example, a city combo value ("Foo", "1000") plus the typed "2000" gives
     * ZipCity("Foo", "2000").
     */
    private final StringConverter<ZipCity> zipComboBoxStringConverter = new StringConverter<>() {
        @Override
        public ZipCity fromString(final String string) {
            String comboValue = string.trim();
            if (StringUtils.isNotBlank(comboValue)) {
                String cityValue = getCityComboBox().getValue() == null ? "" : getCityComboBox().getValue().getCity();
                String city = StringUtils.isBlank(cityValue) ? "" : cityValue;

                return new ZipCity(city, comboValue);
            } else {
                return null;
            }
        }

        @Override
        public String toString(final ZipCity zipCity) {
            if (zipCity != null) {
                return zipCity.getZip();
            } else {
                return null;
            }
        }
    };

    /**
     * The mirror of the zip converter: the typed city is paired with the zip combo's current zip,
     * or with "" when there is none.
     */
    private final StringConverter<ZipCity> cityComboBoxStringConverter = new StringConverter<>() {
        @Override
        public ZipCity fromString(final String string) {
            String comboValue = string.trim();
            if (StringUtils.isNotBlank(comboValue)) {
                ZipCity zipCity = getZipComboBox().getValue();
                String zipValue = zipCity != null ? zipCity.getZip() : "";
                return new ZipCity(comboValue, zipValue);
            } else {
                return null;
            }
        }

        @Override
        public String toString(final ZipCity zipCity) {
            if (zipCity != null) {
                return zipCity.getCity();
            } else {
                return null;
            }
        }
    };

    /**
     * The vertical flag picks a stacked VBox or a side-by-side HBox for the text fields. Exactly
     * one of the two box fields is non-null afterwards. Nothing is bound to the model until
     * setItems or setModel runs.
     */
    public FXZipCityStackPane(final boolean vertical) {
        super();
        comboBox = new AutoFillComboBox<>();
        comboBox.setConverter(new NullSafeStringConverter<>(comboBoxStringConverter));

        comboBoxNode = new FormFieldContainer(comboBox);
        city = new TextField();
        if (vertical) {
            textfieldHBox = null;
            // getZip() creates the zip field here, before bindWidths uses it.
            textfieldVBox = new VBox(FXTools.scaleEmsToScreen(0.417),
                    formFieldContainerHelper.get(getZip()),
                    formFieldContainerHelper.get(city));
        } else {
            textfieldHBox = new HBox(formFieldContainerHelper.get(getZip()),
                    formFieldContainerHelper.get(city));
            textfieldVBox = null;
        }

        multiComboBoxNode = new VBox(FXTools.scaleEmsToScreen(SPACING));
        multiComboBoxNode.getChildren().addAll(formFieldContainerHelper.get(getZipComboBox()),
                formFieldContainerHelper.get(getCityComboBox()));

        // Starts with an empty property, so a setItems call before setModel binds the editors to
        // this placeholder.
        zipCityProperty = new SimpleObjectProperty<>();
        zipCityDirty = new SimpleBooleanProperty(false);
        bindWidths(vertical);
    }

    /**
     * Creates the field lazily. The bidirectional bind makes hiding the field also remove it from
     * layout, which setVisibilityZip relies on.
     */
    public TextField getZip() {
        if (zip == null) {
            zip = new TextField();
            // a hidden field is also left out of the layout
            zip.visibleProperty().bindBidirectional(zip.managedProperty());
        }
        return zip;
    }

    /**
     * Pushes a selection from either combo box into the model, and a null selection clears the
     * model. It detaches from the firing selection property during the write.
     */
    private final ChangeListener<ZipCity> comboBoxesListener = new ChangeListener<>() {
        @Override
        public void changed(final ObservableValue<? extends ZipCity> observable, final ZipCity oldValue, final ZipCity newValue) {
            observable.removeListener(this);
            showOrHideError(false, formFieldContainerHelper.get(getZipComboBox()), null, null);
            showOrHideError(false, formFieldContainerHelper.get(getCityComboBox()), null, null);
            if (newValue != null) {
                if (zipCityProperty() != null && !newValue.equals(zipCityProperty().getValue())) {
                    zipCityProperty().setValue(newValue);
                }
            } else {
                zipCityProperty().setValue(null);
            }
            observable.addListener(this);
        }
    };

    public TextField getCity() {
        if (city == null) {
            city = new TextField();
            // a hidden field is also left out of the layout
            city.visibleProperty().bindBidirectional(city.managedProperty());
        }
        return city;
    }

    /**
     * When a combo popup closes, zipCityListener is replayed with oldVal null and the chosen
     * value. This refreshes the text fields and both combo boxes without writing the model. Any
     * source that is not the city combo is treated as the zip combo.
     */
    private final EventHandler<Event> comboBoxesHiddenHandler = event -> {
        AutoFillComboBox<ZipCity> source = event.getSource().equals(getCityComboBox()) ? getCityComboBox() : getZipComboBox();
        ObjectProperty<ZipCity> zipCityProperty = zipCityProperty();
        if (zipCityProperty != null) {
            zipCityListener.changed(zipCityProperty, null, source.getValue());
        }
    };

    /**
     * Swaps the displayed editor. Focus order is rewired only if setFocusTraversableNodes was
     * called earlier with two non-null neighbours.
     */
    public void showTextFields() {
        getChildren().clear();
        if (textfieldVBox != null) {
            getChildren().add(textfieldVBox);
        } else {
            getChildren().add(textfieldHBox);
        }

        if (previousNode != null && nextNode != null) {
            FXTools.setFocusTraversalNext(previousNode, getZip());// previous > zip
            FXTools.setFocusTraversalNext(getZip(), city);// zip > city
            FXTools.setFocusTraversalNext(city, nextNode);// city > next

            FXTools.setFocusTraversalPrevious(getZip(), previousNode);// zip < previous
            FXTools.setFocusTraversalPrevious(city, getZip());// city < zip
            FXTools.setFocusTraversalPrevious(nextNode, city);// next < city
        }
    }

    public void showComboBox() {
        getChildren().clear();
        // In single-combo mode, only values from the item list are accepted.
        comboBox.setOnlyAllowPredefinedItems(true);
        getChildren().add(comboBoxNode);

        if (previousNode != null && nextNode != null) {
            FXTools.setFocusTraversalNext(previousNode, getComboBox());// previous > combo
            FXTools.setFocusTraversalNext(getComboBox(), nextNode);// combo > next

            FXTools.setFocusTraversalPrevious(getComboBox(), previousNode);// combo < previous
            FXTools.setFocusTraversalPrevious(nextNode, getComboBox());// next < combo
        }
    }

    public void showComboBoxes() {
        getChildren().clear();
        getChildren().add(multiComboBoxNode);
        if (previousNode != null && nextNode != null) {
            FXTools.setFocusTraversalNext(previousNode, getZipComboBox());// previous > zipCombo
            FXTools.setFocusTraversalNext(getZipComboBox(), getCityComboBox());// zipCombo > cityCombo
            FXTools.setFocusTraversalNext(getCityComboBox(), nextNode);// cityCombo > next

            FXTools.setFocusTraversalPrevious(getZipComboBox(), previousNode);// zipCombo < previous
            FXTools.setFocusTraversalPrevious(getCityComboBox(), getZipComboBox());// cityCombo < zipCombo
            FXTools.setFocusTraversalPrevious(nextNode, getCityComboBox());// next < cityCombo
        }
    }

    /**
     * Detaches the model while the records are replaced, so that selection changes caused by the
     * new lists are not written into it. The model is then reattached.
     */
    public void setItems(final List<ZipCity> items) {
        ObjectProperty<ZipCity> zipCityProperty = zipCityProperty();
        if (zipCityProperty != null) {
            unbind(zipCityProperty);
        }
        comboBox.setRecords(items);
        getZipComboBox().setRecords(items);
        getCityComboBox().setRecords(items);
        if (zipCityProperty != null) {
            bind(zipCityProperty);
        }
    }

    /**
     * Adds the class each time it is called, so repeated calls leave duplicate entries.
     */
    public void setStyleClass(final String styleClass) {
        comboBox.getStyleClass().add(styleClass);
        comboBox.getEditor().getStyleClass().add(styleClass);
        zip.getStyleClass().add(styleClass);
        city.getStyleClass().add(styleClass);
        getZipComboBox().getStyleClass().add(styleClass);
        getCityComboBox().getStyleClass().add(styleClass);
    }

    public ObjectProperty<ZipCity> zipCityProperty() {
        return zipCityProperty;
    }

    /**
     * Detaches the previous model and clears the dirty flag before switching. With no items
     * loaded, the new property is stored but not bound; a later setItems binds it. With items, the
     * editors are first filled from the new value, then bound, so loading does not mark the pane
     * dirty.
     */
    public void setModel(final ObjectProperty<ZipCity> zipCityProperty) {
        ObjectProperty<ZipCity> oldZipCityProperty = this.zipCityProperty;
        if (oldZipCityProperty != null) {
            unbind(oldZipCityProperty);
            removeDirtyListeners();
            setZipCityDirty(false);
        }
        this.zipCityProperty = zipCityProperty;
        if (!comboBox.getItems().isEmpty()) {
            if (zipCityProperty != null) {
                ZipCity zipCityPropertyValue = zipCityProperty.getValue();
                zip.setText(zipCityPropertyValue != null ? zipCityPropertyValue.getZip() : "");
                city.setText(zipCityPropertyValue != null ? zipCityPropertyValue.getCity() : "");
                getZipComboBox().setValue(zipCityPropertyValue);
                getCityComboBox().setValue(zipCityPropertyValue);
                bind(zipCityProperty);
                addDirtyListeners();
            } else {
                comboBox.setValue(null);
                zip.setText("");
                city.setText("");
                getZipComboBox().setValue(null);
                getCityComboBox().setValue(null);
            }
        }
    }

    /**
     * The listeners carry the cleared value to the editors.
     */
    public void resetValue() {
        zipCityProperty.setValue(null);
    }

    public boolean isZipCityDirty() {
        return zipCityDirty.get();
    }

    protected void setZipCityDirty(final boolean zipCityDirty) {
        this.zipCityDirty.set(zipCityDirty);
    }

    public BooleanProperty zipCityDirtyProperty() {
        return zipCityDirty;
    }

    public void resetDirty() {
        setZipCityDirty(false);
    }

    public AutoFillComboBox<ZipCity> getComboBox() {
        return comboBox;
    }

    /**
     * Only the single combo box and the text fields get the focus listener; the two paired combo
     * boxes do not.
     */
    public void addAutoFocusChangeListener(final AutoFocusChangeListener autoFocusChangeListener) {
        comboBox.focusedProperty().addListener(autoFocusChangeListener);
        zip.focusedProperty().addListener(autoFocusChangeListener);
        city.focusedProperty().addListener(autoFocusChangeListener);
    }

    public boolean isForceComboBoxesChange() {
        return forceComboBoxesChange;
    }

    public void setForceComboBoxesChange(final boolean forceChange) {
        this.forceComboBoxesChange = forceChange;
    }

    public void setVerticalBoxSpacing(final double spacing) {
        multiComboBoxNode.setSpacing(spacing);
        // the text field box is horizontal when not built vertically
        if (textfieldVBox != null) {
            textfieldVBox.setSpacing(spacing);
        }
    }

    /**
     * In two-combo mode, each selected zip or city must appear in that combo's unfiltered list. In
     * text-field mode, both fields must be non-empty. In single-combo mode, nothing is checked and
     * the result is true.
     */
    public boolean validate() {
        boolean validate = true;
        if (getChildren().contains(multiComboBoxNode)) {
            ZipCity selectedZip = getZipComboBox().getSelectionModel().getSelectedItem();
            boolean zipInvalid = selectedZip == null || getZipComboBox().getUnfilteredList().stream()
                    .noneMatch(zipCity -> StringUtils.equals(zipCity.getZip(), selectedZip.getZip()));
            showOrHideError(zipInvalid, formFieldContainerHelper.get(getZipComboBox()),
                    "validation.error.unknownvalue.error",
                    ValidationMessageTarget.TOOLTIP);

            ZipCity selectedCity = getCityComboBox().getSelectionModel().getSelectedItem();
            boolean cityInvalid = selectedCity == null || getCityComboBox().getUnfilteredList().stream()
                    .noneMatch(zipCity -> StringUtils.equals(zipCity.getCity(), selectedCity.getCity()));
            showOrHideError(cityInvalid, formFieldContainerHelper.get(getCityComboBox()),
                    "validation.error.unknownvalue.error",
                    ValidationMessageTarget.TOOLTIP);
            validate = !zipInvalid && !cityInvalid;
        } else if (getChildren().contains(textfieldVBox != null ? textfieldVBox : textfieldHBox)) {
            boolean zipEmpty = StringUtils.isEmpty(zip.getText());
            showOrHideError(zipEmpty, formFieldContainerHelper.get(zip),
                    "validation.error.notnull", ValidationMessageTarget.TOOLTIP);
            boolean cityEmpty = StringUtils.isEmpty(city.getText());
            showOrHideError(cityEmpty, formFieldContainerHelper.get(city),
                    "validation.error.notnull", ValidationMessageTarget.TOOLTIP);
            validate = !zipEmpty && !cityEmpty;
        }
        return validate;
    }

    /**
     * Stored only; they take effect on the next call to one of the show methods.
     */
    public void setFocusTraversableNodes(final Node previousNode, final Node nextNode) {
        this.previousNode = previousNode;
        this.nextNode = nextNode;
    }

    /**
     * Setting visible on the zip text field also sets managed through its binding. The zip combo
     * box has no such binding, so both properties are set here.
     */
    public void setVisibilityZip(final boolean visibility) {
        getZip().visibleProperty().set(visibility);
        getZipComboBox().visibleProperty().set(visibility);
        getZipComboBox().managedProperty().set(visibility);
    }

    /**
     * Attaches the single combo box bidirectionally and adds the three sync listeners. unbind must
     * remove exactly the same set, or old models would keep receiving edits.
     */
    private void bind(final ObjectProperty<ZipCity> zipCityProperty) {
        comboBox.valueProperty().bindBidirectional(SyncProperties.sync(zipCityProperty));
        zipCityProperty().addListener(zipCityListener);
        zip.textProperty().addListener(textFieldsListener);
        city.textProperty().addListener(textFieldsListener);
        getZipComboBox().getSelectionModel().selectedItemProperty().addListener(comboBoxesListener);
        getCityComboBox().getSelectionModel().selectedItemProperty().addListener(comboBoxesListener);
    }

    private void unbind(final ObjectProperty<ZipCity> zipCityProperty) {
        comboBox.valueProperty().unbindBidirectional(SyncProperties.sync(zipCityProperty));
        zipCityProperty().removeListener(zipCityListener);
        zip.textProperty().removeListener(textFieldsListener);
        city.textProperty().removeListener(textFieldsListener);
        getZipComboBox().getSelectionModel().selectedItemProperty().removeListener(comboBoxesListener);
        getCityComboBox().getSelectionModel().selectedItemProperty().removeListener(comboBoxesListener);
    }

    private void bindWidths(final boolean vertical) {
        comboBox.prefWidthProperty().bind(widthProperty());
        if (textfieldHBox != null) {
            textfieldHBox.prefWidthProperty().bind(widthProperty());
            textfieldHBox.spacingProperty().bind(widthProperty().multiply(0.05));
        }
        if (textfieldVBox != null) {
            textfieldVBox.prefWidthProperty().bind(widthProperty());
        }
        // Horizontally, the zip takes 30%, the city 65% and the spacing 5% of the pane width. For
        // example, a width of 400 gives 120, 260 and a gap of 20.
        if (vertical) {
            zip.prefWidthProperty().bind(widthProperty().multiply(1));
            city.prefWidthProperty().bind(widthProperty().multiply(1));
        } else {
            zip.prefWidthProperty().bind(widthProperty().multiply(0.3));
            city.prefWidthProperty().bind(widthProperty().multiply(0.65));
        }
        getZipComboBox().prefWidthProperty().bind(widthProperty());
        getCityComboBox().prefWidthProperty().bind(widthProperty());
    }

    /**
     * These listeners are added only after a model is bound in setModel, so that loading a value
     * does not count as an edit.
     */
    private void addDirtyListeners() {
        comboBox.valueProperty().addListener(dirtyListener);
        zipCityProperty().addListener(dirtyListener);
        zip.textProperty().addListener(dirtyListener);
        city.textProperty().addListener(dirtyListener);
        getZipComboBox().getSelectionModel().selectedItemProperty().addListener(dirtyListener);
        getCityComboBox().getSelectionModel().selectedItemProperty().addListener(dirtyListener);
    }

    private void removeDirtyListeners() {
        comboBox.valueProperty().removeListener(dirtyListener);
        zipCityProperty().removeListener(dirtyListener);
        zip.textProperty().removeListener(dirtyListener);
        city.textProperty().removeListener(dirtyListener);

        getZipComboBox().getSelectionModel().selectedItemProperty().removeListener(dirtyListener);
        getCityComboBox().getSelectionModel().selectedItemProperty().removeListener(dirtyListener);
    }

    /**
     * The message key is resolved through I18NUtility. Clearing an error resets both the flag and
     * the message.
     */
    private void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey,
            final ValidationMessageTarget messageTarget) {
        if (showError) {
            formFieldContainer.setErrorMessage(I18NUtility.getMessage(msgKey));
            formFieldContainer.setMessageTarget(messageTarget);
            formFieldContainer.setErrorExists(0);// reset first so that setting 1 is always a change
            formFieldContainer.setErrorExists(1);
        } else {// delete the error
            formFieldContainer.setErrorExists(0);
            formFieldContainer.setErrorMessage(null);
        }
    }

    /**
     * Created on first use with its converter and popup-closed handler. The zip combo gets the
     * same handler.
     */
    private AutoFillComboBox<ZipCity> getCityComboBox() {
        if (this.cityComboBox == null) {
            AutoFillComboBox<ZipCity> cityComboBox = new AutoFillComboBox<>();
            cityComboBox.setConverter(new NullSafeStringConverter<>(cityComboBoxStringConverter));
            cityComboBox.setOnHidden(comboBoxesHiddenHandler);
            this.cityComboBox = cityComboBox;
        }
        return this.cityComboBox;
    }

    private AutoFillComboBox<ZipCity> getZipComboBox() {
        if (this.zipComboBox == null) {
            AutoFillComboBox<ZipCity> zipComboBox = new AutoFillComboBox<>();
            zipComboBox.setConverter(new NullSafeStringConverter<>(zipComboBoxStringConverter));
            zipComboBox.setOnHidden(comboBoxesHiddenHandler);
            // Popup rows show "zip (city)", for example "1000 (Foo)", while the editor shows only
            // the zip through its converter.
            zipComboBox.setCellFactory(listView -> {
                ListCellBase<ZipCity> cell = new ListCellBase<>() {
                    @Override
                    protected void updateNonEmpty(final ZipCity response) {
                        StringBuilder zipCityText = new StringBuilder();
                        zipCityText.append(response.getZip()).append(" ").append("(").append(response.getCity()).append(")");
                        setText(zipCityText.toString());
                    }
                };
                return cell;
            });
            this.zipComboBox = zipComboBox;
        }
        return this.zipComboBox;
    }
}
