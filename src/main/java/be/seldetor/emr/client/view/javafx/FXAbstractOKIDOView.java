/*
 * Abstract JavaFX scroll pane that shows the OKIDO rule fields of a contact's current sub-contact
 * and passes user edits on to registered listeners. Callers set the model, OKIDO type and record
 * language, then call attach(), which builds the content through the subclass's buildContent() on
 * first use and hands the view to the ViewManager. setModel swaps the bindings for the contact and
 * its current sub-contact through subclass hooks. refreshOkidoFields removes the existing field
 * bindings and rebuilds one grid per functional subtype, plus one per history subtype when history
 * mode is on. Every field is bidirectionally bound to its rule's free text, and a shared
 * invalidation listener marks the model dirty on each change unless listeners are disabled.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_2;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_35;
import static be.seldetor.javafx.util.FXConstants.PIXELS_400;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_60;
import static be.seldetor.javafx.util.FXConstants.PIXELS_650;
import static be.seldetor.javafx.util.FXTools.buildAddDarkGraphic;
import static be.seldetor.javafx.util.FXTools.scrollToNode;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.AbstractOKIDOView;
import be.seldetor.emr.client.view.AbstractOKIDOViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.EditDynamicTextArea;
import be.seldetor.javafx.controls.EditableTextField;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * Base view for one OKIDO type; T is the listener contract that receives add, edit, change,
 * document and letter events from the controls built here.
 */
public abstract class FXAbstractOKIDOView<T extends AbstractOKIDOViewListener> extends ScrollPane implements AbstractOKIDOView<T> {

    /**
     * A LinkedHashSet ignores a second registration of the same listener and notifies listeners in
     * the order they were added.
     */
    protected final Set<T> listeners = new LinkedHashSet<>();
    /**
     * Every field created by the build methods is recorded here so that unbindExtraFields can
     * detach its listener and binding; unbindExtraFields clears the list.
     */
    protected final List<Node> okidoNodes = new ArrayList<>();
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Validates the current contact. Its messages go to tooltips in the record language.
     */
    protected final FormValidator<FXContact> formValidator;
    protected final ViewManager viewManager;
    protected final Stage root;
    protected final Context context;

    /**
     * Every label, tooltip and collapsible title built here is decorated against this property, so
     * changing the record language affects all of them.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    private final ViewLocation viewLocation;

    private FXContact model;
    private FXSubContact subContact;
    private OKIDOType okidoType;
    /**
     * True when the history subtypes should be rendered in addition to the functional ones; set by
     * addExtraFields.
     */
    private boolean historyFields;
    /**
     * While true, formChangeListener neither marks the model dirty nor notifies listeners.
     */
    private boolean disableListeners;

    /**
     * One shared instance is added to every field's text property, so removeListener in
     * unbindExtraFields can remove it by identity. It does nothing when there is no model or when
     * listeners are disabled.
     */
    protected final InvalidationListener formChangeListener = observable -> {
        if (getModel() != null && areListenersEnabled()) {
            getModel().setDirty(true);
            listeners.forEach(l -> l.onOKIDOFieldChanged(getOkidoType()));
        }
    };
    /**
     * Created lazily and then reused, so subclasses can place these panes in their content before
     * any fields are added to them.
     */
    private VBox functionalFieldsPane;
    private VBox historyFieldsPane;

    public FXAbstractOKIDOView(final Stage root, final ViewManager viewManager, final Context context, final ViewLocation viewLocation) {
        this.root = root;
        this.viewManager = viewManager;
        this.context = context;
        this.viewLocation = viewLocation;

        // The validator is decorated with the record language property before its message target
        // is set to tooltips.
        this.formValidator = I18NControlDecorator
                .I18N(new FormValidator<>(), recordLanguageProperty());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        setFitToWidth(true);
        setPadding(new Insets(PIXELS_35, PIXELS_10, PIXELS_10, PIXELS_10));
        getStyleClass().add("scroll-pane-transparentbg");
    }

    /**
     * init runs first so the view has content when the ViewManager places it. Because init builds
     * only when content is null, attaching again reuses the same content.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, viewLocation);
    }

    @Override
    public void detach() {
        root.requestFocus();
        viewManager.detach(this, viewLocation);
    }

    /**
     * This view never hosts child views; both child operations always throw.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation viewLocation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Re-enables the whole pane, including every field inside it, after disable().
     */
    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final T listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final T listener) {
        listeners.remove(listener);
    }

    /**
     * Existing fields are unbound and both panes are emptied first. The two-argument overload only
     * appends to the functional pane, so skipping this step would duplicate the rows and leave old
     * fields bound to the old rules.
     */
    @Override
    public void refreshOkidoFields(final OKIDOSubType okidoSubType) {
        unbindExtraFields();
        refreshOkidoFields(getSubContact(), okidoSubType);
    }

    protected FXContact getModel() {
        return model;
    }

    /**
     * The old model is unbound before the switch, and its validator state is cleared with
     * auto-validation turned off. The sub-contact then follows the new model. Example: calling
     * setModel(null) after a contact was shown unbinds that contact, sets the sub-contact to null
     * through setSubContact (which unbinds the old one) and then calls collapseExtraFields.
     */
    @Override
    public void setModel(final FXContact model) {
        final FXContact oldModel = this.model;
        if (oldModel != null) {
            unbindProperties(oldModel);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }

        this.model = model;
        setSubContact(model != null ? model.getCurrentSubContact() : null);

        if (model != null) {
            bindProperties(model);
            formValidator.setModel(model);
        }
        else {
            collapseExtraFields();
        }
    }

    /**
     * Hook for subclasses to bind their controls to the contact. It is called only with a non-null
     * model.
     */
    protected void bindProperties(final FXContact model) {
        // empty default implementation
    }

    /**
     * Counterpart of bindProperties, called with the previous model before it is replaced.
     */
    protected void unbindProperties(final FXContact model) {
        // empty default implementation
    }

    protected FXSubContact getSubContact() {
        return subContact;
    }

    /**
     * The old sub-contact is unbound before the new one is bound, so a subclass is never bound to
     * two sub-contacts at once. Passing null only unbinds.
     */
    protected void setSubContact(final FXSubContact subContact) {
        final FXSubContact oldSubContact = this.subContact;
        if (oldSubContact != null) {
            unbindSubContactProperties(oldSubContact);
        }

        this.subContact = subContact;

        if (subContact != null) {
            bindSubContactProperties(subContact);
        }
    }

    protected abstract void bindSubContactProperties(final FXSubContact subContact);

    protected abstract void unbindSubContactProperties(final FXSubContact subContact);

    /**
     * Hook called by setModel when the model becomes null.
     */
    protected void collapseExtraFields() {
        // empty default implementation
    }

    /**
     * Hook called by addAndBindExtraField for each rule of a subtype whose free text is not blank.
     */
    protected void expandCollapsiblePane(final OKIDOSubType okidoSubType) {
        // empty default implementation
    }

    /**
     * Builds the view's content. init calls it only while the pane has no content, so normally
     * once per view.
     */
    protected abstract Node buildContent();

    protected VBox getFunctionalFieldsPane() {
        if (functionalFieldsPane == null) {
            functionalFieldsPane = new VBox(PIXELS_10);
        }
        return functionalFieldsPane;
    }

    protected VBox getHistoryFieldsPane() {
        if (historyFieldsPane == null) {
            historyFieldsPane = new VBox(PIXELS_10);
        }
        return historyFieldsPane;
    }

    /**
     * Stores the history flag before building, because refreshOkidoFields reads it. A null focus
     * target is passed, and since subtypes are compared with ==, it matches no non-null subtype.
     */
    protected void addExtraFields(final FXSubContact subContact, final boolean history) {
        setHistoryFields(history);
        refreshOkidoFields(subContact, null);
    }

    /**
     * Functional rows are added in the order of FUNCTIONAL_TYPES. The history pane is always
     * emptied but refilled only in history mode. Only the subtype equal to subTypeToFocus receives
     * a true focus flag.
     */
    protected void refreshOkidoFields(final FXSubContact subContact, final OKIDOSubType subTypeToFocus) {
        final VBox functionalFieldsPane = getFunctionalFieldsPane();
        OKIDORuleUtils.FUNCTIONAL_TYPES
                .forEach(okidoSubType -> addAndBindExtraField(subContact, functionalFieldsPane, okidoSubType, (okidoSubType == subTypeToFocus)));

        final VBox historyFieldsPane = getHistoryFieldsPane();
        historyFieldsPane.getChildren().clear();
        if (isHistoryFields()) {
            OKIDORuleUtils.HISTORY_TYPES
                    .forEach(okidoSubType -> addAndBindExtraField(subContact, historyFieldsPane, okidoSubType, (okidoSubType == subTypeToFocus)));
        }
    }

    /**
     * Only the last rule of the list gets focus. Example: for rules [a, b, c] with focus true,
     * only c's node requests focus. runLater defers the request until the current pulse has
     * finished adding the node.
     */
    protected void focusOKIDOField(final boolean focus, final List<FXOKIDORule> okidoRules, final FXOKIDORule okidoRule, final Node node) {
        if (focus && okidoRules.indexOf(okidoRule) == okidoRules.size() - 1) {
            Platform.runLater(node::requestFocus);
        }
    }

    /**
     * A click sends onAddNewOKIDORule with this subtype to every registered listener.
     */
    protected TransparentButton buildAddButton(final OKIDOSubType okidoSubType) {
        final TransparentButton addButton = buildAddButton();
        addButton.setOnAction(action -> listeners.forEach(l -> l.onAddNewOKIDORule(okidoSubType)));
        return addButton;
    }

    /**
     * The button is not focus-traversable, so keyboard traversal skips it.
     */
    protected TransparentButton buildAddButton() {
        final TransparentButton addButton = new TransparentButton();
        addButton.setGraphic(buildAddDarkGraphic());
        addButton.setFocusTraversable(false);
        return addButton;
    }

    /**
     * Each field's rule is recovered from its user data, which the build methods set to the
     * FXOKIDORule, and used to undo the bidirectional text binding. After that the node list and
     * both panes are emptied.
     */
    protected void unbindExtraFields() {

        okidoNodes.stream().filter(EditableTextField.class::isInstance)
                .map(EditableTextField.class::cast)
                .forEach(editableTextField -> {
                    editableTextField.textProperty().removeListener(formChangeListener);
                    editableTextField.textProperty().unbindBidirectional(
                            (Property<String>)sync(((FXOKIDORule)editableTextField.getUserData()).freeTextContentProperty()));
                });

        okidoNodes.stream().filter(DynamicTextArea.class::isInstance)
                .map(DynamicTextArea.class::cast)
                .forEach(editableTextField -> {
                    editableTextField.textProperty().removeListener(formChangeListener);
                    editableTextField.textProperty().unbindBidirectional(
                            (Property<String>)sync(((FXOKIDORule)editableTextField.getUserData()).freeTextContentProperty()));
                });

        okidoNodes.clear();

        getFunctionalFieldsPane().getChildren().clear();
        getHistoryFieldsPane().getChildren().clear();
    }

    /**
     * Two-column grid: the label column takes a third of the width and is right-aligned, and the
     * field column takes two thirds and is left-aligned.
     */
    protected GridPane buildGridPane() {
        final ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(33);
        columnConstraint1.setHalignment(HPos.RIGHT);
        final ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(66);
        columnConstraint2.setHalignment(HPos.LEFT);

        final GridPane gridPane = new GridPane();
        gridPane.setHgap(PIXELS_20);
        gridPane.setPadding(new Insets(PIXELS_10));
        gridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
        return gridPane;
    }

    /**
     * The rule is stored as user data so unbindExtraFields can find it again. The edit button
     * first pulls focus onto this pane and then reports onEditPressed. The extra info shows the
     * rule's severity text. Losing focus in the inner text field reports
     * onFreeTextOKIDORuleChanged.
     */
    protected EditableTextField buildEditableTextField(final FXOKIDORule okidoRule) {
        final EditableTextField editableTextField = new EditableTextField();
        editableTextField.setPrefWidth(PIXELS_400);
        editableTextField.setMaxWidth(PIXELS_400);
        editableTextField.setUserData(okidoRule);

        editableTextField.setOnEditButtonPressed(action -> {
            requestFocus();
            listeners.forEach(l -> l.onEditPressed(okidoRule));
        });
        editableTextField.extraInfoProperty().bind(createSeverityStringBinding(okidoRule));
        editableTextField.textProperty().bindBidirectional(sync(okidoRule.freeTextContentProperty()));
        editableTextField.textProperty().addListener(formChangeListener);
        editableTextField.getTextField().focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                listeners.forEach(l -> l.onFreeTextOKIDORuleChanged(okidoRule));
            }
        });

        okidoNodes.add(editableTextField);
        return editableTextField;
    }

    /**
     * Has the same wiring as buildEditableTextField. addAndBindExtraField uses it when
     * OKIDORuleUtils.isICFRule accepts the subtype.
     */
    protected EditableTextField buildICFCodedField(final FXOKIDORule okidoRule) {
        final EditableTextField editableTextField = new EditableTextField();
        editableTextField.setPrefWidth(PIXELS_400);
        editableTextField.setMaxWidth(PIXELS_400);
        editableTextField.setUserData(okidoRule);

        editableTextField.setOnEditButtonPressed(action -> {
            requestFocus();
            listeners.forEach(l -> l.onEditPressed(okidoRule));
        });
        editableTextField.extraInfoProperty().bind(createSeverityStringBinding(okidoRule));
        editableTextField.textProperty().bindBidirectional(sync(okidoRule.freeTextContentProperty()));
        editableTextField.textProperty().addListener(formChangeListener);
        editableTextField.getTextField().focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                listeners.forEach(l -> l.onFreeTextOKIDORuleChanged(okidoRule));
            }
        });

        okidoNodes.add(editableTextField);
        return editableTextField;
    }

    /**
     * A plain area with no edit button or severity info. The focus-lost notification is attached
     * to the area itself rather than to an inner field.
     */
    protected DynamicTextArea buildDynamicTextArea(final FXOKIDORule okidoRule) {
        final DynamicTextArea dynamicTextArea = new DynamicTextArea();
        dynamicTextArea.setPrefWidth(PIXELS_400);
        dynamicTextArea.setMaxWidth(PIXELS_400);
        dynamicTextArea.setMinHeight(PIXELS_60);
        dynamicTextArea.setUserData(okidoRule);
        dynamicTextArea.textProperty().bindBidirectional(sync(okidoRule.freeTextContentProperty()));
        dynamicTextArea.textProperty().addListener(formChangeListener);
        dynamicTextArea.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                listeners.forEach(l -> l.onFreeTextOKIDORuleChanged(okidoRule));
            }
        });

        okidoNodes.add(dynamicTextArea);
        return dynamicTextArea;
    }

    /**
     * Wired like the editable text field, but focus loss is observed on the inner text field,
     * which also gets the editable-textfield style class.
     */
    protected EditDynamicTextArea buildEditableTextArea(final FXOKIDORule okidoRule) {
        final EditDynamicTextArea editDynamicTextArea = new EditDynamicTextArea();
        editDynamicTextArea.setPrefWidth(PIXELS_400);
        editDynamicTextArea.setMaxWidth(PIXELS_400);
        editDynamicTextArea.setMinHeight(PIXELS_60);
        editDynamicTextArea.setUserData(okidoRule);

        editDynamicTextArea.setOnEditButtonPressed(action -> {
            requestFocus();
            listeners.forEach(l -> l.onEditPressed(okidoRule));
        });
        editDynamicTextArea.extraInfoProperty().bind(createSeverityStringBinding(okidoRule));
        editDynamicTextArea.textProperty().bindBidirectional(sync(okidoRule.freeTextContentProperty()));
        editDynamicTextArea.textProperty().addListener(formChangeListener);
        editDynamicTextArea.getTextField().getStyleClass().add("editable-textfield");
        editDynamicTextArea.getTextField().focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                listeners.forEach(l -> l.onFreeTextOKIDORuleChanged(okidoRule));
            }
        });

        okidoNodes.add(editDynamicTextArea);
        return editDynamicTextArea;
    }

    protected Node buildFormFieldLabel(final String labelText) {
        return buildFormFieldLabel(labelText, Pos.CENTER_RIGHT);
    }

    /**
     * Top alignments get a small top inset; all other alignments get no padding.
     */
    protected Node buildFormFieldLabel(final String labelText, final Pos alignment) {
        final Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        final HBox hBox = new HBox(label);
        hBox.setAlignment(alignment);

        if (alignment == Pos.TOP_RIGHT || alignment == Pos.TOP_LEFT || alignment == Pos.TOP_CENTER) {
            hBox.setPadding(new Insets(PIXELS_2, 0.0, 0.0, 0.0));
        }

        return hBox;
    }

    /**
     * The label text is derived from the subtype through the decorator and is always
     * right-aligned.
     */
    protected Node buildFormFieldLabel(final OKIDOSubType okidoSubType) {
        final Label label = I18NControlDecorator.I18N(new Label(), okidoSubType, recordLanguageProperty());
        final HBox hBox = new HBox(label);
        hBox.setAlignment(Pos.CENTER_RIGHT);
        return hBox;
    }

    protected Language getRecordLanguage() {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    protected boolean areListenersEnabled() {
        return !disableListeners;
    }

    protected void setDisableListeners(final boolean disableListeners) {
        this.disableListeners = disableListeners;
    }

    /**
     * When the pane expands, layout() runs first so the pane's new bounds are current before
     * scrollToNode scrolls this view to it.
     */
    protected CollapsibleTitlePane buildCollapsibleTitlePane(final String textKey) {
        final CollapsibleTitlePane collapsibleTitlePane = I18NControlDecorator.I18N(new CollapsibleTitlePane(), textKey, recordLanguageProperty());
        collapsibleTitlePane.setOnExpand(() -> {
            layout();
            scrollToNode(this, collapsibleTitlePane);
        });
        return collapsibleTitlePane;
    }

    /**
     * Rebuilds the line list from scratch. Each letter of this view's OKIDO type gets a line with
     * an icon, a title, an edit button (left out when the letter's eForm type is MOBILE-SCANNER),
     * a delete button and a visualize button. Each button forwards to the listeners.
     */
    protected void renderDocumentInfo(final FXSubContact subContact, final VBox documentLines) {
        documentLines.getChildren().clear();

        subContact.getSubContactItems().stream()
                .filter(FXLetter.class::isInstance)
                .map(FXLetter.class::cast)
                .filter(letter -> letter.getOkidoType() == getOkidoType())
                .forEach(letter -> {
                    final HBox line = new HBox(PIXELS_5);
                    line.setAlignment(Pos.CENTER_LEFT);
                    // Binding managed to visible means a line hidden elsewhere also stops taking
                    // up layout space.
                    line.managedProperty().bind(line.visibleProperty());

                    Label iconLabel = new Label();
                    iconLabel.getStyleClass().add("contact-details-create-letters-button");
                    line.getChildren().add(iconLabel);

                    PermanentTooltipLabel title = new PermanentTooltipLabel(letter.getFreeTextContent());
                    title.setMaxWidth(PIXELS_650);

                    line.getChildren().add(title);

                    if (!StringUtils.equals(letter.getEFormType(), "MOBILE-SCANNER")) {
                        final TransparentButton editButton = new TransparentButton();
                        editButton.getStyleClass().add("edit-button");
                        editButton.setOnAction(action -> listeners.forEach(l -> l.onDocumentEdit(letter)));
                        line.getChildren().add(editButton);
                    }

                    final TransparentButton deleteButton = new TransparentButton();
                    deleteButton.getStyleClass().add("delete-button");
                    deleteButton.setOnAction(event -> listeners.forEach(l -> l.onLetterRemoved(letter, subContact)));
                    line.getChildren().add(deleteButton);

                    final TransparentButton printDocButton = new TransparentButton();
                    printDocButton.getStyleClass().add("search-button");
                    printDocButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Exportview.visualize", recordLanguageProperty()));
                    printDocButton.setOnAction(action -> listeners.forEach(l -> l.onDocumentPrint(letter)));
                    line.getChildren().add(printDocButton);

                    documentLines.getChildren().add(line);
                });
    }

    /**
     * The binding is invalidated whenever the severity or the severity free text changes, and it
     * recomputes its text through OKIDORuleUtils.getSeverityAsText.
     */
    protected StringBinding createSeverityStringBinding(final FXOKIDORule okidoRule) {
        return new StringBinding() {
            {
                bind(sync(okidoRule.severityProperty()), sync(okidoRule.severityFreeTextProperty()));
            }

            @Override
            protected String computeValue() {
                return OKIDORuleUtils.getSeverityAsText(okidoRule);
            }
        };
    }

    private void init() {
        if (this.getContent() == null) {
            this.setContent(buildContent());
        }
    }

    /**
     * Builds one grid for a subtype with one row per rule. Example: with three rules, rows 0 to 2
     * are added, the label is visible only on row 0 and the add button only on row 2. With no
     * rules, an empty grid is still appended and shows no add button.
     */
    private void addAndBindExtraField(final FXSubContact subContact, final VBox fieldsPane, final OKIDOSubType okidoSubType,
                                      final boolean focusOnLastField) {
        final GridPane row = buildGridPane();

        final List<FXOKIDORule> okidoRules = OKIDORuleUtils.findOKIDORulesForSubType(subContact, getOkidoType(), okidoSubType);

        int rowIndex = 0;
        for (final FXOKIDORule okidoRule : okidoRules) {

            final Node textNode;
            if (OKIDORuleUtils.isICFRule(okidoSubType)) {
                textNode = buildICFCodedField(okidoRule);
            }
            else {
                textNode = buildEditableTextField(okidoRule);
            }

            final TransparentButton addButton = buildAddButton(okidoSubType);
            // Visibility is decided by list position, so the first and last checks depend on the
            // order that findOKIDORulesForSubType returns.
            final int currentOkidoRuleIndex = okidoRules.indexOf(okidoRule);
            addButton.setVisible(currentOkidoRuleIndex == okidoRules.size() - 1);

            final Node formFieldLabel = buildFormFieldLabel(okidoSubType);
            formFieldLabel.setVisible(currentOkidoRuleIndex == 0);

            final HBox hBox = new HBox(PIXELS_5, textNode, addButton);
            hBox.setAlignment(Pos.CENTER_LEFT);

            row.addRow(rowIndex++, formFieldLabel, hBox);

            if (StringUtils.isNotBlank(okidoRule.getFreeTextContent())) {
                expandCollapsiblePane(okidoSubType);
            }

            focusOKIDOField(focusOnLastField, okidoRules, okidoRule, textNode);
        }

        fieldsPane.getChildren().add(row);
    }

    /**
     * Stays null until setOkidoType is called; rule lookup, change notifications and letter
     * filtering all use this value.
     */
    private OKIDOType getOkidoType() {
        return okidoType;
    }

    @Override
    public void setOkidoType(OKIDOType okidoType) {
        this.okidoType = okidoType;
    }

    private boolean isHistoryFields() {
        return historyFields;
    }

    private void setHistoryFields(final boolean historyFields) {
        this.historyFields = historyFields;
    }
}
