/*
 * Base JavaFX grid view for one section of a sub-contact, which shows each FXSOEPRule as an
 * editable line: a text field, a text area, or a multi-line clinical-label code component.
 * setModel unbinds the previous FXSubContact and then calls the abstract bindProperties, where
 * subclasses build lines with the protected builders here. Every binding, focus listener and code
 * component a builder creates is recorded in the shared maps, so unbindProperties can undo it all
 * before the next model is bound. Edits mark the model dirty, and losing focus turns that flag
 * into a single onSubContactItemChanged call to the registered SubContactSectionViewListeners.
 * Code-component callbacks are forwarded to those same listeners, keyed by the SOEP rule behind
 * the component.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.SubContactSectionView;
import be.seldetor.emr.client.view.SubContactSectionViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXCodedSOEPRuleAdapter;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.IconTextArea;
import be.seldetor.javafx.controls.IconTextField;
import be.seldetor.javafx.controls.IconTextInput;
import be.seldetor.javafx.controls.MultiChoiceMenu;
import be.seldetor.javafx.controls.MultiChoiceMenuBuilder;
import be.seldetor.javafx.controls.MultiLinesDropup;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.SetChangeListener;
import javafx.collections.WeakSetChangeListener;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.Clipboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * Lays the section out as a GridPane with four column constraints. It acts as the
 * CodeComponentListener of every code component it builds, and subclasses supply the container of
 * lines through getItemLines.
 */
public abstract class FXAbstractSubContactSectionView extends GridPane implements SubContactSectionView, CodeComponentListener, NodeID {
    /**
     * Validation path under which every line's input is registered in its item's FormValidator; it
     * is also the path used for lines added by the add button or by Enter.
     */
    protected static final String FREE_TEXT_CONTENT_PATH = "freeTextContent";
    /**
     * Minimum line height in ems, converted to pixels through FXTools.scaleEmsToScreen wherever it
     * is applied.
     */
    protected static final double TEXT_FIELD_HEIGHT = 2.33;

    /**
     * Maximum number of suggestions a code component's dropup shows, applied in
     * buildICPC2CodeLine.
     */
    protected static final int DROPUP_LIMIT = 6;
    private static final Logger LOG = Logger.getLogger(FXAbstractSubContactSectionView.class.getName());
    /**
     * Maximum height in ems of the wrapper built by buildClipContainer.
     */
    private static final double EXTRA_COMPONENT_HEIGHT = 2.5;

    protected final Stage root;
    protected final Context context;
    protected final ViewManager viewManager;
    protected final AccessManager accessManager;

    /**
     * Each key is bound bidirectionally to its value; unbindProperties walks this map to undo
     * those bindings when the model changes.
     */
    protected final Map<Property, Property> propertiesToUnbindBidirectional = new HashMap<>();
    /**
     * Properties bound one way (visibility and action handlers of link and copy buttons); they are
     * unbound and forgotten in unbindProperties.
     */
    protected final Set<Property<?>> propertiesToUnbind = new HashSet<>();
    /**
     * Code component built for each SOEP rule. Keys are held weakly, so an entry can vanish once
     * nothing else references the rule. findCodeComponentForSOEPRule and getCurrentSoepRule search
     * it in both directions.
     */
    protected final Map<FXSOEPRule, FXAbstractCodeComponent<?>> codeDropups = new WeakHashMap<>();
    /**
     * Focus property of each text control mapped to the listener that flushes dirty state. detach
     * fires these listeners by hand, and unbindProperties removes them.
     */
    protected final Map<ObservableBooleanValue, ChangeListener<Boolean>> focusChangeListeners = new HashMap<>();

    /**
     * Language that labels, validators and code-component texts are bound to; when it changes,
     * every I18N binding built from recordLanguageProperty recomputes.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Rule-to-line index, filled by addSOEPRule. It is used to remove a rule's line, and its
     * emptiness decides whether a new text line gets a delete button.
     */
    private final Map<FXSOEPRule, Node> soepRuleLines = new HashMap<>();
    /**
     * One FormValidator per sub-contact item, created lazily. It is cleared on every setModel, so
     * validators never outlive the model they were built for.
     */
    private final Map<FXSubContactItem, FormValidator<FXSubContactItem>> itemFormValidators = new HashMap<>();
    /**
     * Insertion-ordered and free of duplicates, so each listener is notified once, in the order it
     * was added.
     */
    private final Set<SubContactSectionViewListener> listeners = new LinkedHashSet<>();

    private FXSubContact model;

    /**
     * Marks the model dirty when text changes to a non-empty value, or when a non-null old value
     * changes. Example: null to "" leaves the flag alone (the first test excludes "", the second
     * needs a non-null old value), while "a" to "b" and "a" to "" both set it. Text inputs attach
     * it through WeakChangeListener, which works because this field keeps the listener strongly
     * reachable for the view's lifetime.
     */
    protected final ChangeListener<String> contactFormChangeListener = ((property, oldValue, newValue) -> {
        if (!"".equals(newValue) && newValue != null && !newValue.equals(oldValue)) {
            setDirty();
        } else if ((oldValue != null) && !oldValue.equals(newValue)) {
            setDirty();
        }
    });

    /**
     * Runs onSubContactItemsChanged on the JavaFX thread. When a change arrives from another
     * thread, the same callback is re-queued with Platform.runLater, so line nodes are only ever
     * touched on the FX thread.
     */
    private final SetChangeListener<FXSubContactItem> subContactItemsSetChangeListener = new SetChangeListener<>() {
        @Override
        public void onChanged(final SetChangeListener.Change<? extends FXSubContactItem> change) {
            if (Platform.isFxApplicationThread()) {
                onSubContactItemsChanged(change);
            } else {
                Platform.runLater(() -> this.onChanged(change));
            }
        }
    };

    /**
     * Only root is checked for null; context, viewManager and accessManager are stored as given.
     */
    public FXAbstractSubContactSectionView(final Stage root, final Context context, final ViewManager viewManager, final AccessManager accessManager) {
        super();
        if (root == null) {
            throw new IllegalArgumentException("root window cannot be null");
        }

        this.root = root;
        this.context = context;
        this.viewManager = viewManager;
        this.accessManager = accessManager;
    }

    @Override
    public void done() {
        // Re-enables the whole section; the grid and all of its lines follow the disabled state of
        // this pane.
        setDisable(false);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Sections hold no child views; both child operations reject every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detach() {
        // notify the focus listeners of focused inputs as if the focus was lost
        for (Map.Entry<ObservableBooleanValue, ChangeListener<Boolean>> listenerEntry : focusChangeListeners.entrySet()) {
            // Each focus listener is called with (true, false) only for inputs that still hold
            // focus. Any pending dirty edit is then reported to the listeners, as it would be on a
            // real focus loss, before the view goes away.
            boolean isFocused = listenerEntry.getKey().get();
            if (isFocused) {
                listenerEntry.getValue().changed(listenerEntry.getKey(), isFocused, !isFocused);
            }
        }
    }

    public FXSubContact getModel() {
        return model;
    }

    @Override
    public void setModel(final FXSubContact subContact) {
        // unbind previous model if needed
        if (model != null) {
            // Unbinding has to happen while the old model is still in place, because
            // unbindProperties clears components and bindings that point into it.
            unbindProperties(model);
        }

        // Validators are keyed by items of the old model, so they are dropped even when the new
        // model is null.
        itemFormValidators.clear();

        // update the internal model
        model = subContact;

        // bind the new model if needed
        if (subContact != null) {
            // A null model leaves the view empty: the old bindings are gone and nothing new is
            // bound.
            bindProperties(subContact);
        }
    }

    public boolean isDirty() {
        FXSubContact model = getModel();
        // False when no model is set; otherwise it reads the sub-contact's own flag, not the
        // parent contact's.
        return model != null && model.getDirty();
    }

    public void setDirty() {
        FXSubContact model = getModel();
        if (model != null) {
            // Dirtiness spreads upward: the sub-contact and its owning contact are both flagged.
            // resetDirty clears only the sub-contact.
            model.setDirty(true);
            model.getContact().setDirty(true);
        }
    }

    public void resetDirty() {
        FXSubContact model = getModel();
        if (model != null) {
            model.setDirty(false);
        }
    }

    @Override
    public void focusOnSOEPRuleField(final FXSOEPRule soepRule) {
        // Does nothing when no code component matches the rule, so rules shown as plain text lines
        // cannot be focused through this method.
        FXAbstractCodeComponent<?> codeComponent = findCodeComponentForSOEPRule(soepRule);
        if (codeComponent == null) {
            return;
        }
        codeComponent.getDropup().requestFocus();
    }

    @Override
    public FormValidator<FXSubContactItem> getFormValidator(final FXSubContactItem subContactItem) {
        // Lazily creates a validator for an item that has none yet. It shows messages as tooltips,
        // follows the record language, and is cached until the next setModel.
        if (!itemFormValidators.containsKey(subContactItem)) {
            FormValidator<FXSubContactItem> formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            formValidator.setModel(subContactItem);

            itemFormValidators.put(subContactItem, formValidator);
        }

        return itemFormValidators.get(subContactItem);
    }

    @Override
    public boolean validateSubContactSection() {
        // The |= keeps every validator running instead of stopping at the first failure, so each
        // invalid field gets its tooltip. The result is true only when all of them pass, and also
        // when there are none.
        boolean invalid = false;

        for (FormValidator<FXSubContactItem> formValidator : itemFormValidators.values()) {
            invalid |= !formValidator.validate();
        }

        return !invalid;
    }

    @Override
    public void setClinicalLabelSearchResponse(FXSOEPRule soepRule,
                                               ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        // Search results are delivered only to the code component that belongs to the rule; for an
        // unknown rule the response is dropped.
        FXAbstractCodeComponent<?> codeComponent = findCodeComponentForSOEPRule(soepRule);
        if (codeComponent == null) {
            return;
        }

        codeComponent.setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    @Override
    public void clinicalLabelQuickSearch(FXAbstractCodeComponent<?> sender, String key) {
        FXCodedItem codedItem = sender.getCodedItem();
        // Only code components wrapping a SOEP rule take part in quick search; other coded items
        // are ignored.
        if (codedItem instanceof FXCodedSOEPRuleAdapter) {
            FXSOEPRule soepRule = ((FXCodedSOEPRuleAdapter) codedItem).getSoepRule();
            listeners.forEach(l -> l.onClinicalLabelDescriptionSearch(soepRule, key));
        }
    }

    @Override
    public void onSelectThesaurus(FXCodedItem codedItem) {
        if (codedItem instanceof FXCodedSOEPRuleAdapter) {
            // Assertions only run when they are enabled in the JVM; they check that a code
            // component exists before one can report a thesaurus request.
            assert !codeDropups.isEmpty();

            FXSOEPRule soepRule = ((FXCodedSOEPRuleAdapter) codedItem).getSoepRule();

            // Listeners hear about the rule only while this view still has a component for it,
            // matched by identity, local id or id.
            FXAbstractCodeComponent<?> codeComponent = findCodeComponentForSOEPRule(soepRule);
            if (codeComponent == null) {
                return;
            }

            listeners.forEach(l -> l.onSelectThesaurus(soepRule));
        }
    }

    @Override
    public void onICPC2CodeSelection(FXCodedItem codedItem) {
        if (codedItem instanceof FXCodedSOEPRuleAdapter) {
            assert !codeDropups.isEmpty();

            FXSOEPRule soepRule = ((FXCodedSOEPRuleAdapter) codedItem).getSoepRule();

            // Unlike the thesaurus path, this lookup is an exact key match in codeDropups.
            FXAbstractCodeComponent<?> codeComponent = codeDropups.get(soepRule);
            if (codeComponent == null) {
                return;
            }

            listeners.forEach(l -> l.onICPC2CodeSelection(soepRule));
        }
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments, List<FXLibraryDocumentData> patientGuidelines) {
        // Library documents are forwarded unchanged to every listener, in registration order.
        listeners.forEach(l -> l.openAssociatedLibraryDocuments(libraryDocuments, patientGuidelines));
    }

    @Override
    public void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> libraryDocuments, FXSOEPRule soepRule) {
        // Documents and guidelines land on the component that belongs to the rule; results for a
        // rule that has no component are discarded.
        FXAbstractCodeComponent<?> codeComponent = findCodeComponentForSOEPRule(soepRule);
        if (codeComponent == null) {
            return;
        }

        codeComponent.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
    }

    @Override
    public void setPatientGuidelines(List<FXLibraryDocumentData> guidelines, FXSOEPRule soepRule) {
        FXAbstractCodeComponent<?> codeComponent = findCodeComponentForSOEPRule(soepRule);
        if (codeComponent == null) {
            return;
        }

        codeComponent.setPatientGuidelines(guidelines);
    }

    @Override
    public void onMoreResultsClicked(FXAbstractCodeComponent<?> sender, String text) {
        // The sender is mapped back to its rule, which is null if the component is not registered,
        // before the listeners are notified.
        FXSOEPRule rule = getCurrentSoepRule(sender);
        listeners.forEach(l -> l.onMoreResults(rule, text));
    }

    @Override
    public void onCEBAMLinkClicked(FXCodedItem codedItem) {
        // The current record language is passed along so listeners can open the link in that
        // language.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, getRecordLanguage()));
    }

    @Override
    public void onDeleteLine(FXAbstractCodeComponent<?> item) {
        // Removes the deleted component's line from the container and from the rule index before
        // notifying the listeners.
        FXSOEPRule rule = getCurrentSoepRule(item);
        getItemLines().getChildren().remove(soepRuleLines.get(rule));
        soepRuleLines.remove(rule);

        listeners.forEach(l -> l.onDeleteLine(rule));
    }

    @Override
    public Node configureFocusTraversalFlow(final Node previousNode) {
        // When the section has no lines, previousNode is returned unchanged, so the caller's focus
        // chain passes straight over this section.
        if (getItemLines() != null && !getItemLines().getChildren().isEmpty()) {
            List<Node> lines = getItemLines().getChildren();

            Node firstFocusNode = getFirstFocusNode();
            // Links the previous section's last input to this section's first input, in both
            // directions, before chaining the lines themselves.
            configureFocusTraversalFlow(previousNode, firstFocusNode);

            // Returns the last focusable input so the next section can continue the chain from
            // there.
            return configureFocusTraversalFlow(lines);
        }

        return previousNode;
    }

    @Override
    public Node getFirstFocusNode() {
        if (getItemLines() != null && !getItemLines().getChildren().isEmpty()) {
            // Only HBox lines count, and only their first child is checked; the first line that
            // yields a text control wins, otherwise the result is null.
            for (Node line : getItemLines().getChildren()) {
                if (line instanceof HBox) {
                    HBox box = (HBox) line;

                    Node node = box.getChildren().get(0);
                    Node textNode = getTextNode(node);

                    if (textNode != null) {
                        return textNode;
                    }
                }
            }
        }

        return null;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public String toString() {
        // Adds the concrete subclass name in front of the GridPane description so log output shows
        // which section it is.
        return this.getClass().getSimpleName() + " : " + super.toString();
    }

    /**
     * Four columns: two of fixed width (at least 9.5 ems each), a third that takes all spare
     * width, and a fourth of at least 15 ems that never grows.
     */
    protected void initConstraints(GridPane pane) {
        pane.getStyleClass().add("contact-details-gridpane");

        // configure constraints
        ColumnConstraints first = new ColumnConstraints();
        first.setHgrow(Priority.NEVER);
        first.setMinWidth(FXTools.scaleEmsToScreen(9.5));

        ColumnConstraints second = new ColumnConstraints();
        second.setHgrow(Priority.NEVER);
        second.setMinWidth(FXTools.scaleEmsToScreen(9.5));

        ColumnConstraints third = new ColumnConstraints();
        third.setHgrow(Priority.ALWAYS);

        ColumnConstraints fourth = new ColumnConstraints();
        fourth.setHgrow(Priority.NEVER);
        fourth.setMinWidth(FXTools.scaleEmsToScreen(15.0));

        pane.getColumnConstraints().addAll(first, second, third, fourth);
    }

    protected void init() {
        // Subclasses call this to apply the column layout to the section itself.
        initConstraints(this);
    }

    protected void bindProperties(final FXSubContact subContact) {
        // bind new properties
        bindProperties(subContact.getSubContactItems());
        // The weak wrapper lets the model drop this listener once the view is gone. The field
        // keeps the inner listener alive for as long as the view exists.
        subContact.subContactItemsProperty().addListener(new WeakSetChangeListener<>(subContactItemsSetChangeListener));

        // important: need to resize size to height given child widths
        this.autosize();
    }

    /**
     * Bind child property or representation of child properties.
     *
     * @param subContactItems the {@link be.seldetor.emr.dto.javafx.FXSubContactItem} at the root section component
     */
    protected abstract void bindProperties(final Collection<FXSubContactItem> subContactItems);

    /**
     * Unbind all properties.
     */
    protected void unbindProperties(final FXSubContact subContact) {
        // Each component's coded item is cleared first, so no component keeps pointing at a rule
        // of the old model. After that, both line indexes are emptied.
        for (FXAbstractCodeComponent<?> codeDropup : codeDropups.values()) {
            codeDropup.setCodedItem((FXCodedItem) null);
        }

        codeDropups.clear();
        soepRuleLines.clear();

        // remove focus listeners
        focusChangeListeners.forEach((key, value) -> key.removeListener(value));
        focusChangeListeners.clear();

        // One-way bindings (button visibility and actions) are released; the bound properties keep
        // their last values.
        propertiesToUnbind.forEach(property -> property.unbind());
        propertiesToUnbind.clear();

        // Each recorded pair is unbound in the same direction it was bound, which releases the
        // link between the control text and the model property.
        propertiesToUnbindBidirectional.forEach((key, value) -> key.unbindBidirectional(value));
        propertiesToUnbindBidirectional.clear();
    }

    protected void onSubContactItemsChanged(final SetChangeListener.Change<? extends FXSubContactItem> change) {
        // Only removals are handled here. getElementRemoved is null for a pure addition, and
        // additions are left to the code that created the new item.
        FXSubContactItem removedItem = change.getElementRemoved();
        if (removedItem instanceof FXSOEPRule) {
            FXSOEPRule removedSOEPRule = (FXSOEPRule) removedItem;
            // A removed rule with no recorded line (for example one built outside addSOEPRule) is
            // ignored.
            Node line = soepRuleLines.get(removedSOEPRule);
            if (line != null) {
                // The line is taken out of whatever VBox currently holds it, which is assumed to
                // be a VBox.
                VBox container = (VBox) line.getParent();
                container.getChildren().remove(line);
                soepRuleLines.remove(removedSOEPRule);

                SOEPRuleType removedType = removedSOEPRule.getType();
                // When the last rule of a type is removed, an empty rule of that type is created
                // in the model and bound right away, so every type shown keeps at least one line.
                if (!hasSOEPRuleWithType(removedType)) {
                    FXSubContactItem soepRule = SubContactBehaviourHelper.addNewSOEPRule(getModel(), removedType);
                    bindProperties(Collections.singleton(soepRule));
                }
            }
        } else if (removedItem != null) {
            // Other removed items go to the overridable hook, which does nothing unless a subclass
            // overrides it.
            removeSubContactItem(removedItem);
        }
    }

    protected AccessAttributes createAccessAttributes(final ModuleDomainEnum moduleDomain, final CRUDType... crudTypes) {
        // Builds the attributes that describe a module domain and the CRUD operations to check,
        // for use with the access manager.
        return new AccessAttributesBuilder().moduleDomain(moduleDomain).crudTypes(crudTypes).build();
    }

    protected VBox buildSOEPLabel(final String textKey) {
        // Same label without an explicit node id.
        return buildSOEPLabel(textKey, null);
    }

    protected TransparentButton buildAddNewLineButton(final VBox linesContainer, final SOEPRuleType type) {
        TransparentButton addNewLineButton = new TransparentButton();
        addNewLineButton.setGraphic(FXTools.buildAddDarkGraphic());
        addNewLineButton.setMaxWidth(Double.MAX_VALUE);
        // The bottom padding of 3.5 ems keeps a gap below the button.
        addNewLineButton.setPadding(new Insets(0.0, 0.0, FXTools.scaleEmsToScreen(3.5), 0.0));

        addNewLineButton.setOnAction(event -> {
            // The new rule is added to the model first, so the line built next is bound to a rule
            // that already belongs to the sub-contact.
            FXSOEPRule soepRule = SubContactBehaviourHelper.addNewSOEPRule(getModel(), type);

            Node line;
            // OBJECTIVE and SUBJECTIVE rules get a multi-line text area; every other type gets a
            // single-line text field.
            switch (type) {
                case OBJECTIVE:
                case SUBJECTIVE:
                    line = buildTextAreaLine(soepRule, soepRule.freeTextContentProperty(), FREE_TEXT_CONTENT_PATH, null);
                    break;
                default:
                    line = buildTextFieldLine(soepRule, soepRule.freeTextContentProperty(), FREE_TEXT_CONTENT_PATH, null);
            }

            // The line has to be in the container before addSOEPRule computes its id, because the
            // id is derived from the parent chain.
            addSOEPRule(soepRule, linesContainer, line);

            // The argument true asks listeners to rebuild the focus traversal chain so that it
            // takes in the new line.
            listeners.forEach(l -> l.onConfigureFocusTraversalFlow(true));

            // give focus to the new line later on the FX thread
            Platform.runLater(() -> ((Node) line.getUserData()).requestFocus());
        });
        // A random UUID is added to the type so that several add buttons for the same type still
        // get distinct ids.
        addNewLineButton.setId("CONTACTDETAILS_ADDLINE_" + type + UUID.randomUUID());

        return addNewLineButton;
    }

    protected Node buildTextAreaLine(final FXSOEPRule item, final StringProperty bindTo, final String validationPath, final String promptText) {
        // add free text content area
        IconTextArea textAreaLine = new IconTextArea();
        textAreaLine.setMinHeight(FXTools.scaleEmsToScreen(TEXT_FIELD_HEIGHT));

        // add keylistener to support pasting into the text area
        TextArea textArea = textAreaLine.getTextArea();
        textArea.setMinHeight(FXTools.scaleEmsToScreen(TEXT_FIELD_HEIGHT));
        // An event filter runs before the text area's own key handling, which lets the paste and
        // Shift+Enter cases be taken over completely.
        textArea.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            // intercept ctrl-v and handle the paste here
            if (event.getCode() == KeyCode.V && event.isShortcutDown()) {
                // Ctrl+V, or Cmd+V on macOS, is handled by handleCopyPasteIntoTextArea, which
                // consumes the event.
                handleCopyPasteIntoTextArea(textArea, event);
            } else if (event.getCode() == KeyCode.ENTER && event.isShiftDown()) {
                // forward Shift+Enter to the enclosing text area line
                Event parentEvent = event.copyFor(textAreaLine, textAreaLine);
                textAreaLine.fireEvent(parentEvent);

                // consume the event so the text area does not handle it as well
                event.consume();
            }
        });

        // Text areas share the text-field setup: model binding, validation, delete button, sharing
        // and focus handling.
        return configureTextInputLine(item, textAreaLine, bindTo, validationPath, promptText);
    }

    protected Node buildTextFieldLine(final FXSOEPRule item, final StringProperty bindTo, final String validationPath, final String promptText) {
        // add free text content field
        IconTextField textField = buildIconTextField();

        // Shareable by default, through the five-argument configureTextInputLine.
        return configureTextInputLine(item, textField, bindTo, validationPath, promptText);
    }

    protected Node buildTextFieldLine(final FXSOEPRule item, final StringProperty bindTo, final String validationPath, final String promptText, final boolean shareable) {
        // add free text content field
        IconTextField textField = buildIconTextField();

        // With shareable false, the icon button is hidden instead of turning into a copy button.
        return configureTextInputLine(item, textField, bindTo, validationPath, promptText, shareable);
    }

    protected void addSOEPRule(FXSOEPRule soepRule, final VBox linesContainer, Node line) {
        // add to internal
        linesContainer.getChildren().add(line);

        //add id
        computeId((Node) line.getUserData());

        // The line is only indexed after it is in its container and has an id; deleting the rule
        // later removes it through this entry.
        soepRuleLines.put(soepRule, line);
    }

    /**
     * Compute id based on given node by computing the parent recursively.
     */
    protected void computeId(final Node node) {
        // Nodes without a parent get no id.
        Parent parent = node.getParent();

        if (parent != null) {
            // if parent id is empty, recurse
            if (StringUtils.isEmpty(parent.getId())) {
                computeId(parent);
            }

            // compute id suffix
            int index = parent.getChildrenUnmodifiable().indexOf(node);
            String id = new StringBuilder(parent.getId()).append('-').append(index).toString();
            node.setId(id);
        }
    }

    protected HBox buildAddNewLineButtonContainer(final TransparentButton button) {
        // An inner HBox holds the button at the bottom-left and an outer HBox centres it
        // vertically; both are spaced 0.417 ems.
        HBox addButtonBox = new HBox(FXTools.scaleEmsToScreen(0.417), button);
        addButtonBox.getStyleClass().add("contact-details-addnewline-button-vbox");
        addButtonBox.setAlignment(Pos.BOTTOM_LEFT);

        final HBox newLineContainer = new HBox(FXTools.scaleEmsToScreen(0.417), addButtonBox);
        newLineContainer.getStyleClass().add("contact-details-addnewline-vbox");
        newLineContainer.setAlignment(Pos.CENTER_LEFT);

        return newLineContainer;
    }

    private HBox buildDeleteLineButtonContainer(final TransparentButton button) {
        // Same two-box structure and style classes as the add-button container, used to hold a
        // delete-line button.
        HBox addButtonBox = new HBox(FXTools.scaleEmsToScreen(0.417), button);
        addButtonBox.getStyleClass().add("contact-details-addnewline-button-vbox");
        addButtonBox.setAlignment(Pos.BOTTOM_LEFT);

        final HBox newLineContainer = new HBox(FXTools.scaleEmsToScreen(0.417), addButtonBox);
        newLineContainer.getStyleClass().add("contact-details-addnewline-vbox");
        newLineContainer.setAlignment(Pos.CENTER_LEFT);

        return newLineContainer;
    }

    protected ClipContainer buildClipContainer(final Node node) {
        ClipContainer container = new ClipContainer(node);
        // Caps the wrapper's height at EXTRA_COMPONENT_HEIGHT ems.
        container.setMaxHeight(FXTools.scaleEmsToScreen(EXTRA_COMPONENT_HEIGHT));
        return container;
    }

    protected void moveNodes(final HBox newParent, final Node... nodes) {
        // Each node is detached from its current Pane parent, if any, and appended to newParent in
        // the order given.
        Stream.of(nodes).forEach(node -> moveNode(newParent, node));
    }

    protected TransparentButton buildAddNewICPC2CodeLineButton(final VBox linesContainer, final SOEPRuleType type) {
        TransparentButton addNewLineButton = new TransparentButton();
        addNewLineButton.setGraphic(FXTools.buildAddDarkGraphic());
        addNewLineButton.setMaxWidth(Double.MAX_VALUE);

        addNewLineButton.setOnAction(event -> {
            // Creates the rule in the model first, then builds and records a code-component line
            // bound to it.
            FXSOEPRule soepRule = SubContactBehaviourHelper.addNewSOEPRule(getModel(), type);

            Node line = buildICPC2CodeLine(soepRule, soepRule.freeTextContentProperty(), FREE_TEXT_CONTENT_PATH);
            addSOEPRule(soepRule, linesContainer, line);

            // The focus chain is rebuilt before focusing, so Tab order already includes the new
            // component.
            listeners.forEach(l -> l.onConfigureFocusTraversalFlow(true));

            // Focus goes to the component found for the new rule through codeDropups, which
            // buildICPC2CodeLine has just filled.
            focusOnSOEPRuleField(soepRule);
        });

        return addNewLineButton;
    }

    protected Node buildICPC2CodeLine(final FXSOEPRule item, final StringProperty bindTo, final String validationPath) {
        // The third constructor argument is passed as false.
        FXMultiLinesCodeComponent codeComponent = new FXMultiLinesCodeComponent(context, root, false);
        // The component's delete button shows or hides together with the delete-line buttons.
        codeComponent.getDeleteButtonVisibleProperty().bind(deleteLineButtonVisibleBinding());

        ((MultiLinesDropup) codeComponent.getDropup()).onSelectedActionProperty().bind(
                new ObjectBinding<>() {
                    {
                        // Depending on the record language makes the selection callback rebuild
                        // whenever the language changes.
                        bind(recordLanguageProperty());
                    }

                    @Override
                    protected Callback<ClinicalLabel, Void> computeValue() {
                        Language language = recordLanguageProperty().getValue();
                        // With no language set there is no selection callback, so picking a
                        // suggestion does nothing until a language is chosen.
                        if (language == null) {
                            return null;
                        }

                        return selected -> {
                            // Choosing a suggestion first clears the component, then stores the
                            // chosen label in the current record language.
                            codeComponent.clear();
                            codeComponent.setSelectedClinicalLabel(selected, language);
                            return null;
                        };
                    }
                }
        );

        // The more-results and end-of-search texts are bound to message keys and follow the record
        // language.
        codeComponent.getDropup().moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
        codeComponent.getDropup().noResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
        ((MultiLinesDropup) codeComponent.getDropup()).setStringConverter(new StringConverter<ClinicalLabel>() {
            @Override
            public ClinicalLabel fromString(String string) {
                // not implemented
                throw new UnsupportedOperationException();
            }

            @Override
            public String toString(ClinicalLabel clinicalLabel) {
                FXCodedItem fxCodedItem = codeComponent.getCodedItem();

                // A suggestion's text depends on the record language and on the gender of the
                // patient reached through the component's coded item, which must therefore be set
                // before suggestions are shown.
                return ParameterCodeUtils.getFormattedClinicalLabelDescription(clinicalLabel,
                        FXAbstractSubContactSectionView.this.getRecordLanguage(),
                        fxCodedItem.getPatient().getPerson().getGender());
            }
        });

        codeComponent.setDropupLimit(DROPUP_LIMIT);
        codeComponent.addListener(this);
        codeComponent.setMoreResultsClickable(true);

        // Two extra controls are added invisible, ahead of the copy button, so the copy button is
        // always the third extra control.
        TransparentButton extraControl1 = new TransparentButton();
        extraControl1.setVisible(false);
        codeComponent.addExtraControl(extraControl1);

        TransparentButton extraControl2 = new TransparentButton();
        extraControl2.setVisible(false);
        codeComponent.addExtraControl(extraControl2);

        // The copy button starts hidden; later its visibility is bound to LinkToSubContactBinding.
        TransparentButton copyButton = new TransparentButton();
        copyButton.setVisible(false);
        copyButton.getStyleClass().add("copy-button");
        codeComponent.addExtraControl(copyButton);

        MultiLinesDropup<ClinicalLabel> dropup = codeComponent.getDropup();
        dropup.getArrowDownButton().setVisible(false);
        // The dropup is sized to 80 percent of the section width and follows it on resize.
        dropup.maxWidthProperty().bind(widthProperty().multiply(.8));
        dropup.prefWidthProperty().bind(widthProperty().multiply(.8));
        // Minimum height matches the text-field lines, so code lines and text lines line up.
        dropup.getTextArea().setMinHeight(FXTools.scaleEmsToScreen(TEXT_FIELD_HEIGHT));

        HBox.setHgrow(codeComponent, Priority.ALWAYS);

        // add to internal for later use
        codeDropups.put(item, codeComponent);

        codeComponent.setCodedItem(new FXCodedSOEPRuleAdapter(item));
        // The component text and the rule property are linked both ways through SyncProperties,
        // and the pair is recorded so unbindProperties can undo it.
        codeComponent.textProperty().bindBidirectional(SyncProperties.sync(bindTo));
        propertiesToUnbindBidirectional.put(codeComponent.textProperty(), SyncProperties.sync(bindTo));
        // The weak wrapper around the shared dirty listener lets the component be collected
        // without removing the listener explicitly.
        codeComponent.textProperty().addListener(new WeakChangeListener<>(contactFormChangeListener));

        FormValidator<FXSubContactItem> formValidator = itemFormValidators.get(item);
        // A validator is created the first time this rule gets a line, with the
        // FREE_TEXT_CONTENT_PATH field registered. After that the field is registered under
        // validationPath as well.
        if (formValidator == null) {
            formValidator = I18NControlDecorator.I18N(new FormValidator<FXSubContactItem>(), recordLanguageProperty());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            formValidator.setModel(item);
            formValidator.registerFormField(FREE_TEXT_CONTENT_PATH, codeComponent.getDropupFormFieldContainer());
            itemFormValidators.put(item, formValidator);
        }
        formValidator.registerFormField(validationPath, codeComponent.getDropupFormFieldContainer());

        HBox line = new HBox(FXTools.scaleEmsToScreen(0.417), codeComponent);

        // userData points at the component's text area, which focus moves and computeId act on.
        line.setUserData(codeComponent.getTextArea());

        TextArea textArea = codeComponent.getTextArea();
        textArea.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            // Shift+Enter moves focus to the next line's input, or, on the last line, adds a rule
            // of the same type together with a new code line.
            if (event.getCode() == KeyCode.ENTER && event.isShiftDown()) {
                List<Node> children = ((Pane) line.getParent()).getChildren();
                int index = children.indexOf(line);

                if (index < children.size() - 1) { //not the last line
                    ((Node) children.get(index + 1).getUserData()).requestFocus();
                } else {
                    // add new line
                    final FXSOEPRule soepRule = SubContactBehaviourHelper.addNewSOEPRule(getModel(), item.getType());
                    // Logs the identity hash of the model the new rule was added to, at the finest
                    // level.
                    LOG.finest("SubContact: identityHashCode = " + System.identityHashCode(getModel()));
                    Node newLine = buildICPC2CodeLine(soepRule, soepRule.freeTextContentProperty(), FREE_TEXT_CONTENT_PATH);
                    // The new line is appended straight to the shared container and gets an id
                    // from its new position before it takes focus.
                    children.add(newLine);

                    //add id
                    computeId((Node) newLine.getUserData());
                    soepRuleLines.put(soepRule, newLine);
                    ((Node) newLine.getUserData()).requestFocus();
                }
                // Consumed so the text area does not also insert a line break.
                event.consume();
            }
        });

        //[START] share functionality
        copyButton.visibleProperty().bind(SyncProperties.sync(new LinkToSubContactBinding(item)));
        copyButton.onActionProperty().bind(createLinkToSubContactEventHandlerBinding(item, copyButton));

        // Both one-way bindings are recorded so unbindProperties releases them.
        propertiesToUnbind.add(copyButton.visibleProperty());
        propertiesToUnbind.add(copyButton.onActionProperty());
        //[END] share functionality

        ChangeListener<Boolean> textInputFocusListener = (observable, oldValue, newValue) -> {
            LOG.fine("Focus change (focus: " + newValue + ", dirty: " + isDirty() + ")");
            // Dirty state is turned into a notification only when focus is lost. Typing does not
            // call listeners for every keystroke; one onSubContactItemChanged is sent per focus
            // loss, and the flag is reset.
            if (!newValue && isDirty()) {
                // losing focus notifies the listeners of the change
                resetDirty();
                listeners.forEach(l -> l.onSubContactItemChanged(item));
            }
        };
        textArea.focusedProperty().addListener(textInputFocusListener);
        // Recorded so detach can fire it by hand and unbindProperties can remove it.
        focusChangeListeners.put(textArea.focusedProperty(), textInputFocusListener);

        // Only EVALUATION rules keep the component's search button.
        if (!SOEPRuleType.EVALUATION.equals(item.getType())) {
            // the search button is only shown for evaluation rules
            codeComponent.getSearchButton().setVisible(false);
        }

        return line;
    }

    protected void removeSubContactItem(final FXSubContactItem subcontactItem) {
        // to be overridden if children contain components other than text inputs
    }

    protected int findOldItemLinePosition(final FXSubContactItem item, final VBox container,
                                          final Map<FXSubContactItem, Node> itemPlanningLines
    ) {
        Node line = itemPlanningLines.get(item);
        // -1 when the item has no recorded line or that line is not in the container.
        return (line != null) ? container.getChildren().indexOf(line) : -1;
    }

    protected int findSubContactItemLineLastPosition(final VBox container) {
        int pos = 0;
        // Every child must be an HBox. The index returned is that of the first line starting with
        // a FormFieldContainer. Example: two code lines followed by a text-field line give 2. When
        // no such line exists, the result equals the number of children.
        for (Node node : container.getChildren()) {
            HBox line = (HBox) node;
            if (line.getChildren().get(0) instanceof FormFieldContainer) {
                // found the position to insert new element
                return pos;
            }

            pos++;
        }

        // create at end
        return pos;
    }

    protected HBox buildSubContactItemLine() {
        // An empty, vertically centred line using the same 0.417-em spacing as the other line
        // builders.
        HBox line = new HBox(FXTools.scaleEmsToScreen(0.417));
        line.setAlignment(Pos.CENTER_LEFT);

        return line;
    }

    protected Button buildLinkButton(final FXSubContactItem item) {
        Button linkButton = new TransparentButton();
        linkButton.getStyleClass().add("copy-button");

        // Visible while at least one other non-hidden sub-contact exists in the contact. It is
        // recomputed only when the item's own sub-contacts change.
        linkButton.visibleProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(item.subContactsProperty()));
            }

            @Override
            protected boolean computeValue() {
                return (getOtherSubContacts().length > 0);
            }
        });

        // The click handler opens the share menu next to the button, and both bindings are
        // recorded for unbinding.
        linkButton.onActionProperty().bind(createLinkToSubContactEventHandlerBinding(item, linkButton));

        propertiesToUnbind.add(linkButton.visibleProperty());
        propertiesToUnbind.add(linkButton.onActionProperty());

        return linkButton;
    }

    protected Button buildEditButton() {
        TransparentButton editButton = new TransparentButton();
        editButton.getStyleClass().add("edit-button");

        return editButton;
    }

    protected TransparentButton buildDeleteButton(final HBox parent, final FXSubContactItem item) {
        TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");

        deleteButton.setOnAction(event -> {
            // Listeners are told only while the line holding the button is still attached, so a
            // click on a line that was already removed is ignored.
            if (parent.getParent() != null) {
                listeners.forEach(l -> l.onSubContactItemDelete(item));
            }
        });

        // A hidden delete button also gives up its layout space.
        deleteButton.managedProperty().bind(deleteButton.visibleProperty());

        return deleteButton;
    }

    protected TransparentButton buildDeleteLineButton(final FXSOEPRule rule) {
        TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");

        deleteButton.setOnAction(event -> {
            // Removes the rule's line from the container and forgets it in the index before
            // notifying the listeners.
            getItemLines().getChildren().remove(soepRuleLines.get(rule));
            soepRuleLines.remove(rule);

            listeners.forEach(l -> l.onDeleteLine(rule));
        });

        // Shown or hidden by the shared delete-line binding.
        deleteButton.visibleProperty().bind(deleteLineButtonVisibleBinding());

        return deleteButton;
    }

    protected BooleanBinding deleteLineButtonVisibleBinding() {
        // True when at least one line is recorded in soepRuleLines at the moment the binding is
        // evaluated.
        return Bindings.createBooleanBinding(() -> soepRuleLines.isEmpty() ? false : true, FXCollections.observableArrayList(soepRuleLines));
    }

    protected PermanentTooltipLabel buildFreeTextLabel() {
        PermanentTooltipLabel freeTextLabel = new PermanentTooltipLabel();
        // Label width is capped at 54.167 ems.
        freeTextLabel.setMaxWidth(FXTools.scaleEmsToScreen(54.167));

        return freeTextLabel;
    }

    protected void addListener(final SubContactSectionViewListener subContactController) {
        listeners.add(subContactController);
    }

    protected void removeListener(final SubContactSectionViewListener subContactController) {
        listeners.remove(subContactController);
    }

    /**
     * Returns the lines(nodes) at child level
     *
     * @return Box with nodes
     */
    protected abstract VBox getItemLines();

    protected void configureFocusTraversalFlow(final Node previousNode, final Node nextNode) {
        // Both links are set only when both nodes exist, so a missing end leaves focus traversal
        // unchanged.
        if (previousNode != null && nextNode != null) {
            FXTools.setFocusTraversalNext(previousNode, nextNode);
            FXTools.setFocusTraversalPrevious(nextNode, previousNode);
        }
    }

    protected Node configureFocusTraversalFlow(final List<Node> lines) {
        Node previousNode = null;
        // Collects the first-child text control of each HBox line, links each one to the previous
        // one found, and returns the last, or null when no line has a text control.
        for (int index = 0; index < lines.size(); index++) {
            Node line = lines.get(index);

            if (line instanceof HBox) {
                HBox box = (HBox) line;

                Node node = box.getChildren().get(0);
                Node textNode = getTextNode(node);

                if (textNode != null) {
                    // For the first line there is nothing before it, so its control just becomes
                    // the starting point.
                    if (index > 0) {
                        configureFocusTraversalFlow(previousNode, textNode);
                    }

                    previousNode = textNode;
                }
            }
        }

        return previousNode;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private ObjectBinding<EventHandler<ActionEvent>> createLinkToSubContactEventHandlerBinding(final FXSubContactItem subContactItem, final Control control) {
        return new ObjectBinding<>() {
            {
                // Recomputed when the item's sub-contacts change, which yields a fresh handler.
                bind(SyncProperties.sync(subContactItem.subContactsProperty()));
            }

            @Override
            protected EventHandler<ActionEvent> computeValue() {
                return event -> {
                    // Each click builds a new menu from the current links and shows it offset from
                    // the click by one and a half times the control's size. Example: a 20 by 10
                    // control puts the menu 30 to the right and 15 below the click point.
                    Point2D point2D = FXUtils.getClickCoordinates(getScene(), control);
                    createLinkSubContactMenu(subContactItem).show(control, point2D.getX() + (control.getWidth() + control.getWidth() / 2), point2D.getY() + (control.getHeight() + control.getHeight() / 2));
                };
            }
        };
    }

    private VBox buildSOEPLabel(final String textKey, final String id) {
        // The label text comes from textKey in the record language; the id may be null.
        Label label = I18NControlDecorator.I18N(new Label(), textKey, recordLanguageProperty());
        label.setId(id);

        return buildVBoxForNode(label);
    }

    private VBox buildVBoxForNode(final Node node) {
        VBox result = new VBox();
        // Wraps the node in a VBox carrying the style class of SOEP labels.
        result.getStyleClass().add("contact-details-label-vbox");
        result.getChildren().add(node);

        return result;
    }

    private void handleCopyPasteIntoTextArea(final TextArea textArea, final KeyEvent event) {
        StringBuilder sb = new StringBuilder();
        // Splits the text at the caret and reads the clipboard; without string content an empty
        // string is inserted, so the paste only deletes the selection.
        String textBeforeCaret = textArea.getText().substring(0, textArea.getCaretPosition());
        String textBeyondCaret = textArea.getText().substring(textArea.getCaretPosition());
        String strippedPastedText = Clipboard.getSystemClipboard().hasString() ? Clipboard.getSystemClipboard().getString() : "";
        int caretPosition = textBeforeCaret.length() + strippedPastedText.length();
        // An empty selection always matches here. Example: "abef" with the caret at 2 and "X" on
        // the clipboard gives "abXef" with the caret at 3.
        if (textBeforeCaret.endsWith(textArea.getSelectedText())) {
            sb.append(textBeforeCaret, 0, textBeforeCaret.length() - textArea.getSelectedText().length());
            caretPosition -= textArea.getSelectedText().length();
            sb.append(strippedPastedText);
            sb.append(textBeyondCaret);
        } else if (textBeyondCaret.startsWith(textArea.getSelectedText())) {
            sb.append(textBeforeCaret);
            sb.append(strippedPastedText);
            sb.append(textBeyondCaret.substring(textArea.getSelectedText().length()));
        }

        textArea.setText(sb.toString());
        textArea.positionCaret(caretPosition);
        // Consumed so the text area's own paste does not insert the clipboard a second time.
        event.consume();
    }

    private Node configureTextInputLine(final FXSOEPRule item, final IconTextInput<?> textInput, final StringProperty bindTo, final String validationPath, final String promptText) {
        // Lines are shareable unless stated otherwise.
        return configureTextInputLine(item, textInput, bindTo, validationPath, promptText, true);
    }

    private Node configureTextInputLine(final FXSOEPRule item, final IconTextInput<?> textInput, final StringProperty bindTo, final String validationPath, final String promptText, final boolean shareable) {
        // Two-way link to the model property, sized to 80 percent of the section width; the pair
        // is recorded for unbinding.
        textInput.textProperty().bindBidirectional(SyncProperties.sync(bindTo));
        textInput.maxWidthProperty().bind(widthProperty().multiply(.8));
        textInput.prefWidthProperty().bind(widthProperty().multiply(.8));
        propertiesToUnbindBidirectional.put(textInput.textProperty(), SyncProperties.sync(bindTo));

        if (promptText != null) {
            textInput.getTextInputControl().setPromptText(promptText);
        }

        // wrap in a form field container
        FormFieldContainer ffc = new FormFieldContainer(textInput);
        HBox.setHgrow(textInput, Priority.ALWAYS);
        HBox.setHgrow(ffc, Priority.ALWAYS);

        // register with the form controller
        FormValidator<FXSubContactItem> formValidator = itemFormValidators.get(item);
        if (formValidator == null) {
            formValidator = I18NControlDecorator.I18N(new FormValidator<FXSubContactItem>(), recordLanguageProperty());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            formValidator.setModel(item);
            formValidator.registerFormField(FREE_TEXT_CONTENT_PATH, ffc);
            itemFormValidators.put(item, formValidator);
        }
        formValidator.registerFormField(validationPath, ffc);

        HBox line = new HBox(FXTools.scaleEmsToScreen(0.417), ffc);

        // Only lines built after at least one rule is already recorded get a delete-line button,
        // so the first line of an empty section has none.
        if (!soepRuleLines.isEmpty()) {
            line.getChildren().add(buildDeleteLineButtonContainer(buildDeleteLineButton(item)));
        }

        // userData holds the raw text control that focus moves and computeId act on.
        line.setUserData(textInput.getTextInputControl());

        // Each text change goes through contactFormChangeListener to decide whether the model
        // becomes dirty.
        textInput.textProperty().addListener(new WeakChangeListener<>(contactFormChangeListener));

        // Except for EVALUATION rules, Enter moves to the next line, or on the last line creates a
        // rule of the same type with a line of the same input kind.
        if (item.getType() != SOEPRuleType.EVALUATION) {
            textInput.setOnKeyPressed(event -> {
                if (event.getCode() == KeyCode.ENTER) {
                    List<Node> children = ((Pane) line.getParent()).getChildren();
                    int index = children.indexOf(line);

                    if (index < children.size() - 1) { // not the last line
                        ((Node) children.get(index + 1).getUserData()).requestFocus();
                    } else {
                        // add new line
                        final FXSOEPRule soepRule = SubContactBehaviourHelper.addNewSOEPRule(getModel(), item.getType());

                        Node newLine;
                        if (textInput instanceof IconTextField) {
                            newLine = buildTextFieldLine(soepRule, soepRule.freeTextContentProperty(), FREE_TEXT_CONTENT_PATH, null);
                        } else if (textInput instanceof IconTextArea) {
                            newLine = buildTextAreaLine(soepRule, soepRule.freeTextContentProperty(), FREE_TEXT_CONTENT_PATH, null);
                        } else {
                            // Only text fields and text areas can be repeated this way; any other
                            // input type fails as soon as Enter is pressed on the last line.
                            throw new IllegalArgumentException("Encountered IconTextInput of unsupported type " + textInput.getClass());
                        }
                        // Appended straight to the container, then given an id from its position
                        // before it takes focus.
                        children.add(newLine);

                        //add id
                        computeId((Node) newLine.getUserData());
                        soepRuleLines.put(soepRule, newLine);
                        ((Node) newLine.getUserData()).requestFocus();
                    }
                }
            });
        }
        if (shareable) {
            // share functionality
            Button linkButton = textInput.getIconButton();
            linkButton.getStyleClass().add("copy-button");
            // The icon button turns into a copy button that is visible under the same rule as in
            // buildICPC2CodeLine, and both bindings are recorded for unbinding.
            linkButton.visibleProperty().bind(SyncProperties.sync(new LinkToSubContactBinding(item)));
            linkButton.onActionProperty().bind(createLinkToSubContactEventHandlerBinding(item, linkButton));

            propertiesToUnbind.add(linkButton.visibleProperty());
            propertiesToUnbind.add(linkButton.onActionProperty());
        } else {
            // Non-shareable lines keep the icon button hidden for good.
            textInput.getIconButton().setVisible(false);
        }

        ChangeListener<Boolean> textInputFocusListener = (observable, oldValue, newValue) -> {
            LOG.fine("Focus change (focus: " + newValue + ", dirty: " + isDirty() + ")");
            // As with code lines, focus loss with a dirty model resets the flag and sends one
            // onSubContactItemChanged for this rule.
            if (!newValue && isDirty()) {
                // losing focus notifies the listeners of the change
                resetDirty();
                listeners.forEach(l -> l.onSubContactItemChanged(item));
            }
        };
        textInput.getTextInputControl().focusedProperty().addListener(textInputFocusListener);
        focusChangeListeners.put(textInput.getTextInputControl().focusedProperty(), textInputFocusListener);
        return line;
    }

    private IconTextField buildIconTextField() {
        IconTextField textField = new IconTextField();
        // A minimum height of TEXT_FIELD_HEIGHT ems is set on the new field.
        textField.setMinHeight(FXTools.scaleEmsToScreen(TEXT_FIELD_HEIGHT));
        textField.maxHeight(FXTools.scaleEmsToScreen(TEXT_FIELD_HEIGHT));

        return textField;
    }

    private MultiChoiceMenu<FXSubContact> createLinkSubContactMenu(final FXSubContactItem subContactItem) {
        // The menu offers every other visible sub-contact and preselects the ones this item is
        // already linked to. Each entry is labelled with a localized message that includes the
        // sub-contact title.
        MultiChoiceMenu<FXSubContact> choiceMenu =
                new MultiChoiceMenuBuilder<FXSubContact>(
                        getOtherSubContacts(),
                        subContact -> I18NUtility.getMessageForLanguage("Medical.contact.new.sharewithsubcontact", getRecordLanguage(), subContact.getTitle())
                ).buildMenu(getLinkedSubContacts(subContactItem));

        choiceMenu.getSelectedItems().addListener(((SetChangeListener<FXSubContact>) change -> {
            // Unlinking updates both sides: the sub-contact leaves the item and the item leaves
            // the sub-contact. A parameter group does the same for every one of its entries.
            if (change.wasRemoved()) {
                FXSubContact oldVal = change.getElementRemoved();
                subContactItem.getSubContacts().remove(oldVal);
                oldVal.getSubContactItems().remove(subContactItem);
                if (subContactItem instanceof FXParameterGroup) {
                    for (FXParameterGroupEntry entry : ((FXParameterGroup) subContactItem).getParameterGroupEntries()) {
                        entry.getSubContacts().remove(oldVal);
                        oldVal.getSubContactItems().remove(entry);
                    }
                }
                setDirty();
            }
            // Linking is the mirror image of the removal branch, again applied to every entry of a
            // parameter group.
            if (change.wasAdded()) {
                FXSubContact newVal = change.getElementAdded();
                subContactItem.getSubContacts().add(newVal);
                newVal.getSubContactItems().add(subContactItem);
                if (subContactItem instanceof FXParameterGroup) {
                    for (FXParameterGroupEntry entry : ((FXParameterGroup) subContactItem).getParameterGroupEntries()) {
                        entry.getSubContacts().add(newVal);
                        newVal.getSubContactItems().add(entry);
                    }
                }
                setDirty();
            }

            // setDirty has just flagged the model, so the change is reported at once instead of
            // waiting for a focus loss; any edit still pending is reported along with it.
            if (isDirty()) {
                resetDirty();
                listeners.forEach(l -> l.onSubContactItemChanged(subContactItem));
            }
        }));

        return choiceMenu;
    }

    private FXSubContact[] getOtherSubContacts() {
        FXSubContact thisSubContact = getModel();
        FXContact contact = (thisSubContact != null) ? thisSubContact.getContact() : null;

        // No model or no contact gives an empty array.
        Stream<FXSubContact> subContactStream = (contact == null) ? Stream.empty() : contact.getSubContacts().stream();

        // Hidden sub-contacts and the current one are never offered as link targets.
        List<FXSubContact> otherSubContacts = subContactStream.filter(subContact -> !(subContact.getHidden() || subContact.equals(thisSubContact))).collect(Collectors.toList());

        return otherSubContacts.toArray(new FXSubContact[otherSubContacts.size()]);
    }

    private FXSubContact[] getLinkedSubContacts(final FXSubContactItem item) {
        FXSubContact thisSubContact = getModel();
        // Same filter as getOtherSubContacts, applied to the item's current links, giving the
        // entries to preselect.
        List<FXSubContact> linkedSubContacts = item.getSubContacts().stream().filter(subContact -> !(subContact.getHidden() || subContact.equals(thisSubContact))).collect(Collectors.toList());

        return linkedSubContacts.toArray(new FXSubContact[linkedSubContacts.size()]);
    }

    private void moveNode(final HBox newParent, final Node node) {
        // The current parent, if any, must be a Pane so the node can be taken out of its children.
        Pane oldParent = (Pane) node.getParent();

        // remove from old parent
        if (oldParent != null) {
            oldParent.getChildren().remove(node);
        }

        // add to new parent
        newParent.getChildren().add(node);
    }

    private FXAbstractCodeComponent<?> findCodeComponentForSOEPRule(final FXSOEPRule soepRule) {
        if (soepRule == null) {
            return null;
        }

        // Matching is by identity first. For persisted rules only, it falls back to localId when
        // that is non-zero and to id otherwise. Example: a rule rebuilt from the model with
        // localId 7 finds the component registered for another instance whose localId is 7.
        // Transient keys match by identity alone.
        for (Map.Entry<FXSOEPRule, FXAbstractCodeComponent<?>> codeDropup : codeDropups.entrySet()) {
            final FXSOEPRule existingSOEPRule = codeDropup.getKey();
            if (existingSOEPRule == soepRule) {
                return codeDropup.getValue();
            } else if (!existingSOEPRule.isTransient()) {
                if (existingSOEPRule.getLocalId() != 0L ? (existingSOEPRule.getLocalId() == soepRule.getLocalId())
                        : Objects.equals(existingSOEPRule.getId(), soepRule.getId())
                ) {
                    return codeDropup.getValue();
                }
            }
        }

        return null;
    }

    private boolean hasSOEPRuleWithType(final SOEPRuleType type) {
        // Requires a model; it looks for any remaining item that is a SOEP rule of the given type.
        return getModel().getSubContactItems().stream().anyMatch(item -> {
            return (item instanceof FXSOEPRule) && (((FXSOEPRule) item).getType() == type);
        });
    }

    private FXSOEPRule getCurrentSoepRule(final FXAbstractCodeComponent<?> sender) {
        // Reverse lookup by equals; null when the component is not registered.
        return codeDropups.entrySet().stream()
                .filter(entry -> entry.getValue().equals(sender))
                .map(entry -> entry.getKey())
                .findFirst()
                .orElse(null);
    }

    private Node getTextNode(final Node node) {
        Node textNode;
        // Converts a line's first child into the control that takes focus: the dropup's input for
        // code components, the inner text area or text field for form fields, and the editor
        // itself otherwise.
        if (node instanceof FXMultiLinesCodeComponent) {
            textNode = ((MultiLinesDropup) ((FXMultiLinesCodeComponent) node).getDropup()).getTextInputField();
        } else if (node instanceof FormFieldContainer) {
            Node editor = ((FormFieldContainer) node).getEditor();
            if (editor instanceof IconTextArea) {
                textNode = ((IconTextArea) editor).getTextArea();
            } else if (editor instanceof IconTextField) {
                textNode = ((IconTextField) editor).getTextField();
            } else {
                textNode = editor;
            }
        } else {
            // Any other first child counts as not focusable.
            textNode = null;
        }

        return textNode;
    }

    protected static class SOEPRuleNotEmptyBinding extends BooleanBinding {
        /**
         * A copy of the rule's free text, kept up to date on the FX thread. The binding is true
         * when it is non-empty.
         */
        private String freeTextContent = "";
        private final ChangeListener<String> freeTextContentChangeListener = new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends String> property, String oldValue, String newValue) {
                // Updates from other threads are re-queued onto the FX thread before the cached
                // text changes and the binding is invalidated.
                if (!Platform.isFxApplicationThread()) {
                    Platform.runLater(() -> changed(property, oldValue, newValue));
                    return;
                }

                freeTextContent = newValue;
                invalidate();
            }
        };

        public SOEPRuleNotEmptyBinding(final FXSOEPRule item) {
            super();
            freeTextContent = item.getFreeTextContent();
            // The weak wrapper lets the binding be collected while the rule lives on; the field
            // keeps the inner listener alive as long as the binding exists.
            item.freeTextContentProperty().addListener(new WeakChangeListener<>(freeTextContentChangeListener));
        }

        @Override
        protected boolean computeValue() {
            return StringUtils.isNotEmpty(freeTextContent);
        }
    }

    protected static class SOEPRuleHasCodedIndicationBinding extends BooleanBinding {
        /**
         * A copy of the rule's ICPC2 code, refreshed the same way as SOEPRuleNotEmptyBinding.
         */
        private String icpc2Code = "";
        private final ChangeListener<String> icpc2CodeChangeListener = new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends String> property, String oldValue, String newValue) {
                if (!Platform.isFxApplicationThread()) {
                    Platform.runLater(() -> changed(property, oldValue, newValue));
                    return;
                }

                icpc2Code = newValue;
                invalidate();
            }
        };

        public SOEPRuleHasCodedIndicationBinding(final FXSOEPRule item) {
            super();
            icpc2Code = item.getIcpc2Code();
            item.icpc2CodeProperty().addListener(new WeakChangeListener<>(icpc2CodeChangeListener));
        }

        @Override
        protected boolean computeValue() {
            // Blank means no code: null, empty or whitespace-only values all give false.
            return org.apache.commons.lang.StringUtils.isNotBlank(icpc2Code);
        }
    }

    private static class LinkToSubContactBinding extends SOEPRuleNotEmptyBinding {
        protected final FXSOEPRule item;

        public LinkToSubContactBinding(final FXSOEPRule item) {
            super(item);
            this.item = item;
            // Also recomputed when the rule's linked sub-contacts change, not only when its text
            // changes.
            bind(item.subContactsProperty());
        }

        @Override
        protected boolean computeValue() {
            // True when the rule has text and more than one visible sub-contact exists across the
            // contacts of its linked sub-contacts. Example: linked to one sub-contact whose
            // contact has three sub-contacts, one hidden, gives 2, so the binding is true.
            return super.computeValue() && getVisibleSubContacts().size() > 1;
        }

        private Set<FXSubContact> getVisibleSubContacts() {
            Set<FXSubContact> visibleSubContacts = new HashSet<>();
            // Collected in a set, so a sub-contact reached through several links is counted once.
            for (FXSubContact thisSubContact : item.getSubContacts()) {
                for (FXSubContact subContact : thisSubContact.getContact().getSubContacts()) {
                    if (!subContact.getHidden()) {
                        visibleSubContacts.add(subContact);
                    }
                }
            }

            return visibleSubContacts;
        }
    }
}
