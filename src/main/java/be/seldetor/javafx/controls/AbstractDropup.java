/*
 * Builds a text field paired with a popup list of matching items, a code label and two buttons,
 * laid out in a row. Typing, Enter, Space or losing focus fires the popup button, whose action
 * handler is expected to run a search and hand results back through setData. The items listener in
 * createListView opens or closes the popup, and showPopup sizes and places it above or below the
 * control. Choosing an item with Enter or a click calls the onSelectedAction callback and hides
 * the popup. Flag properties for loading, more results and no results swap the label shown under
 * the list.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.NodeConverter;
import be.seldetor.javafx.util.TooltipHelper;

import java.util.Collection;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.stage.Popup;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * Generic over the item type T and the concrete text control S, so subclasses can supply a field
 * or an area while sharing the popup logic; the constructor requires a non-null window and wires
 * every listener.
 */
public abstract class AbstractDropup<T, S extends TextInputControl> extends HBox {
    /**
     * A height in ems, always passed through FXTools.scaleEmsToScreen; it offsets the popup in
     * getPopupY and again when the popup is shifted upward in showPopup.
     */
    protected static final double TITLE_HEIGHT = 2.333;

    /**
     * The popup containing the list of dropup items
     */
    protected final Popup popup;
    /**
     * The graphic representing the popup
     */
    protected final BorderPane pane;
    /**
     * The graphic input text field
     */
    protected final S textInputField;

    /**
     * Its text is bound to the input text in the constructor, so it always mirrors what was typed;
     * it is only attached on mouse entry when that text is non-empty.
     */
    protected final Tooltip tooltip = new AutoWidthTooltip(200.0);
    /**
     * The code label
     */
    protected final Label codeLabel = new Label();
    /**
     * The popup search button
     */
    protected final TransparentButton popupButton;
    /**
     * The arrow down button
     */
    protected final TransparentButton arrowDownButton;
    /**
     * The parent window
     */
    protected final Window root;
    /**
     * A label used when there are more results in the popup behinf a limited number of items displayed
     */
    protected final Label moreResultsAvailableLabel = new Label();
    /**
     * A label used when there are no results in the popup
     */
    protected final Label noResultsAvailableLabel = new Label();
    /**
     * A label used when the popup is loading data
     */
    protected final Label loadingLabel = new Label();
    /**
     * The item list shown in the popup
     */
    protected final ListView<T> listview;
    /**
     * The maximum number of items to display in the popup
     */
    private final SimpleIntegerProperty limit = new SimpleIntegerProperty(6);
    /**
     * The popup width
     */
    private final SimpleDoubleProperty dropupWidth = new SimpleDoubleProperty(70);
    /**
     * The position of the popup relative to its parent
     */
    private final SimpleObjectProperty<DropupOrientation> orientation =
            new SimpleObjectProperty<>(DropupOrientation.TOP);
    /**
     * A boolean flag indicating that more items are available
     */
    private final SimpleBooleanProperty moreResultsAvailable = new SimpleBooleanProperty();
    /**
     * A boolean flag indicating that no items are available
     */
    private final BooleanProperty noResultsAvailable = new SimpleBooleanProperty();

    /**
     * A boolean flag indicating loading data
     */
    private final BooleanProperty loading = new SimpleBooleanProperty();
    /**
     * A boolean flag indicating if the popup is opened wheneve a key is pressed
     */
    private final BooleanProperty searchOnKeyRelease = new SimpleBooleanProperty();
    /**
     * A boolean flag indicating if the popup is opened when whitespace is entered
     */
    private final BooleanProperty searchOnSpace = new SimpleBooleanProperty();
    /**
     * A boolean flag indicating if the popup is opened when the focus is lost
     */
    private final BooleanProperty searchOnFocusChange = new SimpleBooleanProperty();
    /**
     * A boolean flag indicating if the text field is cleared when escape is pressed. By default is is activated.
     */
    private final BooleanProperty clearOnEscape = new SimpleBooleanProperty(true);
    /**
     * The current value
     */
    private final SimpleObjectProperty<T> value = new SimpleObjectProperty<>();
    /**
     * Additional controls placed between textfield and button/arrowdown
     */
    private final ObservableList<Control> extraControls = FXCollections.observableArrayList();
    /**
     * The onSelectedAction callback property
     */
    private final ObjectProperty<Callback<T, Void>> onSelectedActionProperty = new SimpleObjectProperty<>();
    /**
     * The convertor used to convert items into string
     */
    private StringConverter<T> stringConverter;

    /**
     * The convertor used to convert items into nodes
     */
    private NodeConverter<T> nodeConverter;

    /**
     * The custom enter key handler
     */
    private Callback<Void, Void> customEnterKeyHandler;

    /**
     * The custom escape key handler
     */
    private Callback<Void, Void> customEscapeKeyHandler;

    /**
     * Set by the list's Enter handler after a selection and read and cleared by the text field's
     * key-released ENTER branch, so one Enter keystroke does not both select an item and start a
     * new search.
     */
    private boolean isSelectionEnterClicked = false;

    // A rich content is either not a string content or a graphic content displayed in the popup
    private boolean richContent;

    /**
     * When true, showPopup recomputes the list width from the current items on every display; when
     * false, the width set through setListViewPrefWidth is kept.
     */
    private boolean updatePrefWidth = true;

    /**
     * Added to each item's measured text width in updatePrefWidth, for item cells that need room
     * beyond their text, such as graphics.
     */
    private double extraWidth;

    /**
     * Creates a new instance defining the root component
     *
     * @param root                  the parent windows
     * @param popupButtonVisible    a boolean flag indicating the visibility of the popup button
     * @param arrowDownButtonVisible a boolean flag indicating the visibility of the arrow down button
     * @param textInputControl      the control expected for the text input
     * @param richContent           indicates that the content is rich or not
     * @param withTooltip           indicates if a tooltip must be created and displayed
     */
    public AbstractDropup(final Window root, final boolean popupButtonVisible, final boolean arrowDownButtonVisible,
                          final S textInputControl, final boolean richContent, final boolean withTooltip) {
        super();
        // Rejected early because getPopupX, getPopupY and showPopup all depend on a window being
        // present.
        if (root == null) {
            throw new IllegalArgumentException("root window cannot be null");
        }
        this.root = root;
        this.richContent = richContent;
        getStylesheets().add("be/seldetor/javafx/controls/controls.css");
        getStyleClass().add("dropup");
        noResultsAvailableLabel.getStyleClass().add("dropup-more-results");
        moreResultsAvailableLabel.getStyleClass().add("dropup-more-results");
        codeLabel.setMinSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
        // The list is built before the pane and popup because createListView registers listeners
        // that call showPopup and hidePopup, which use those fields.
        listview = createListView(withTooltip);
        pane = new BorderPane();
        pane.getStyleClass().add("dropup-pane");
        pane.setCenter(listview);
        popup = new Popup();
        // Auto-fix keeps the popup on screen, and auto-hide closes it on outside clicks; with
        // consumeAutoHidingEvents set to false, the click that closes the popup still reaches the
        // node under the pointer.
        popup.setAutoFix(true);
        popup.setAutoHide(true);
        popup.setHideOnEscape(true);
        popup.setConsumeAutoHidingEvents(false);
        popup.getContent().add(pane);
        textInputField = textInputControl;
        // The tooltip is attached on mouse entry instead of permanently, so an empty field never
        // shows an empty tooltip.
        TooltipHelper.initializeFallbackTooltipHiding(textInputField);
        tooltip.textProperty().bind(textInputField.textProperty());
        textInputField.setOnMouseEntered(event -> {
            if (StringUtils.isNotEmpty(textInputField.getText())) {
                textInputField.setTooltip(tooltip);
            } else {
                textInputField.setTooltip(null);
            }
        });
        // Mirrors the inner field's focus onto this container, which lets the focusedProperty
        // listener at the end of the constructor react to focus leaving the whole control.
        textInputField.focusedProperty().addListener((observable, oldValue, newValue) -> setFocused(newValue));
        popupButton = new TransparentButton();
        popupButton.setVisible(popupButtonVisible);
        popupButton.setGraphic(FXTools.buildSearchPopupGraphic());
        arrowDownButton = new TransparentButton();
        arrowDownButton.setVisible(arrowDownButtonVisible);
        arrowDownButton.setGraphic(FXTools.buildArrowDownGraphic());
        setAlignment(Pos.CENTER_LEFT);
        getChildren().addAll(
                textInputField,
                new ClipContainer(codeLabel),
                new ClipContainer(popupButton),
                new ClipContainer(arrowDownButton));
        setHgrow(textInputField, Priority.ALWAYS);
        // Both buttons follow the field's traversability, so making the field non-traversable also
        // takes the buttons out of the Tab order.
        popupButton.focusTraversableProperty().bind(textInputField.focusTraversableProperty());
        arrowDownButton.focusTraversableProperty().bind(textInputField.focusTraversableProperty());
        // TAB pressed in the popup is consumed and hides the popup
        popup.addEventFilter(KeyEvent.KEY_PRESSED, key -> {
            // Only a Tab aimed at the popup itself is consumed, so Tab inside the popup closes it
            // without moving focus elsewhere.
            if (key.getSource() == popup && key.getCode() == KeyCode.TAB) {
                key.consume();
                popup.hide();
            }
        });
        // Listeners for handling case of popup displayed/hidden
        textInputField.setOnKeyReleased(event -> {
            // Runs on key release, after the field has applied the key, so the search started by
            // popupButton.fire sees the updated text.
            switch (event.getCode()) {
                case ESCAPE:
                    if (customEscapeKeyHandler != null) {
                        customEscapeKeyHandler.call(null);
                    }
                    // The custom escape handler runs first, then the text is cleared; with
                    // clearOnEscape off, Escape leaves the text unchanged.
                    if (isClearOnEscape()) {
                        textInputField.setText("");
                    }
                    break;
                case ENTER:
                    if (customEnterKeyHandler != null) {
                        customEnterKeyHandler.call(null);
                    }
                    // Avoid popup to display again if enter was done on an item of the list
                    if (!isSelectionEnterClicked) {
                        // Enter typed in the field fires the search; an Enter that already
                        // selected an item in the list is skipped by the flag check.
                        popupButton.fire();
                    }
                    isSelectionEnterClicked = false;
                    break;
                case LEFT:
                    // While the popup is showing, the caret is moved by hand one position, bounded
                    // to the range 0 to the text length; with the text "abc" and the caret at 3,
                    // RIGHT does nothing.
                    if (popup.isShowing() && textInputControl.getCaretPosition() > 0) {
                        textInputControl.positionCaret(textInputControl.getCaretPosition() - 1);
                    }
                    break;
                case RIGHT:
                    if (popup.isShowing() && textInputControl.getCaretPosition() < textInputControl.getText().length()) {
                        textInputControl.positionCaret(textInputControl.getCaretPosition() + 1);
                    }
                    break;
                case SPACE:
                    if (isSearchOnSpace()) {
                        popupButton.fire();
                    }
                    break;
                // Arrow up and down are ignored here so list navigation never triggers a new
                // search.
                case DOWN:
                case UP:
                    break;
                default:
                    // Every other key, including letters and Backspace, starts a search only when
                    // searchOnKeyRelease is enabled.
                    if (isSearchOnKeyRelease()) {
                        popupButton.fire();
                    }
                    break;
            }
        });
        // A true value places the no-results label, empties the list and still opens the popup so
        // the label is visible; a false value hides the popup, which also clears the bottom label.
        noResultsAvailableProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                pane.setBottom(noResultsAvailableLabel);
                // Clearing the items changes the list contents but not the items property, so the
                // items listener does not close the popup again.
                listview.getItems().clear();
                showPopup();
            } else {
                hidePopup();
            }
        });
        // On false, the bottom is cleared only if this label is still there, so a loading or
        // no-results label set later is not removed.
        moreResultsAvailableProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                pane.setBottom(moreResultsAvailableLabel);
            } else if (moreResultsAvailableLabel.equals(pane.getBottom())) {
                pane.setBottom(null);
            }
        });
        loadingProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                pane.setBottom(loadingLabel);
            } else if (loadingLabel.equals(pane.getBottom())) {
                pane.setBottom(null);
            }
        });
        // Any change to the extra controls rebuilds all children in this order: field, code label,
        // each extra control, arrow button, popup button, with every element after the field
        // wrapped in a ClipContainer.
        getExtraControls().addListener((ListChangeListener<Control>) c -> {
            Collection<Node> children = getChildren();
            children.clear();
            children.add(textInputField);
            children.add(new ClipContainer(codeLabel));
            for (Control control : getExtraControls()) {
                children.add(new ClipContainer(control));
            }
            children.add(new ClipContainer(arrowDownButton));
            children.add(new ClipContainer(popupButton));
        });
        // Fires the search when the control loses focus and searchOnFocusChange is set; gaining
        // focus does nothing.
        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (isSearchOnFocusChange() && Boolean.FALSE.equals(newValue)) {
                popupButton.fire();
            }
        });
    }

    public boolean isRichContent() {
        return richContent;
    }

    /**
     * Adds the window origin, the scene-space position of the local point (window X, window Y) and
     * the scene offset; showPopup later subtracts the pane's matching scene position.
     */
    public double getPopupX() {
        Window window = getScene().getWindow();
        return window.getX() + localToScene(window.getX(), window.getY()).getX() + getScene().getX();
    }

    /**
     * Same calculation as getPopupX on the Y axis, plus the scaled TITLE_HEIGHT and the bottom
     * padding, so the popup starts just below the row.
     */
    public double getPopupY() {
        Window window = getScene().getWindow();
        return window.getY() + localToScene(window.getX(), window.getY()).getY() + getScene().getY() +
                FXTools.scaleEmsToScreen(TITLE_HEIGHT) + getPadding().getBottom();
    }

    @Override
    public void requestFocus() {
        // Focus is handed to the text field on a later pulse, which lets the request succeed even
        // when this control is not yet fully attached.
        Platform.runLater(textInputField::requestFocus);
    }

    public String getText() {
        return textInputField.getText();
    }

    /**
     * Null becomes an empty string with the caret left alone; any other text puts the caret at its
     * end, so "abc" leaves the caret at 3.
     */
    public void setText(final String text) {
        if (text == null) {
            textInputField.setText(StringUtils.EMPTY);
        } else {
            textInputField.setText(text);
            textInputField.positionCaret(text.length());
        }
    }

    public StringProperty textProperty() {
        return textInputField.textProperty();
    }

    /**
     * Resets results and flags like clearData, and also empties the text. Because setData only
     * applies data when the text is non-blank, the old items stay in the list if the text was
     * already blank.
     */
    public void clear() {
        setData(FXCollections.emptyObservableList());
        setMoreResultsAvailable(false);
        hidePopup();
        String text = getText();
        if (text != null && !text.isEmpty()) {
            setText(StringUtils.EMPTY);
        }
    }

    /**
     * Hides the popup directly, since the empty list passed to setData is ignored when the text is
     * blank and would not trigger the items listener.
     */
    public void clearData() {
        setData(FXCollections.emptyObservableList());
        setMoreResultsAvailable(false);
        hidePopup();
    }

    public T getSelectedItem() {
        return listview.getSelectionModel().getSelectedItem();
    }

    public ReadOnlyProperty<T> selectedItemProperty() {
        return listview.getSelectionModel().selectedItemProperty();
    }

    public int getLimit() {
        return limit.get();
    }

    public void setLimit(final int limit) {
        this.limit.set(limit);
    }

    public IntegerProperty limitProperty() {
        return limit;
    }

    public ObservableList<T> getData() {
        return listview.getItems();
    }

    @SuppressWarnings("unchecked")
    public void setData(final T... data) {
        // A null array is ignored; otherwise the items are copied into a new observable list and
        // go through the same visibility rule as the list form.
        if (data != null) {
            setData(FXCollections.observableArrayList(data));
        }
    }

    /**
     * The selection is cleared in every case. New items are installed only when the first flag is
     * true or the search text is non-blank. For example, with the text "  " and no flag, the call
     * leaves the list unchanged and no popup appears.
     */
    public void setData(final ObservableList<T> data, final boolean... forceDataDisplay) {
        listview.getSelectionModel().clearSelection();
        // Data is only displayed when forced or when the search text is not blank
        if (forceDataDisplay.length > 0 && forceDataDisplay[0] ||
                StringUtils.isNotBlank(getTextInputField().getText())) {
            // Replacing the items fires the items listener, which shows the popup for a non-empty
            // list and hides it for an empty one; passing null makes that listener throw.
            listview.setItems(data);
            listview.scrollTo(0);
        }
    }

    /**
     * Setting this property directly bypasses setData's blank-text check but still goes through
     * the items listener, so null is rejected there too.
     */
    public javafx.beans.property.ObjectProperty<ObservableList<T>> dataProperty() {
        return listview.itemsProperty();
    }

    public double getDropupWidth() {
        return dropupWidth.get();
    }

    public void setDropupWidth(final double dropupWidth) {
        this.dropupWidth.set(dropupWidth);
    }

    public DoubleProperty dropupWidthProperty() {
        return dropupWidth;
    }

    public DropupOrientation getOrientation() {
        return orientation.getValue();
    }

    public void setOrientation(final DropupOrientation orientation) {
        this.orientation.setValue(orientation);
    }

    public javafx.beans.property.ObjectProperty<DropupOrientation> orientationProperty() {
        return orientation;
    }

    public boolean isMoreResultsAvailable() {
        return moreResultsAvailable.get();
    }

    public void setMoreResultsAvailable(final boolean moreResultsAvailable) {
        this.moreResultsAvailable.set(moreResultsAvailable);
    }

    public javafx.beans.property.BooleanProperty moreResultsAvailableProperty() {
        return moreResultsAvailable;
    }

    public Label getMoreResultsAvailableLabel() {
        return moreResultsAvailableLabel;
    }

    public String getMoreResultsAvailableText() {
        return moreResultsAvailableLabel.getText();
    }

    public void setMoreResultsAvailableText(final String moreResultsAvailableText) {
        this.moreResultsAvailableLabel.setText(moreResultsAvailableText);
    }

    public StringProperty moreResultsAvailableTextProperty() {
        return moreResultsAvailableLabel.textProperty();
    }

    public boolean isNoResultsAvailable() {
        return noResultsAvailable.get();
    }

    /**
     * Setting true while already true first drops the value to false, so the listener runs again
     * and redisplays the no-results label; the intermediate false hides the popup before it
     * reopens.
     */
    public void setNoResultsAvailable(final boolean noResultsAvailable) {
        if (noResultsAvailable && this.noResultsAvailable.get()) {
            // Force invalidate by first setting to false
            this.noResultsAvailable.set(false);
        }
        this.noResultsAvailable.set(noResultsAvailable);
    }

    public BooleanProperty noResultsAvailableProperty() {
        return noResultsAvailable;
    }

    public void setLoadingText(final String text) {
        loadingLabel.setText(text);
    }

    public boolean isLoading() {
        return loading.get();
    }

    public void setLoading(final boolean loading) {
        this.loading.set(loading);
    }

    public BooleanProperty loadingProperty() {
        return loading;
    }

    public String getNoResultsAvailableText() {
        return noResultsAvailableLabel.getText();
    }

    public void setNoResultsAvailableText(final String noResultsAvailableText) {
        this.noResultsAvailableLabel.setText(noResultsAvailableText);
    }

    public StringProperty noResultsAvailableTextProperty() {
        return noResultsAvailableLabel.textProperty();
    }

    public boolean isSearchOnKeyRelease() {
        return searchOnKeyRelease.get();
    }

    public void setSearchOnKeyRelease(final boolean searchOnKeyRelease) {
        this.searchOnKeyRelease.set(searchOnKeyRelease);
    }

    public BooleanProperty searchOnKeyReleaseProperty() {
        return searchOnKeyRelease;
    }

    public boolean isSearchOnSpace() { return searchOnSpace.get(); }

    public void setSearchOnSpace(final boolean searchOnSpace) {
        this.searchOnSpace.set(searchOnSpace);
    }

    public BooleanProperty searchOnSpaceProperty() {
        return searchOnSpace;
    }

    public boolean isSearchOnFocusChange() {
        return searchOnFocusChange.get();
    }

    public void setSearchOnFocusChange(final boolean searchOnFocusChange) {
        this.searchOnFocusChange.set(searchOnFocusChange);
    }

    public BooleanProperty searchOnFocusChangeProperty() {
        return searchOnFocusChange;
    }

    public boolean isClearOnEscape() {
        return clearOnEscape.get();
    }

    public void setClearOnEscape(final boolean clearOnEscape) {
        this.clearOnEscape.set(clearOnEscape);
    }

    public BooleanProperty clearOnEscapeProperty() {
        return clearOnEscape;
    }

    public String getSearchPromptText() {
        return this.textInputField.getPromptText();
    }

    public void setSearchPromptText(final String searchPromptText) {
        this.textInputField.setPromptText(searchPromptText);
    }

    public StringProperty searchPromptTextProperty() {
        return this.textInputField.promptTextProperty();
    }

    public EventHandler<ActionEvent> getOnAction() {
        return this.popupButton.getOnAction();
    }

    /**
     * Sets the same popup button handler as setOnSearchAction; whichever is called last wins, and
     * this handler is what every keyboard and focus trigger fires.
     */
    public void setOnAction(final EventHandler<ActionEvent> onAction) {
        this.popupButton.setOnAction(onAction);
    }

    public ObjectProperty<EventHandler<ActionEvent>> onActionProperty() {
        return this.popupButton.onActionProperty();
    }

    public TransparentButton getPopupButton() {
        return popupButton;
    }

    public void setOnSearchAction(final EventHandler<ActionEvent> onAction) {
        this.popupButton.setOnAction(onAction);
    }

    public TransparentButton getArrowDownButton() {
        return arrowDownButton;
    }

    public EventHandler<ActionEvent> getOnArrowDown() {
        return this.arrowDownButton.getOnAction();
    }

    /**
     * Runs only when the arrow button itself is activated; no key handler here fires it.
     */
    public void setOnArrowDownAction(final EventHandler<ActionEvent> onAction) {
        this.arrowDownButton.setOnAction(onAction);
    }

    public ObjectProperty<EventHandler<ActionEvent>> onArrowDownActionProperty() {
        return this.arrowDownButton.onActionProperty();
    }

    /**
     * Adds the class to the existing ones instead of replacing them, so repeated calls accumulate.
     */
    public void setStyleClass(final String style) {
        this.getStyleClass().add(style);
    }

    /**
     * Null is ignored; the classes are added to the inner text control, not to this container.
     */
    @SuppressWarnings("unchecked")
    public void setSearchFieldClass(final String... searchFieldClass) {
        if (searchFieldClass != null) {
            this.textInputField.getStyleClass().addAll(searchFieldClass);
        }
    }

    public Callback<T, Void> getOnSelectedAction() {
        return onSelectedActionProperty.get();
    }

    public void setOnSelectedAction(final Callback<T, Void> onSelectedAction) {
        this.onSelectedActionProperty.set(onSelectedAction);
    }

    public ObjectProperty<Callback<T, Void>> onSelectedActionProperty() {
        return onSelectedActionProperty;
    }

    /**
     * Replaces the default factory from createListView, which also drops its click-to-select
     * handling and rich or tooltip rendering unless the new factory provides them.
     */
    public void setDropupCellFactory(final Callback<ListView<T>, ListCell<T>> callBack) {
        this.listview.setCellFactory(callBack);
    }

    public S getTextInputField() {
        return textInputField;
    }

    public StringConverter<T> getStringConverter() {
        return stringConverter;
    }

    public void setStringConverter(final StringConverter<T> stringConverter) {
        this.stringConverter = stringConverter;
    }

    public NodeConverter<T> getNodeConverter() {
        return nodeConverter;
    }

    public void setNodeConverter(final NodeConverter<T> nodeConverter) {
        this.nodeConverter = nodeConverter;
    }

    public T getValue() {
        return value.get();
    }

    public void setValue(final T value) {
        this.value.set(value);
    }

    public SimpleObjectProperty<T> valueProperty() {
        return value;
    }

    public ObservableList<Control> getExtraControls() {
        return extraControls;
    }

    /**
     * The same listener is registered on the field and on both buttons, so it sees focus moving
     * between any of them.
     */
    public void addAutoFocusChangeListener(final AutoFocusChangeListener autoFocusChangeListener) {
        this.textInputField.focusedProperty().addListener(autoFocusChangeListener);
        this.arrowDownButton.focusedProperty().addListener(autoFocusChangeListener);
        this.popupButton.focusedProperty().addListener(autoFocusChangeListener);
    }

    public Label getCodeLabel() {
        return codeLabel;
    }

    /**
     * Has a lasting effect only after setUpdatePrefWidth(false); otherwise showPopup recomputes
     * the width on each display.
     */
    public void setListViewPrefWidth(final double prefWidth) {
        this.listview.setPrefWidth(prefWidth);
    }

    /**
     * A positive maximum caps the width computed in updatePrefWidth; zero or a negative value
     * leaves it uncapped.
     */
    public void setListViewMaxWidth(final double maxWidth) {
        this.listview.setMaxWidth(maxWidth);
    }

    public void setUpdatePrefWidth(final boolean updatePrefWidth) {
        this.updatePrefWidth = updatePrefWidth;
    }

    public void setCustomEnterKeyHandler(final Callback<Void, Void> customEnterKeyHandler) {
        this.customEnterKeyHandler = customEnterKeyHandler;
    }

    public void setCustomEscapeKeyHandler(final Callback<Void, Void> customEscapeKeyHandler) {
        this.customEscapeKeyHandler = customEscapeKeyHandler;
    }

    public double getExtraWidth() {
        return extraWidth;
    }

    public void setExtraWidth(final double extraWidth) {
        this.extraWidth = extraWidth;
    }

    /**
     * Returns quietly when the control is not in a window. Otherwise it sizes the list to at most
     * limit rows, sizes the footer labels to the list width, and places the popup above or below
     * the control. It then selects the first item so Enter can pick it.
     */
    protected void showPopup() {
        Scene scene = getScene();
        if (scene == null || scene.getWindow() == null) {
            return;
        }
        // With the default limit of 6 and 10 items, size is 6 and the height is 13 ems (two per
        // row plus one); with 2 items it is 5 ems, and an empty list gives 1 em.
        int size = Math.min(getLimit(), listview.getItems().size());
        double calculatedHeight = FXTools.scaleEmsToScreen(size * 2 + 1);
        double availableHeight;
        // For BOTTOM orientation, the room is the scene height below the control minus PIXELS_50;
        // for any other orientation, it is the distance from the scene top to the control.
        if (getOrientation() == DropupOrientation.BOTTOM) {
            availableHeight = getScene().getHeight() - localToScene(0, 0).getY() - FXConstants.PIXELS_50;
        } else {
            availableHeight = localToScene(0, 0).getY();
        }
        listview.setPrefHeight(calculatedHeight);
        if (updatePrefWidth) {
            updatePrefWidth();
        }
        moreResultsAvailableLabel.setMinWidth(listview.getPrefWidth());
        moreResultsAvailableLabel.setPrefHeight(FXTools.scaleEmsToScreen(2));
        noResultsAvailableLabel.setMinWidth(listview.getPrefWidth());
        noResultsAvailableLabel.setPrefHeight(FXTools.scaleEmsToScreen(2));
        loadingLabel.setMinWidth(listview.getPrefWidth());
        loadingLabel.setPrefHeight(FXTools.scaleEmsToScreen(2));
        double windowX = scene.getWindow().getX();
        double windowY = scene.getWindow().getY();
        // Subtracting the pane's own scene position from the computed screen point gives the
        // anchor passed to popup.show.
        double x = getPopupX() - pane.localToScene(windowX, windowY).getX();
        double y = getPopupY() - pane.localToScene(windowX, windowY).getY();
        // TOP orientation, or a BOTTOM popup that would not fit below, is moved upward by the
        // list's computed height, the scaled title height, PIXELS_5 and the height of each footer
        // label whose flag is set.
        if (getOrientation().equals(DropupOrientation.TOP) || availableHeight < calculatedHeight) {
            y -= calculatedHeight + FXTools.scaleEmsToScreen(TITLE_HEIGHT) + FXConstants.PIXELS_5;
            if (isMoreResultsAvailable()) {
                y -= (moreResultsAvailableLabel.getPrefHeight());
            }
            if (isNoResultsAvailable()) {
                y -= (noResultsAvailableLabel.getPrefHeight());
            }
            if (isLoading()) {
                y -= (loadingLabel.getPrefHeight());
            }
        }
        double finalY = y;
        // Showing is deferred to a later pulse, while sizing and selection below run immediately
        // on the current content.
        Platform.runLater(() -> popup.show(this, x, finalY));
        popup.sizeToScene();
        // Selecting and focusing index 0 means Enter pressed in the list picks the first result
        // when the user has not moved the selection.
        if (listview.getItems() != null && listview.getItems().size() > 0) {
            listview.scrollTo(0);
            listview.getFocusModel().focus(0);
            listview.getSelectionModel().select(0);
        }
    }

    /**
     * Clearing the bottom first removes any loading, more-results or no-results label, so the next
     * display starts without one until a flag listener sets it again.
     */
    protected void hidePopup() {
        pane.setBottom(null);
        popup.hide();
    }

    protected ListView<T> createListView(final boolean withTooltip) {
        ListView<T> listview = new ListView<>();
        listview.getStyleClass().add("dropup-results");
        listview.setCellFactory(new Callback<ListView<T>, ListCell<T>>() {
            @Override
            public ListCell<T> call(final ListView<T> view) {
                // A cell reads richContent each time it updates, so changing the flag later
                // affects cells updated from then on.
                ListCell<T> cell = new ListCellBase<T>() {
                    @Override
                    public void updateNonEmpty(final T item) {
                        if (richContent) {
                            setGraphic(convertItemToNode(item));
                        } else {
                            setText(convertItemToString(item));
                        }
                        if (withTooltip) {
                            setTooltip(new AutoWidthTooltip(convertItemToString(item), FXTools.scaleEmsToScreen(20.833)));
                        }
                        // The click handler is reset on each update so it captures the cell's
                        // current item. Any click calls onSelectedAction and hides the popup; with
                        // no callback, a click only changes the list selection.
                        setOnMouseClicked(event -> {
                            if (getOnSelectedAction() != null && event.getClickCount() > 0) {
                                getOnSelectedAction().call(item);
                                hidePopup();
                            }
                        });
                    }

                    @Override
                    protected void updateEmpty() {
                        super.updateEmpty();
                        setOnMouseClicked(null);
                    }
                };
                return cell;
            }
        });
        // Fires only when the items property is replaced, not when the current list is edited,
        // which is why the noResults listener opens the popup itself.
        listview.itemsProperty().addListener((Observable property) -> {
            ObservableList<T> data = listview.getItems();
            // A null items list is rejected with an exception.
            if (data == null) {
                throw new IllegalArgumentException("Dropup data cannot be null");
            }
            if (data.isEmpty()) {
                hidePopup();
            } else {
                showPopup();
            }
        });
        // Ctrl+A inside the list selects all text in the input field and skips the switch, so it
        // never hides the popup.
        KeyCombination keyCombination = KeyCombination.keyCombination("Ctrl+A");
        listview.setOnKeyPressed(keyEvent -> {
            if (keyCombination.match(keyEvent)) {
                textInputField.selectAll();
                return;
            }
            switch (keyEvent.getCode()) {
                case ESCAPE:
                    hidePopup();
                    break;
                // The callback receives the selected item, and the flag is set only when there was
                // one. The popup closes either way, even when nothing was selected.
                case ENTER:
                    Callback<T, Void> callBack = getOnSelectedAction();
                    if (callBack != null && getSelectedItem() != null) {
                        callBack.call(getSelectedItem());
                        isSelectionEnterClicked = true;
                    }
                    hidePopup();
                    break;
                default:
                    break;
            }
        });
        return listview;
    }

    /**
     * Uses the node converter when one is set; otherwise the item is shown as a Label holding its
     * string form.
     */
    protected Node convertItemToNode(final T item) {
        NodeConverter<T> converter = getNodeConverter();
        return converter != null ? converter.toNode(item) : new Label(convertItemToString(item));
    }

    protected String convertItemToString(final T item) {
        StringConverter<T> converter = getStringConverter();
        // Without a converter, the item's toString is used, so a null item fails here unless a
        // converter handles it.
        return converter == null ? item.toString() : converter.toString(item);
    }

    protected boolean getRichContent() {
        return this.richContent;
    }

    /**
     * Cells already displayed keep their current content until they update again.
     */
    public void setRichContent(final boolean richContent) {
        this.richContent = richContent;
    }

    /**
     * Measures the more-results text and each item's text, each plus PIXELS_60, with extraWidth
     * added for items. The result is at least the list's minimum width and is capped by a positive
     * maximum. For example, items measuring 80 and 120 with a max width of 100 give a preferred
     * width of 100.
     */
    private void updatePrefWidth() {
        double moreResultsAvailableWidth =
                FXTools.computeTextWidth(getMoreResultsAvailableText(), 0) + FXConstants.PIXELS_60;
        double prefwidth = Math.max(listview.getMinWidth(), moreResultsAvailableWidth);
        for (T item : listview.getItems()) {
            double twidth =
                    FXTools.computeTextWidth(convertItemToString(item), 0) + FXConstants.PIXELS_60 + getExtraWidth();
            prefwidth = Math.max(prefwidth, twidth);
        }
        double maxwidth = listview.getMaxWidth();
        if (maxwidth > 0) {
            prefwidth = Math.min(listview.getMaxWidth(), prefwidth);
        }
        listview.setPrefWidth(prefwidth);
    }

    /**
     * The list's preferred width plus the pane's left and right insets.
     */
    private double prefPaneWidth() {
        double prefwidth = listview.getPrefWidth();
        prefwidth += pane.getInsets().getLeft() + pane.getInsets().getRight();
        return prefwidth;
    }

    /**
     * The list's preferred height plus the pane's top and bottom insets.
     */
    private double prefPaneHeight() {
        double prefheight = listview.getPrefHeight();
        prefheight += pane.getInsets().getTop() + pane.getInsets().getBottom();
        return prefheight;
    }
}
