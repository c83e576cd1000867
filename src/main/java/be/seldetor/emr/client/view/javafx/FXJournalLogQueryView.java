/*
 * Builds a journal-log filter form as a JavaFX pane and hands the chosen conditions to registered
 * listeners when the user searches. Each PredicateRow picks one FilterElement in its left combo
 * and stacks PredicateLine children. Each line owns one FXJournalPredicate, kept in the shared
 * predicateList, whose operator is bound to the line's combo and whose value is fed from the
 * line's value control. A single add-row button is moved between lines so it sits in a trailing
 * line. The shared autoFocusChangeListener is created by the first row, so a row must exist before
 * anything registers it. The search button validates every row and line, then passes predicateList
 * on, or an empty list when the lone row has no element.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_140;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_180;
import static be.seldetor.javafx.util.FXConstants.PIXELS_190;
import static be.seldetor.javafx.util.FXConstants.PIXELS_2;
import static be.seldetor.javafx.util.FXConstants.PIXELS_21;
import static be.seldetor.javafx.util.FXConstants.PIXELS_3;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.view.JournalLogQueryView;
import be.seldetor.emr.client.view.JournalLogQueryViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.journal.FilterElementType;
import be.seldetor.emr.common.enums.journal.QueryOperator;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXJournalPredicate;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

/**
 * Injected as a singleton; its form is built on the first attach() and kept afterwards, so the
 * same rows and values reappear on later attaches.
 */
@Singleton
public class FXJournalLogQueryView extends BorderPane implements JournalLogQueryView {
    /**
     * Height of one line before scaling: divided by 12 and passed to scaleEmsToScreen, and used as
     * the per-line step in updateScrollHeight.
     */
    private static final double LINE_HEIGHT = 28;
    private static final double ROW_SPACING = 6;

    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice registers it once.
     */
    protected final Collection<JournalLogQueryViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Built in field initializers, which run before the constructor body; the builders use none of
     * the constructor-set fields.
     */
    private final ScrollPane scrollPane = buildScrollPane();
    private final VBox predicateRowsLayout = buildPredicateRowsLayout();
    /**
     * Holds one FXJournalPredicate per live PredicateLine across all rows; lines add theirs when
     * created and it is removed on delete or element change. Its size drives updateScrollHeight,
     * and this list itself, not a copy, is handed to listeners on search.
     */
    private final List<FXJournalPredicate> predicateList = new ArrayList<>();
    /**
     * Items list shared by every author and owner combo, so setAuthors refreshes all of them at
     * once.
     */
    private final ObservableList<FXUser> authors = FXCollections.observableArrayList();

    private final Stage root;
    private final Context context;

    /**
     * Created lazily by their getters; autoFocusChangeListener is assigned only in the first
     * PredicateRow constructor, so code that registers it must run after a row is being built.
     */
    private Button searchButton;
    private Button addRowButton;
    private AutoFocusChangeListener autoFocusChangeListener;

    @Inject
    public FXJournalLogQueryView(final ViewManager viewManager, @Root final Stage root, final Context context) {
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;

        getStyleClass().add("scroll-pane-transparentbg");
    }

    @Override
    public void setAuthors(final List<FXUser> authors) {
        // Replaces the contents. A null or empty argument leaves the list empty. Otherwise the
        // caller's own list is sorted in place with AUTHOR_COMPARATOR before its users are copied,
        // so the combos show them in that order.
        this.authors.clear();
        if (CollectionUtils.isNotEmpty(authors)) {
            authors.sort(FXEntityUtils.AUTHOR_COMPARATOR);
            this.authors.addAll(authors);
        }
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child views, so both child operations reject every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // The form is built before the pane is handed to the view manager at the journal query
        // location.
        init();
        viewManager.attach(this, ViewLocation.JOURNAL_QUERY);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.JOURNAL_QUERY);
    }

    @Override
    public void done() {
        //nothing to do
    }

    @Override
    public void addListener(final JournalLogQueryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final JournalLogQueryViewListener listener) {
        listeners.remove(listener);
    }

    protected void init() {
        // Builds the layout only while the pane is still empty, which is the first attach; later
        // attaches keep the existing rows and only restore focus.
        if (getChildren().size() == 0) {
            final Label label = I18NControlDecorator.I18N(new Label(), "contact.journallog.filter", recordLanguageProperty());
            label.setPrefHeight(PIXELS_21);
            label.setAlignment(Pos.CENTER_LEFT);

            // Label on the left, spaced PIXELS_40 from the stack of predicate rows; both sit
            // inside the scroll pane.
            scrollPane.setContent(new HBox(PIXELS_40, label, predicateRowsLayout));

            final StackPane stackPane = new StackPane(getSearchButton());
            stackPane.setAlignment(Pos.CENTER_RIGHT);
            stackPane.setPadding(new Insets(PIXELS_15, 0, 0, 0));

            setCenter(scrollPane);
            setBottom(stackPane);

            // Must come before the listener registration below: the first PredicateRow constructor
            // is what creates autoFocusChangeListener, which would still be null otherwise.
            addPredicateRow();

            getSearchButton().focusedProperty().addListener(autoFocusChangeListener);
        }
        // Runs on every attach; on the first attach it relies on the listener created by the row
        // added above.
        autoFocusChangeListener.requestFocus();
    }

    protected Button getSearchButton() {
        if (searchButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "exportPatients.Search", recordLanguageProperty());
            button.getStyleClass().add("emr-button");
            button.setGraphic(FXTools.buildSearchGraphic());
            button.setOnAction(event -> {
                final ObservableList<Node> rows = predicateRowsLayout.getChildren();
                // no predicate is selected
                if (rows.size() == 1 && ((PredicateRow) rows.get(0)).getElementComboBox().getValue() == null) {
                    // Skips validation so that an untouched form searches with no conditions; a
                    // single row with an element but incomplete lines still goes through
                    // validation.
                    listeners.forEach(listener -> listener.onSearch(Collections.emptyList()));
                } else if (validate()) {
                    // Reached only when every row and line passed; on any failure the error marks
                    // are shown and no listener is called.
                    listeners.forEach(listener -> listener.onSearch(predicateList));
                }
            });
            searchButton = button;
        }
        return searchButton;
    }

    protected Button getAddRowButton() {
        if (addRowButton == null) {
            // One shared instance that is reparented between lines' add-button containers rather
            // than created per line; each press appends a fresh PredicateRow at the end.
            final Button button = I18NControlDecorator.I18N(new TransparentButton(), "contact.journallog.addline", recordLanguageProperty());
            button.setGraphic(FXTools.buildAddGraphic());
            button.setOnAction(event -> addPredicateRow());
            button.focusedProperty().addListener(autoFocusChangeListener);
            addRowButton = button;
        }
        return addRowButton;
    }

    protected Language getRecordLanguage() {
        return recordLanguageProperty.getValue();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The enum converters read this value each time they render text, so items rendered after
        // a change use the new language.
        recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private VBox buildPredicateRowsLayout() {
        // Vertical gap of half an em between rows, scaled to screen.
        final VBox vbox = new VBox(scaleEmsToScreen(0.5));
        vbox.setPadding(new Insets(PIXELS_2, 0, 0, 0));
        return vbox;
    }

    private ScrollPane buildScrollPane() {
        final ScrollPane pane = new ScrollPane();
        pane.getStyleClass().add("scroll-pane-transparentbg");
        // The horizontal bar is never shown, so wide rows are not scrolled sideways.
        pane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        return pane;
    }

    /**
     * Creates a combo for any enum type. Items are shown as the message for that constant in the
     * current record language, and typed text is turned back with Enum.valueOf, which throws for a
     * string that is not a constant name of enumClass.
     */
    private <E extends Enum<E>> ComboBox<E> buildComboBox(final Class<E> enumClass, final double prefWidth) {
        final ComboBox<E> comboBox = new ComboBox<>();
        comboBox.setPrefWidth(prefWidth);
        comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
            @Override
            public String toString(final E object) {
                return I18NUtility.getMessageForLanguage(object, getRecordLanguage());
            }

            @Override
            public E fromString(final String string) {
                return Enum.valueOf(enumClass, string);
            }
        }));

        return comboBox;
    }

    /**
     * The new row's constructor already adds its first line and predicate, so the height update
     * here sees the new count.
     */
    private void addPredicateRow() {
        predicateRowsLayout.getChildren().add(new PredicateRow());
        updateScrollHeight();
    }

    /**
     * Height is chosen from the number of predicates over all rows, not the number of rows. Fewer
     * than 3 gives 80; 3 or 4 gives size * 28 + 2, so 3 → 86 and 4 → 114; more than 4 stays at 114
     * and further lines scroll.
     */
    private void updateScrollHeight() {
        final int size = predicateList.size();
        final double height;
        if (size < 3) {
            height = 80;
        } else if (size <= 4) {
            height = size * LINE_HEIGHT + 2;
        } else {
            height = 114;
        }

        // The height is divided by 12 and scaled, e.g. 80 / 12 ≈ 6.67 ems. Max and preferred are
        // set together so the pane does not grow beyond it.
        scrollPane.setMaxHeight(scaleEmsToScreen(height / FXTools.STANDARD_DISPLAY_EM));
        scrollPane.setPrefHeight(scaleEmsToScreen(height / FXTools.STANDARD_DISPLAY_EM));
    }

    /**
     * Checks every row without stopping at the first failure, so error marks appear on all invalid
     * rows at once.
     */
    private boolean validate() {
        boolean valid = true;
        final ObservableList<Node> rows = predicateRowsLayout.getChildren();
        for (final Node predicateRow : rows) {
            PredicateRow predicate = (PredicateRow) predicateRow;
            if (!predicate.validate()) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * The button is placed directly in a PredicateLine grid. Its parent is therefore the line, the
     * line's parent is the row's lines VBox, and that VBox's parent is the PredicateRow; the casts
     * below depend on this nesting.
     */
    private Node buildDeleteButton() {
        final Button deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");
        deleteButton.focusedProperty().addListener(autoFocusChangeListener);
        deleteButton.setOnAction(event -> {
            final PredicateLine predicateLine = (PredicateLine) deleteButton.getParent();
            // Unbinding first stops the dropped operator combo from still writing into the
            // predicate. The predicate then leaves predicateList, so searches and the height no
            // longer count it.
            predicateLine.unbind();

            predicateList.remove(predicateLine.getPredicate());
            final ObservableList<Node> rowsLayoutChildren = predicateRowsLayout.getChildren();
            final ObservableList<Node> linesLayoutChildren = ((VBox) predicateLine.getParent()).getChildren();
            final PredicateRow predicateRow = (PredicateRow) predicateLine.getParent().getParent();
            // A row's only line takes the whole row with it; otherwise only the line is removed.
            if (linesLayoutChildren.size() == 1) {
                // Deleting the only line of the only row rebuilds an empty row so the form is not
                // left without rows. The add-row button is detached first so the fresh row's line
                // can take it.
                if (rowsLayoutChildren.size() == 1) {
                    predicateLine.removeAddButton();
                    rowsLayoutChildren.remove(predicateRow);
                    addPredicateRow();
                } else {
                    // When the last row goes, the add-row button moves to the trailing line of the
                    // row that is now last.
                    if (predicateRow.isLastRow()) {
                        predicateLine.removeAddButton();
                        rowsLayoutChildren.remove(predicateRow);
                        final PredicateRow newLastRow = (PredicateRow) rowsLayoutChildren.get(rowsLayoutChildren.size() - 1);
                        final PredicateLine newLastRowLastLine = (PredicateLine) newLastRow.getPredicateLinesLayout().getChildren().get(newLastRow.getPredicateLinesLayout().getChildren().size() - 1);
                        newLastRowLastLine.renderAddLineButton();
                    } else {
                        // A row that is not last is removed as is.
                        rowsLayoutChildren.remove(predicateRow);
                    }
                }
            } else {
                // Removing the last row's last line hands the add-row button to the line now last
                // in that row; renderAddLineButton enables it only if that line has an operator.
                if (predicateLine.isLastLine() && predicateRow.isLastRow()) {
                    predicateLine.removeAddButton();
                    linesLayoutChildren.remove(predicateLine);
                    final PredicateLine newLastLine = (PredicateLine) linesLayoutChildren.get(linesLayoutChildren.size() - 1);
                    newLastLine.renderAddLineButton();
                } else {
                    linesLayoutChildren.remove(predicateLine);
                }
            }

            updateScrollHeight();
        });
        return deleteButton;
    }

    /**
     * One condition group. Column 0 holds the element combo, and column 1 holds the stacked lines
     * with the add-condition button beneath them. Its predicate field is set from the first line
     * and is read only to give new lines the row's element.
     */
    class PredicateRow extends GridPane {
        private final VBox predicateLinesLayout;
        private FXJournalPredicate predicate;
        private ComboBox<FilterElement> elementComboBox;
        private Button addLineButton;

        public PredicateRow() {
            setHgap(PIXELS_15);
            setMinHeight(scaleEmsToScreen(LINE_HEIGHT / FXTools.STANDARD_DISPLAY_EM));
            final RowConstraints rowConstraints = new RowConstraints();
            // Top alignment keeps the element combo level with the first line as more lines stack
            // below it.
            rowConstraints.setValignment(VPos.TOP);
            getRowConstraints().addAll(rowConstraints);

            predicateLinesLayout = new VBox();

            final ComboBox<FilterElement> elementComboBox = getElementComboBox();
            // The first row ever built creates the shared focus listener on its element combo and
            // the root scene. It has to exist before addPredicateLine, whose controls register it.
            if (autoFocusChangeListener == null) {
                autoFocusChangeListener = new AutoFocusChangeListener(elementComboBox, root.getScene());
            }
            // The first line starts with no element, so it is not rendered for a type and keeps a
            // disabled domain combo as a placeholder.
            addPredicateLine(null);
            elementComboBox.focusedProperty().addListener(autoFocusChangeListener);

            addRow(0, elementComboBox, predicateLinesLayout);
            // Row 1 of column 1 puts the add-condition button under the lines; it starts disabled
            // and is enabled once an element is chosen.
            add(getAddLineButton(), 1, 1);

            // Deferred because the row is not yet in the scene while its constructor runs;
            // addPredicateRow adds it right after.
            Platform.runLater(elementComboBox::requestFocus);
        }

        public FXJournalPredicate getPredicate() {
            return predicate;
        }

        public void setPredicate(final FXJournalPredicate predicate) {
            this.predicate = predicate;
        }

        public VBox getPredicateLinesLayout() {
            return predicateLinesLayout;
        }

        /**
         * A missing element fails at once and its lines are not checked, which also keeps
         * PredicateLine.validate from reading a null element. Otherwise every line is checked
         * without stopping early.
         */
        public boolean validate() {
            clearValidations();

            if (getElementComboBox().getValue() == null) {
                setComboError(getElementComboBox());
                return false;
            }

            boolean valid = true;
            for (final Node node : predicateLinesLayout.getChildren()) {
                PredicateLine line = (PredicateLine) node;
                if (!line.validate()) {
                    valid = false;
                }
            }
            return valid;
        }

        protected Button getAddLineButton() {
            if (addLineButton == null) {
                final Button button = I18NControlDecorator.I18N(new TransparentButton(), "Statistics.new.AddCondition", recordLanguageProperty());
                button.setGraphic(FXTools.buildAddGraphic());
                button.setDisable(true);
                // Adds a line for the same element as the row's first predicate.
                button.setOnAction(event -> addPredicateLine(getPredicate().getElement()));
                button.focusedProperty().addListener(autoFocusChangeListener);
                addLineButton = button;
            }
            return addLineButton;
        }

        /**
         * Counts as last when the layout is empty or does not contain this row. This is the case
         * during construction, before addPredicateRow adds the row, and it lets the new row's line
         * claim the add-row button.
         */
        protected boolean isLastRow() {
            final ObservableList<Node> nodesList = predicateRowsLayout.getChildren();
            // check if predicate rows layout contains current row
            if (!nodesList.isEmpty()) {
                boolean nodeExists = false;
                for (final Node node : nodesList) {
                    if (this == node) {
                        nodeExists = true;
                    }
                }
                if (nodeExists) {
                    int lastIndex = nodesList.size() - 1;
                    return this == nodesList.get(lastIndex);
                }
            }
            return true;
        }

        private void addPredicateLine(final FilterElement newElement) {
            // When rows already exist and this one is last, the add-row button is taken out of its
            // current container before the new line receives it; with no rows yet there is no
            // earlier holder.
            if (predicateRowsLayout.getChildren().size() > 0 && isLastRow()) {
                ((StackPane) getAddRowButton().getParent()).getChildren().clear();
            }

            final FXJournalPredicate fxPredicate = new FXJournalPredicate();
            fxPredicate.setElement(newElement);
            final PredicateLine line = new PredicateLine(fxPredicate, this);
            // Registered before the height update below, so it is counted.
            predicateList.add(fxPredicate);

            predicateLinesLayout.getChildren().add(line);
            // A line for a chosen element is rebuilt with that element's operators and value
            // control; a null element keeps the placeholder.
            if (newElement != null) {
                line.renderForElementChange();
            }

            // Only the first line sets the row's predicate, so later lines do not replace it.
            if (predicateLinesLayout.getChildren().size() == 1) {
                setPredicate(fxPredicate);
            }

            updateScrollHeight();
        }

        private ComboBox<FilterElement> getElementComboBox() {
            if (elementComboBox == null) {
                final ComboBox<FilterElement> comboBox = buildComboBox(FilterElement.class, PIXELS_140);
                // Changing the element discards every line: each is unbound and its predicate
                // dropped from predicateList. One fresh line for the new element is then added,
                // and the add-condition button is enabled.
                comboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
                    clearValidations();

                    predicateLinesLayout.getChildren().forEach(line -> {
                        PredicateLine predicateLine = (PredicateLine) line;
                        predicateLine.unbind();
                        predicateList.remove(predicateLine.getPredicate());
                    });
                    predicateLinesLayout.getChildren().clear();
                    getAddLineButton().setDisable(false);
                    addPredicateLine(newValue);
                });
                final ObservableList<FilterElement> filterElements = FXCollections.observableArrayList(FilterElement.values());
                filterElements.sort(EnumComparator.getInstance());
                comboBox.setItems(filterElements);
                elementComboBox = comboBox;
            }
            return elementComboBox;
        }

        private void clearValidations() {
            getElementComboBox().getStyleClass().remove("combo-box-error");
        }

        /**
         * The row has no error label of its own, so a missing element is reported through the
         * first line's label.
         */
        private <T> void setComboError(final ComboBox<T> comboBox) {
            comboBox.getStyleClass().add("combo-box-error");
            ((PredicateLine) predicateLinesLayout.getChildren().get(0)).setErrorLabelVisibility(true);
        }
    }

    /**
     * One condition, laid out in grid columns 0 to 4: operator combo, value control, delete
     * button, a container that may hold the shared add-row button, and an error label.
     */
    class PredicateLine extends GridPane {
        private final ComboBox<QueryOperator> operatorComboBox;
        private final StackPane valueContainer = buildValueContainer();
        private final StackPane addBtnContainer = new StackPane();
        private final Label errorLabel;
        /**
         * Bound to whichever value control is current. Its listener copies every change into the
         * predicate, so the predicate's value follows the control without further wiring.
         */
        private final SimpleObjectProperty<Object> valueObject = new SimpleObjectProperty<>();
        private final FXJournalPredicate predicate;
        private final PredicateRow predicateRow;


        /**
         * Value controls are built on first use and reused when the element changes. Fields still
         * null were never shown, which clearValidations relies on.
         */
        private FXCalendar calendar;
        private ComboBox<Domain> domainComboBox;
        private ComboBox<StatusType> stateComboBox;
        private ComboBox<FXUser> authorComboBox;
        private ComboBox<FXUser> ownerComboBox;

        public PredicateLine(final FXJournalPredicate fxPredicate, final PredicateRow row) {
            predicate = fxPredicate;
            predicateRow = row;

            errorLabel = new Label();
            errorLabel.getStyleClass().add("error-label");
            errorLabel.setVisible(false);
            errorLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "validation.error.notnull", recordLanguageProperty()));

            setHgap(PIXELS_15);
            setMinHeight(scaleEmsToScreen(LINE_HEIGHT / FXTools.STANDARD_DISPLAY_EM));

            operatorComboBox = buildComboBox(QueryOperator.class, PIXELS_140);
            final ObservableList<QueryOperator> queryOperators = FXCollections.observableArrayList(QueryOperator.values());
            queryOperators.sort(EnumComparator.getInstance());
            operatorComboBox.setItems(queryOperators);
            // A chosen operator clears errors, enables the add-row button if this line holds it,
            // and enables the value control. A null value, as set during a reset, is ignored.
            operatorComboBox.valueProperty().addListener((observable, oldVal, newVal) -> {
                if (newVal != null) {
                    clearValidations();
                    if (!addBtnContainer.getChildren().isEmpty()) {
                        getAddRowButton().setDisable(false);
                    }
                    final Node node = valueContainer.getChildren().get(0);
                    // Emptiness operators need no value. The control is expected to be a text
                    // field; its text is cleared and the field is disabled.
                    if (newVal != QueryOperator.IS_EMPTY && newVal != QueryOperator.IS_NOT_EMPTY) {
                        node.setDisable(false);
                    } else {
                        assert node instanceof TextField;
                        ((TextField) node).setText(null);
                        node.setDisable(true);
                    }
                }
            });
            operatorComboBox.focusedProperty().addListener(autoFocusChangeListener);

            // Non-null values clear error marks. Null is still written, so clearing the control
            // also clears the predicate's value.
            valueObject.addListener((ChangeListener<Object>) (observable, oldVal, newVal) -> {
                if (newVal != null) {
                    clearValidations();
                }
                predicate.setValue(newVal);
            });

            // Until an element is chosen, a disabled domain combo fills the value slot, so the
            // slot has a first child for the operator listener to read.
            final ComboBox<Domain> domainCombo = getDomainComboBox();
            domainCombo.setDisable(true);
            valueContainer.getChildren().add(domainCombo);

            // Only a line of the last row takes the add-row button; it starts disabled until this
            // line has an operator.
            if (predicateRow.isLastRow()) {
                final Button addRowButton = getAddRowButton();
                addRowButton.setDisable(true);
                addBtnContainer.getChildren().add(addRowButton);
            }

            addRow(0, operatorComboBox, valueContainer, buildDeleteButton(), addBtnContainer, errorLabel);
            bind();
        }

        public FXJournalPredicate getPredicate() {
            return predicate;
        }

        /**
         * Precondition: the element is set, which PredicateRow.validate checks first. An operator
         * is always required. A value is required only for the ENUM elements DOMAIN, AUTHOR, OWNER
         * and STATE and for DATE elements; other types pass without a value check.
         */
        public boolean validate() {
            clearValidations();

            if (operatorComboBox.getValue() == null) {
                setComboError(operatorComboBox);
                return false;
            }

            final FilterElement element = getPredicate().getElement();
            switch (element.getElementType()) {
                case ENUM:
                    switch (element) {
                        case DOMAIN:
                            final ComboBox<Domain> domainCombo = getDomainComboBox();
                            if (domainCombo.getValue() == null) {
                                setComboError(domainCombo);
                                return false;
                            }
                            break;
                        case AUTHOR:
                            final ComboBox<FXUser> authorCombo = getAuthorComboBox();
                            if (authorCombo.getValue() == null) {
                                setComboError(authorCombo);
                                return false;
                            }
                            break;
                        case OWNER:
                            final ComboBox<FXUser> ownerCombo = getOwnerComboBox();
                            if (ownerCombo.getValue() == null) {
                                setComboError(ownerCombo);
                                return false;
                            }
                            break;
                        case STATE:
                            final ComboBox<StatusType> stateCombo = getStateComboBox();
                            if (stateCombo.getValue() == null) {
                                setComboError(stateCombo);
                                return false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case DATE:
                    final FXCalendar calendar = getCalendar();
                    if (calendar.getValue() == null) {
                        // The calendar uses the plain error style instead of the combo error
                        // style, so its label is shown directly here.
                        calendar.getStyleClass().add("error");
                        errorLabel.setVisible(true);
                        return false;
                    }
                    break;
                default:
                    break;
            }

            return true;

        }

        /**
         * Resets the line for the predicate's element. The operator list becomes the operators of
         * the element's type, and the operator is cleared, which also clears the predicate's
         * operator through the binding. The value slot is filled with the matching control,
         * cleared and disabled until an operator is picked.
         */
        private void renderForElementChange() {
            clearValidations();

            operatorComboBox.setDisable(false);
            operatorComboBox.getItems().clear();
            operatorComboBox.setValue(null);

            final FilterElement newElement = getPredicate().getElement();
            final FilterElementType type = newElement.getElementType();
            operatorComboBox.getItems().addAll(type.getOperators());
            final ObservableList<Node> children = valueContainer.getChildren();
            children.clear();
            // Unbound before rebinding so the previous control stops feeding the predicate.
            valueObject.unbind();
            switch (type) {
                case ENUM:
                    switch (newElement) {
                        case DOMAIN:
                            final ComboBox<Domain> domainCombo = getDomainComboBox();
                            domainCombo.getSelectionModel().clearSelection();
                            domainCombo.setDisable(true);
                            // Binding after clearing makes valueObject null, which the listener
                            // writes to the predicate, so no earlier value survives the element
                            // change.
                            valueObject.bind(domainCombo.valueProperty());
                            children.add(domainCombo);
                            break;
                        case STATE:
                            final ComboBox<StatusType> stateCombo = getStateComboBox();
                            stateCombo.getSelectionModel().clearSelection();
                            stateCombo.setDisable(true);
                            valueObject.bind(stateCombo.valueProperty());
                            children.add(stateCombo);
                            break;
                        case AUTHOR:
                            final ComboBox<FXUser> authorCombo = getAuthorComboBox();
                            authorCombo.getSelectionModel().clearSelection();
                            authorCombo.setDisable(true);
                            valueObject.bind(authorCombo.valueProperty());
                            children.add(authorCombo);
                            break;
                        case OWNER:
                            final ComboBox<FXUser> ownerCombo = getOwnerComboBox();
                            ownerCombo.getSelectionModel().clearSelection();
                            ownerCombo.setDisable(true);
                            valueObject.bind(ownerCombo.valueProperty());
                            children.add(ownerCombo);
                            break;
                        default:
                            break;
                    }
                    break;
                case DATE:
                    final FXCalendar calendar = getCalendar();
                    calendar.setValue(null);
                    calendar.setDisable(true);
                    valueObject.bind(calendar.valueProperty());
                    // Keeps the predicate's date format in step with the calendar's.
                    predicate.dateFormatProperty().bind(calendar.dateFormatProperty());
                    children.add(calendar);
                    break;
                // For other element types no value control is added and the slot stays empty.
                default:
                    break;
            }
        }

        private void bind() {
            // Bidirectional, so a change on either side updates the other; the delete and
            // element-change paths call unbind() before dropping a line.
            operatorComboBox.valueProperty().bindBidirectional(predicate.operatorProperty());
        }

        private void unbind() {
            operatorComboBox.valueProperty().unbindBidirectional(predicate.operatorProperty());
        }

        private StackPane buildValueContainer() {
            final StackPane pane = new StackPane();
            pane.setPrefWidth(PIXELS_190);
            return pane;
        }

        private FXCalendar getCalendar() {
            if (calendar == null) {
                // Built with the locale of the shared resource bundle, with a small left margin
                // inside the value slot.
                calendar = FXApplicationUtility.buildCalenderField(I18NUtility.getResourceBundle().getLocale(), 157);
                StackPane.setMargin(calendar, new Insets(0, 0, 0, PIXELS_3));
                calendar.getTextField().focusedProperty().addListener(autoFocusChangeListener);
            }
            return calendar;
        }

        private ComboBox<Domain> getDomainComboBox() {
            if (domainComboBox == null) {
                final ComboBox<Domain> comboBox = buildComboBox(Domain.class, PIXELS_180);
                // The offered domains depend on whether the context is a physio tenant.
                final ObservableList<Domain> domains = FXCollections.observableArrayList(Domain.getValues(context.isPhysioTenant()));
                domains.sort(EnumComparator.getInstance());
                comboBox.setItems(domains);
                domainComboBox = comboBox;
            }
            return domainComboBox;
        }

        private ComboBox<StatusType> getStateComboBox() {
            if (stateComboBox == null) {
                final ComboBox<StatusType> comboBox = buildComboBox(StatusType.class, PIXELS_180);
                final ObservableList<StatusType> statusTypes = FXCollections.observableArrayList(StatusType.values());
                statusTypes.sort(EnumComparator.getInstance());
                comboBox.setItems(statusTypes);
                comboBox.focusedProperty().addListener(autoFocusChangeListener);
                stateComboBox = comboBox;
            }
            return stateComboBox;
        }

        private ComboBox<FXUser> getOwnerComboBox() {
            if (ownerComboBox == null) {
                ownerComboBox = buildUserComboBox();
                ownerComboBox.focusedProperty().addListener(autoFocusChangeListener);
                // Shares the view's authors list, so owner choices are the same users as author
                // choices and refresh with setAuthors.
                ownerComboBox.setItems(authors);
            }
            return ownerComboBox;
        }

        /**
         * Users are shown by triagram, both in the button and in the list, and each list cell's
         * tooltip gives the first and last name. The combo is not made editable, and fromString
         * returns null.
         */
        private ComboBox<FXUser> buildUserComboBox() {
            ComboBox<FXUser> comboBox = new ComboBox<>();
            comboBox.setPrefWidth(PIXELS_180);

            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final FXUser user) {
                    return user.getTriagram();
                }

                @Override
                public FXUser fromString(final String string) {
                    return null;
                }
            }));

            comboBox.setCellFactory(new Callback<>() {
                @Override
                public ListCell<FXUser> call(final ListView<FXUser> arg0) {
                    return new ListCellBase<>() {
                        // Created once per cell; only its text changes when the cell shows another
                        // user.
                        final Tooltip toolTip = new Tooltip();

                        @Override
                        protected void updateNonEmpty(final FXUser user) {
                            setText(user.getTriagram());

                            final FXPerson person = user.getPerson();
                            toolTip.setText(person.getFirstName() + " " + person.getLastName());
                            setTooltip(toolTip);
                        }
                    };
                }
            });

            return comboBox;
        }

        private ComboBox<FXUser> getAuthorComboBox() {
            if (authorComboBox == null) {
                authorComboBox = buildUserComboBox();
                authorComboBox.focusedProperty().addListener(autoFocusChangeListener);
                authorComboBox.setItems(authors);
            }
            return authorComboBox;
        }

        /**
         * Removes error marks from the operator combo and from every value control built so far;
         * the null checks cover controls this line never created.
         */
        private void clearValidations() {
            setErrorLabelVisibility(false);

            operatorComboBox.getStyleClass().remove("combo-box-error");

            if (domainComboBox != null) {
                domainComboBox.getStyleClass().remove("combo-box-error");
            }

            if (stateComboBox != null) {
                stateComboBox.getStyleClass().remove("combo-box-error");
            }

            if (authorComboBox != null) {
                authorComboBox.getStyleClass().remove("combo-box-error");
            }

            if (ownerComboBox != null) {
                ownerComboBox.getStyleClass().remove("combo-box-error");
            }

            if (calendar != null) {
                calendar.getStyleClass().remove("error");
            }
        }

        private <T> void setComboError(final ComboBox<T> comboBox) {
            comboBox.getStyleClass().add("combo-box-error");
            setErrorLabelVisibility(true);
        }

        private void setErrorLabelVisibility(final boolean visible) {
            errorLabel.setVisible(visible);
        }

        /**
         * Moves the shared add-row button into this line, disabled until this line has an
         * operator. Adding it to this container also takes it out of any other parent.
         */
        private void renderAddLineButton() {
            addBtnContainer.getChildren().clear();
            final Button addRowButton = getAddRowButton();
            addRowButton.setDisable(operatorComboBox.getValue() == null);
            addBtnContainer.getChildren().add(addRowButton);
        }

        private void removeAddButton() {
            addBtnContainer.getChildren().clear();
        }

        /**
         * Compares identity with the row's final line; when called from the delete handler, the
         * row's layout holds at least this line.
         */
        private boolean isLastLine() {
            final ObservableList<Node> nodesList = predicateRow.getPredicateLinesLayout().getChildren();
            int lastIndex = nodesList.size() - 1;
            return this == nodesList.get(lastIndex);
        }
    }
}
