/*
 * Renders a contact's sub-contacts as a selectable list of toggle buttons above a contact-type
 * form, with buttons for starting new sub-encounters from templates, and reports user actions to
 * registered ContactSummaryViewListener instances. setContact rebuilds the sub-contact buttons and
 * bindings for each new contact, while setEncounterCreationData rebuilds the template buttons, and
 * both end by hiding the template buttons whose episode is already used by a visible sub-contact.
 * Child nodes are created lazily by getters and cached in fields, and init assembles them into the
 * view only once, on the first attach. Bindings made for one contact are collected in
 * propertiesToUnbind and released when the next contact is set.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.view.ContactSummaryViewListener;
import be.seldetor.emr.client.view.CreateContactSummaryView;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXCreateContactSummaryView extends VBox implements CreateContactSummaryView {
    /**
     * Width in the units FXTools.scaleEmsToScreen takes; it is used both as the view's minimum
     * width and as the contact type pane's preferred width.
     */
    private static final double MIN_WIDTH = 21.333;
    /**
     * Gap, in the same units, used for box spacing, the right padding of the contact type pane and
     * the radius of the grey dot on each sub-contact button.
     */
    private static final double SPACING = 0.417;
    private static final double SUB_CONTACT_BUTTON_MAX_HEIGHT = FXConstants.PIXELS_48;
    private static final double SUB_CONTACT_BUTTON_PREF_WIDTH = FXConstants.PIXELS_265;

    protected final ViewManager viewManager;
    protected final AccessManager accessManager;
    protected final Context context;

    /**
     * A LinkedHashSet, so listeners are notified in the order they were added, and adding the same
     * listener twice still notifies it only once.
     */
    protected final Collection<ContactSummaryViewListener> listeners = new LinkedHashSet<>();

    /**
     * Shared by all sub-contact buttons so that at most one sub-contact is selected at a time;
     * buttons leave the group when setContact rebuilds the list.
     */
    private final ToggleGroup subContactGroup = new ToggleGroup();
    /**
     * Template buttons keyed by the template's ibuiCode; if two templates share a code, the later
     * put replaces the earlier one, and only that button can then be hidden or shown by code.
     */
    private final Map<String, Button> encounterTemplateButtons = new HashMap<>();
    /**
     * Maps each visible sub-contact of the current contact to its button, so the current
     * sub-contact's button can be found and selected.
     */
    private final Map<FXSubContact, ToggleButton> buttonSubContactMap = new HashMap<>();
    /**
     * Target properties bound for the current contact (labels, tooltips, visibility, disable
     * state, sub-contact languages); setContact unbinds and clears them before building for the
     * next contact.
     */
    private final Set<Property<?>> propertiesToUnbind = new HashSet<>();
    /**
     * The language shown in the summary; template button texts, the I18N-decorated new-sub-contact
     * button and the language of every sub-contact of the current contact follow it through
     * bindings.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    private final BooleanProperty dragEnabled = new SimpleBooleanProperty(this, "dragEnabled");
    /**
     * Built once and reused both to decide whether delete buttons get an action and for
     * applyAccessAttributes on each delete button.
     */
    private final AccessAttributes deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.DELETE).build();

    private VBox subContactButtonPane;
    private TransparentButton newSubEncounterButton;
    private FXContactTypePane contactTypePane;
    private Button newSubEncounterArrowButton;
    private VBox visibleEncounterTemplateButtonsBox;
    private VBox changeableEncounterTemplateButtonsBox;
    // Data objects
    private FXContact contact;
    /**
     * Starts empty, so the confidentiality menu has no entries until setConfidentialities is
     * called.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * Only stores collaborators and installs the drag and hover handlers; the child nodes are
     * built later, by init on attach or lazily by the first setter that needs them.
     */
    @Inject
    public FXCreateContactSummaryView(final ViewManager viewManager, final AccessManager accessManager, final Context context) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.context = context;

        getStyleClass().add("contact-summary-button");
        setMinWidth(FXTools.scaleEmsToScreen(MIN_WIDTH));
        setFocusTraversable(false);

        // The supplier returns the contact to drag, or null for no drag. A non-transient contact
        // is returned directly, a transient one is returned only after listeners get
        // onTransientContactDragged, and with no contact the first branch returns the null from
        // getContact.
        DragHandler.installDragHandler(this, context, () -> {
            if (isDragEnabled() && context.isDraggable() && !hasTransientContact()) {
                return getContact();
            } else if (isDragEnabled() && context.isDraggable() && contact != null) {
                listeners.forEach(l -> l.onTransientContactDragged());
                return getContact();
            } else {
                return null;
            }
        });

        // Adds the "draggable" style only under the same conditions that make a drag possible, and
        // only if it is not already present, so the class is never listed twice.
        setOnMouseEntered(event -> {
            if (isDragEnabled() && context.isDraggable() && !getStyleClass().contains("draggable") && contact != null) {
                getStyleClass().add("draggable");
            }
        });
        // Removed unconditionally on exit, which is harmless when the class was never added.
        setOnMouseExited(event -> getStyleClass().remove("draggable"));
    }

    @Override
    public void attach() {
        // The contents must exist before the view manager places the view, so init runs first.
        init();
        viewManager.attach(this, ViewLocation.CREATE_CONTACT_SUMMARY);
    }

    @Override
    public void detach() {
        // getContactTypePane creates the pane if it does not exist yet, so detaching is fine even
        // when no contact was ever set.
        getContactTypePane().hideCalendarPopup();
        viewManager.detach(this, ViewLocation.CREATE_CONTACT_SUMMARY);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The summary has no child views; any attempt to attach one fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disable() {
        // done is the counterpart of disable and is also called by validateContactTypePane when
        // validation fails.
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final ContactSummaryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ContactSummaryViewListener listener) {
        listeners.remove(listener);
    }

    public FXContact getContact() {
        return contact;
    }

    @Override
    public void setContact(final FXContact contact) {
        // Teardown must finish before this.contact is replaced: old buttons are removed from the
        // pane, taken out of the shared toggle group and forgotten, so that they no longer take
        // part in selection.
        VBox subContactButtonPane = getSubContactButtonPane();
        subContactButtonPane.getChildren().clear();
        // remove toggle group from existing buttons
        buttonSubContactMap.values().forEach(toggleButton -> toggleButton.setToggleGroup(null));
        buttonSubContactMap.clear();

        // Releases every binding made for the previous contact, so its sub-contacts and old nodes
        // no longer follow this view's properties.
        propertiesToUnbind.forEach(Property::unbind);
        propertiesToUnbind.clear();

        this.contact = contact;

        // With a null contact nothing is built, leaving an empty list, and the contact type pane
        // gets a null model.
        if (contact != null) {
            // Create the sub contact buttons
            contact.getSubContacts().stream().filter(Objects::nonNull).filter(subContact -> !subContact.getHidden()).forEach(subContact ->
                    subContactButtonPane.getChildren().add(buildSubContactButton(subContact)));

            // selectToggle does not fire the button's action, so selecting the current sub-contact
            // here sends no onSubContactSelected to listeners.
            FXSubContact currentSubContact = contact.getCurrentSubContact();
            if (currentSubContact != null) {
                // No button exists when the current sub-contact is hidden or not in the list, and
                // then nothing is selected.
                ToggleButton button = buttonSubContactMap.get(contact.getCurrentSubContact());
                if (button != null && !button.isSelected()) {
                    subContactGroup.selectToggle(button);
                }
            }

            // Must run after this.contact is set; template buttons for episodes already used by a
            // visible sub-contact are hidden.
            hideOrShowEpisodeButtons(contact);

            // Unlike the button loop, this binds the language of every sub-contact, hidden ones
            // included, and records each binding so the next setContact releases it.
            if (CollectionUtils.isNotEmpty(contact.getSubContacts())) {
                contact.getSubContacts().forEach(sc -> {
                    SimpleObjectProperty<Language> languageSimpleObjectProperty = sc.languageProperty();
                    propertiesToUnbind.add(languageSimpleObjectProperty);
                    languageSimpleObjectProperty.bind(recordLanguageProperty());
                });
            }
        }

        // Runs for a null contact too, so the contact type pane is always given the same model as
        // the view.
        getContactTypePane().setModel(contact);
    }

    public AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    @Override
    public void buildSubContactButton() {
        // Adds a button for the contact's current sub-contact when none exists yet, for instance
        // after a new sub-contact was added, and then selects it without notifying listeners.
        FXContact contact = getContact();
        if (contact != null) {
            FXSubContact currentSubContact = this.contact.getCurrentSubContact();
            ToggleButton button = buttonSubContactMap.get(currentSubContact);
            if (button == null) {
                button = buildSubContactButton(currentSubContact);
                getSubContactButtonPane().getChildren().add(button);
            }

            // getToggleGroup returns subContactGroup, which every button built here joins.
            if (!button.isSelected()) {
                button.getToggleGroup().selectToggle(button);
            }
        }
    }

    @Override
    public boolean validateContactTypePane() {
        // Validate the contact type pane
        boolean valid = contactTypePane.getFormValidator().validate();
        // Uses the contactTypePane field directly, so the pane must already have been created by
        // init, setContact or another lazy getter call.
        if (valid) {
            contactTypePane.getFormValidator().setAutoValidating(false);
        } else {
            done();
            // If the validation fails, then we make sure the validation is "live" - turned on
            contactTypePane.getFormValidator().setAutoValidating(true);
        }
        return valid;
    }

    @Override
    public void setAllowSubContactCreation(final boolean canCreateSubContact) {
        // The arrow button's visibility is bound to this button's visibility, and both are
        // unmanaged when hidden, so the whole new-sub-contact row disappears from the layout.
        getNewSubEncounterButton().setVisible(canCreateSubContact);
    }

    @Override
    public void setEncounterCreationData(final List<EncounterCreationData> fixedEncounterCreationData, final List<EncounterCreationData> changeableEncounterCreationData) {
        // The map is rebuilt from scratch; buildEncounterTemplateButton fills it again for every
        // template in both lists.
        encounterTemplateButtons.clear();

        VBox visibleEncounterTemplateButtonsBox = getVisibleEncounterTemplateButtonsBox();
        visibleEncounterTemplateButtonsBox.getChildren().clear();

        // Fixed templates go into the always-visible box, changeable ones into the box the arrow
        // button opens and closes; null or empty lists leave a box empty.
        if (CollectionUtils.isNotEmpty(fixedEncounterCreationData)) {
            fixedEncounterCreationData.forEach(encounterCreationData -> visibleEncounterTemplateButtonsBox.getChildren().add(buildEncounterTemplateButton(encounterCreationData)));
        }

        VBox changeableEncounterTemplateButtonsBox = getChangeableEncounterTemplateButtonsBox();
        changeableEncounterTemplateButtonsBox.getChildren().clear();

        if (CollectionUtils.isNotEmpty(changeableEncounterCreationData)) {
            changeableEncounterCreationData.forEach(encounterCreationData -> changeableEncounterTemplateButtonsBox.getChildren().add(buildEncounterTemplateButton(encounterCreationData)));
        }

        // Newly created buttons start visible, so this hides those whose episode a visible
        // sub-contact already uses; with no contact set, all stay visible.
        hideOrShowEpisodeButtons(getContact());
    }

    @Override
    public void hideEncounterTemplateButton(final String ibuiCode) {
        // An unknown ibuiCode is ignored.
        Button encounterButton = encounterTemplateButtons.get(ibuiCode);
        if (encounterButton != null) {
            encounterButton.setVisible(false);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The property update reaches every binding on recordLanguage; the contact type pane has
        // no such binding and is updated directly.
        this.recordLanguage.set(recordLanguage);
        getContactTypePane().setRecordLanguage(recordLanguage);
    }

    @Override
    public boolean isDragEnabled() {
        return dragEnabled.get();
    }

    @Override
    public void setDragEnabled(final boolean dragEnabled) {
        this.dragEnabled.set(dragEnabled);
    }

    public BooleanProperty dragEnabledProperty() {
        return dragEnabled;
    }

    /**
     * Builds the contents once and installs the double-click handler.
     */
    protected void init() {
        // The empty-children check makes init run its body only once, even when attach is called
        // again after detach.
        if (getChildren().isEmpty()) {
            getChildren().add(buildContents());
            setMaxHeight(FXConstants.PIXELS_225);
            // A primary double-click anywhere on the view fires the selected sub-contact button
            // again, which re-runs its action and notifies onSubContactSelected for that
            // sub-contact.
            setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && mouseEvent.getClickCount() == 2) {
                    Toggle selected = subContactGroup.getSelectedToggle();
                    if (selected instanceof ToggleButton button) {
                        button.fire();
                    }
                }
            });
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguage;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // Stores the given list without copying it; each confidentiality menu reads it when
        // opened.
        this.confidentialities = confidentialities;
    }

    private boolean hasTransientContact() {
        FXContact contact = getContact();
        // A view with no contact has no transient contact.
        return contact != null && contact.isTransient();
    }

    private VBox getSubContactButtonPane() {
        // Created on first use and cached; setContact, buildSubContactButton and buildContents
        // share this same box.
        if (subContactButtonPane == null) {
            VBox vbox = new VBox();
            vbox.setFillWidth(true);
            vbox.setSpacing(FXTools.scaleEmsToScreen(SPACING));

            subContactButtonPane = vbox;
        }
        return subContactButtonPane;
    }

    private FXContactTypePane getContactTypePane() {
        if (this.contactTypePane == null) {
            // All listeners below are added once, when the pane is created, and look up the
            // contact at event time, so they follow whatever contact is set later.
            FXContactTypePane contactTypePane = new FXContactTypePane(context);
            contactTypePane.setPrefWidth(FXTools.scaleEmsToScreen(MIN_WIDTH));
            contactTypePane.setPadding(new Insets(0, FXTools.scaleEmsToScreen(SPACING), 0, 0));
            // Any change of the pane's dirty flag, in either direction, marks the current contact
            // dirty.
            contactTypePane.dirtyProperty().addListener((ChangeListener<Boolean>) (observable, oldVal, newVal) -> {
                FXContact contact = getContact();
                if (contact != null) {
                    contact.setDirty(true);
                }
            });
            // Choosing a contact type re-validates the form and leaves live validation on only
            // while the form is invalid.
            contactTypePane.getContactTypeComboBox().valueProperty().addListener((ChangeListener<ContactType>) (observable, oldValue, newValue) -> {
                if (getContact() != null && newValue != null) {
                    // turns/sets auto-validating on
                    // if validate() --> FALSE: AutoValidating = TRUE
                    // if validate() --> TRUE: AutoValidating = FALSE
                    contactTypePane.getFormValidator().setAutoValidating(!contactTypePane.getFormValidator().validate());
                }
            });
            // Fires when the date text field loses focus, and only if the pane is dirty, so
            // tabbing through an unchanged form does not trigger validation.
            contactTypePane.getContactDate().getTextField().focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
                if (getContact() != null && !newValue && contactTypePane.isDirty()) {
                    // turns/sets auto-validating on
                    // if validate() --> FALSE: AutoValidating = TRUE
                    // if validate() --> TRUE: AutoValidating = FALSE
                    contactTypePane.getFormValidator().setAutoValidating(!contactTypePane.getFormValidator().validate());
                }
            });

            this.contactTypePane = contactTypePane;
        }
        return contactTypePane;
    }

    private Node buildContents() {
        // Layout: the contact type pane at the top, then a vertically scrolling area holding the
        // sub-contact buttons followed by the new-sub-contact row and both template boxes.
        VBox contents = new VBox(FXTools.scaleEmsToScreen(SPACING));
        contents.setFillWidth(true);

        ScrollPane scroll = new ScrollPane();
        scroll.setFitToWidth(true);
        scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll.getStyleClass().add("scroll-pane-transparentbg");

        // The arrow getter calls getNewSubEncounterButton itself for its visibility binding, so
        // the same cached button instance appears here.
        HBox newSubEncounterButtonContainer = new HBox(getNewSubEncounterArrow(), getNewSubEncounterButton());
        newSubEncounterButtonContainer.setAlignment(Pos.CENTER_LEFT);
        newSubEncounterButtonContainer.getStyleClass().add("subcontact-summary-button-container");

        VBox newSubEncounterBox = new VBox(newSubEncounterButtonContainer, getVisibleEncounterTemplateButtonsBox(), getChangeableEncounterTemplateButtonsBox());
        newSubEncounterBox.setPadding(new Insets(0, FXConstants.PIXELS_8, 0, 0));

        scroll.setContent(new VBox(FXConstants.PIXELS_5, getSubContactButtonPane(), newSubEncounterBox));
        contents.getChildren().addAll(getContactTypePane(), scroll);
        return contents;
    }

    private TransparentButton getNewSubEncounterButton() {
        if (this.newSubEncounterButton == null) {
            // Text and tooltip are I18N-decorated against recordLanguage, so they change language
            // along with the rest of the summary.
            TransparentButton newSubEncounterButton = I18NControlDecorator.I18N(new TransparentButton(), "Contact.Summary.newsubcontact", recordLanguageProperty());
            newSubEncounterButton.setFocusTraversable(false);
            newSubEncounterButton.getStyleClass().add("contact-summary-create-subcontact-button");
            newSubEncounterButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Contact.Summary.newsubcontact", recordLanguageProperty()));
            // Focus is moved to the view before listeners run; the EncounterCreationData carries
            // only the create-new-sub-contact flag, no template.
            newSubEncounterButton.setOnAction(event -> {
                requestFocus();
                EncounterCreationData encounterCreationData = new EncounterCreationData();
                encounterCreationData.setCreateNewSubContact(true);
                listeners.forEach(l -> l.onNewSubEncounter(encounterCreationData));
            });
            // Binding managed to visible makes a hidden button take no layout space.
            newSubEncounterButton.managedProperty().bind(newSubEncounterButton.visibleProperty());
            this.newSubEncounterButton = newSubEncounterButton;
        }
        return this.newSubEncounterButton;
    }

    private void hideOrShowEpisodeButtons(final FXContact contact) {
        if (contact != null) {
            // Collects one entry per visible sub-contact: its episode's ibuiCode, or an empty
            // string when there is no health approach, no episode or a blank code. For codes "A"
            // and none, the list is ["A", ""], so a button keyed "A" is hidden and one keyed "B"
            // is shown.
            List<String> ibuiCodesToHide = contact.getSubContacts()
                    .stream()
                    .filter(subcontact -> !subcontact.getHidden())
                    .map(subContact -> {
                        // The sub-contact's health approach is preferred; the created health
                        // approach is only used when it is null.
                        FXHealthApproach healthApproach = subContact.getHealthApproach() != null ? subContact.getHealthApproach() : subContact.getCreatedHealthApproach();
                        if (healthApproach != null && healthApproach.getEpisode() != null) {
                            String ibuiCode = healthApproach.getEpisode().getIbuiCode();
                            return StringUtils.isNotBlank(ibuiCode) ? ibuiCode : "";
                        } else {
                            return "";
                        }
                    })
                    .collect(Collectors.toList());

            // Sets visibility both ways, so a button hidden earlier becomes visible again once no
            // visible sub-contact uses its episode.
            encounterTemplateButtons.forEach((key, value) -> {
                value.setVisible(!ibuiCodesToHide.contains(key));
            });
        }
    }

    private ToggleButton buildSubContactButton(final FXSubContact subContact) {
        // The button shows a grey dot and the live title on the left, and confidentiality and
        // delete buttons on the right.
        Circle circle = new Circle(FXTools.scaleEmsToScreen(SPACING));
        circle.setFill(Color.GRAY);

        Label subContactTitleLabel = new Label();
        subContactTitleLabel.getStyleClass().add("contact-summary-subcontact-togglebutton-label");
        // Label and tooltip texts follow the sub-contact's title; both bindings are recorded so
        // the next setContact releases them.
        subContactTitleLabel.textProperty().bind(SyncProperties.sync(subContact.titleProperty()));
        propertiesToUnbind.add(subContactTitleLabel.textProperty());

        Tooltip tooltip = new Tooltip();
        tooltip.textProperty().bind(SyncProperties.sync(subContact.titleProperty()));
        propertiesToUnbind.add(tooltip.textProperty());
        subContactTitleLabel.setTooltip(tooltip);

        TransparentButton confidentialityButton = buildConfidentialityButton(subContact);
        TransparentButton deleteButton = buildDeleteButton(subContact);

        BorderPane buttonGraphic = new BorderPane();

        HBox subButtonBox = new HBox(FXTools.scaleEmsToScreen(SPACING), confidentialityButton, deleteButton);
        subButtonBox.setMaxHeight(SUB_CONTACT_BUTTON_MAX_HEIGHT);
        subButtonBox.setAlignment(Pos.CENTER_RIGHT);
        subButtonBox.setMaxWidth(FXConstants.PIXELS_66);
        buttonGraphic.setRight(subButtonBox);

        HBox labelBox = new HBox(FXTools.scaleEmsToScreen(SPACING), circle, subContactTitleLabel);
        labelBox.setMaxHeight(SUB_CONTACT_BUTTON_MAX_HEIGHT);
        labelBox.setAlignment(Pos.CENTER_LEFT);
        labelBox.setMaxWidth(FXConstants.PIXELS_190);
        buttonGraphic.setLeft(labelBox);

        // The button joins subContactGroup here and is put into buttonSubContactMap at the end,
        // which is how setContact and buildSubContactButton find it again.
        ToggleButton subContactButton = new ToggleButton();
        subContactButton.setMaxHeight(SUB_CONTACT_BUTTON_MAX_HEIGHT);
        subContactButton.setToggleGroup(subContactGroup);
        subContactButton.setFocusTraversable(false);
        subContactButton.getStyleClass().add("contact-summary-subcontact-togglebutton");
        subContactButton.setGraphic(buttonGraphic);
        subContactButton.setPrefWidth(SUB_CONTACT_BUTTON_PREF_WIDTH);
        // Make label transparent to mouse events, so that events
        // are only handled by the button
        subContactTitleLabel.setMouseTransparent(true);

        // Clicking an already selected toggle in a group deselects it, so the handler selects it
        // again; a sub-contact thus stays selected, and listeners are told on every click,
        // repeated ones included.
        subContactButton.setOnAction(action -> {
            // Make sure the we grab the focus (even if the button doesn't display something - e.g. when clicking on the
            // empty space on the right of the pane)
            subContactButton.requestFocus();
            if (!subContactButton.isSelected()) {
                subContactButton.setSelected(true);
            }
            listeners.forEach(l -> l.onSubContactSelected(subContact));
        });

        // Show the confidentiality and delete buttons only when the button is selected
        confidentialityButton.visibleProperty().bind(subContactButton.selectedProperty());
        // Recorded so the visibility bindings of the confidentiality and delete buttons to the
        // toggle's selection are released on the next setContact.
        propertiesToUnbind.add(confidentialityButton.visibleProperty());
        deleteButton.visibleProperty().bind(subContactButton.selectedProperty());
        propertiesToUnbind.add(deleteButton.visibleProperty());

        buttonSubContactMap.put(subContact, subContactButton);
        return subContactButton;
    }

    private TransparentButton buildConfidentialityButton(final FXSubContact subContact) {
        TransparentButton transparentButton = new TransparentButton();

        // The tooltip is recomputed whenever the sub-contact's confidentiality or the record
        // language changes, and one Tooltip instance is reused with its text set to the message
        // for the current record language.
        transparentButton.tooltipProperty().bind(new ObjectBinding<Tooltip>() {
            {
                bind(SyncProperties.sync(subContact.confidentialityProperty()), recordLanguageProperty());
            }

            private final Tooltip toolTip = new Tooltip();

            @Override
            protected Tooltip computeValue() {
                toolTip.setText(I18NUtility.getMessageForLanguage(subContact.getConfidentiality(), getRecordLanguage()));
                return toolTip;
            }
        });
        propertiesToUnbind.add(transparentButton.tooltipProperty());

        // The icon is recomputed when the confidentiality changes, via
        // FXApplicationUtility.getConfidentialityIcon.
        transparentButton.graphicProperty().bind(new ObjectBinding<Node>() {
            {
                bind(SyncProperties.sync(subContact.confidentialityProperty()));
            }

            @Override
            protected Node computeValue() {
                return FXApplicationUtility.getConfidentialityIcon(subContact.getConfidentiality());
            }
        });
        propertiesToUnbind.add(transparentButton.graphicProperty());

        // The menu appears offset by one and a half times the button's size from the click
        // coordinates; for a 20 by 16 button that is 30 to the right and 24 down.
        transparentButton.setOnAction(event -> {
            Point2D point2D = FXUtils.getClickCoordinates(getScene(), transparentButton);
            createConfidentialityMenu(subContact).show(transparentButton,
                    point2D.getX() + (transparentButton.getWidth() + transparentButton.getWidth() / 2),
                    point2D.getY() + (transparentButton.getHeight() + transparentButton.getHeight() / 2));
            event.consume();
        });
        return transparentButton;
    }

    private ChoiceMenu<ConfidentialityType> createConfidentialityMenu(final FXSubContact subContact) {
        // A new menu is built on every click from the list stored by setConfidentialities, with
        // the sub-contact's current confidentiality given to buildMenu.
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        ChoiceMenu<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage())).buildMenu(subContact.getConfidentiality());
        // A non-null choice updates the sub-contact, marks it dirty and tells listeners; the
        // listener is attached to this menu only, so a later menu does not inherit it.
        choiceMenu.selectedItemProperty().addListener((ChangeListener<ConfidentialityType>) (observable, oldVal, newVal) -> {
            if (newVal != null) {
                subContact.setConfidentiality(newVal);
                subContact.setDirty(true);
                listeners.forEach(ContactSummaryViewListener::onSubContactConfidentialityChanged);
            }
        });
        return choiceMenu;
    }

    private TransparentButton buildDeleteButton(final FXSubContact subContact) {
        TransparentButton deleteButton = new TransparentButton();
        deleteButton.setGraphic(FXTools.buildDeleteGraphic());
        // Without delete access the button gets no action, so clicking it does nothing.
        if (accessManager.hasAccess(getDeleteAccessAttributes())) {
            deleteButton.setOnAction(action -> {
                // Deleting a sub-contact frees its episode, so the matching template button is
                // shown again before listeners handle the delete.
                FXHealthApproach healthApproach = subContact.getHealthApproach() != null ? subContact.getHealthApproach() : subContact.getCreatedHealthApproach();
                if (healthApproach != null && healthApproach.getEpisode() != null) {
                    Button episodeButton = encounterTemplateButtons.get(healthApproach.getEpisode().getIbuiCode());
                    if (episodeButton != null) {
                        episodeButton.setVisible(true);
                    }
                }

                listeners.forEach(l -> l.onSubContactDelete(subContact));
                action.consume();
            });
        }

        // Only when a contact is set, as it is during setContact, does the delete state depend on
        // the sub-contact list.
        if (getContact() != null) {
            deleteButton.disableProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(getContact().subContactsProperty()));
                }

                @Override
                protected boolean computeValue() {
                    List<FXSubContact> subContacts = new ArrayList<>(getContact().getSubContacts());
                    // Disabled when at most one visible sub-contact remains: with two visible and
                    // one hidden, the count is 2 and delete is allowed; after one is deleted, the
                    // count is 1 and delete is disabled.
                    return subContacts.stream().filter(s -> !s.getHidden()).count() <= 1;
                }
            });
        }

        // Recorded even when no binding was made; unbinding an unbound property has no effect.
        propertiesToUnbind.add(deleteButton.disableProperty());
        // Passes the delete attributes with ViewAccessAction.HIDE to the view manager for this
        // button.
        viewManager.applyAccessAttributes(deleteButton, getDeleteAccessAttributes(), ViewAccessAction.HIDE);
        return deleteButton;
    }

    private Button getNewSubEncounterArrow() {
        if (newSubEncounterArrowButton == null) {
            // The arrow's style class reflects whether the changeable template box is open or
            // closed; it starts closed, matching the box's initial hidden state.
            Region arrow = new Region();
            arrow.getStyleClass().add("subcontact-arrow-closed");

            TransparentButton button = new TransparentButton();
            button.getStyleClass().add("contact-arrow-button");
            button.setGraphic(arrow);
            button.setPrefHeight(FXTools.scaleEmsToScreen(2.0));
            button.setMinWidth(FXTools.scaleEmsToScreen(2.0));
            button.setOnAction(action -> {
                VBox encounterTemplateButtonsBox = getChangeableEncounterTemplateButtonsBox();
                // Clearing first leaves exactly one arrow class after the toggle.
                arrow.getStyleClass().clear();

                if (encounterTemplateButtonsBox.isVisible()) {
                    arrow.getStyleClass().add("subcontact-arrow-closed");
                    encounterTemplateButtonsBox.setVisible(false);
                } else {
                    arrow.getStyleClass().add("subcontact-arrow-open");
                    encounterTemplateButtonsBox.setVisible(true);
                }
            });

            // The arrow appears and disappears with the new-sub-contact button, so
            // setAllowSubContactCreation controls both.
            button.visibleProperty().bind(getNewSubEncounterButton().visibleProperty());
            button.setFocusTraversable(false);

            newSubEncounterArrowButton = button;
        }

        return newSubEncounterArrowButton;
    }

    private VBox getVisibleEncounterTemplateButtonsBox() {
        // Holds the fixed templates; it has no visibility toggle and is always shown.
        if (visibleEncounterTemplateButtonsBox == null) {
            VBox vbox = new VBox(FXConstants.PIXELS_5);
            vbox.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
            visibleEncounterTemplateButtonsBox = vbox;
        }
        return visibleEncounterTemplateButtonsBox;
    }

    private VBox getChangeableEncounterTemplateButtonsBox() {
        if (changeableEncounterTemplateButtonsBox == null) {
            VBox vbox = new VBox(FXConstants.PIXELS_5);
            vbox.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));

            // Hidden until the arrow button opens it; with managed bound to visible, the closed
            // box takes no layout space.
            vbox.managedProperty().bind(vbox.visibleProperty());
            vbox.setVisible(false);

            changeableEncounterTemplateButtonsBox = vbox;
        }
        return changeableEncounterTemplateButtonsBox;
    }

    private HBox buildEncounterTemplateButton(final EncounterCreationData encounterCreationData) {
        TransparentButton btn = new TransparentButton();
        btn.getStyleClass().addAll("contact-arrow-button", "care-element-subcontact-button");
        // Button text and tooltip both bind only to recordLanguage and read the template
        // description in the current language on each change.
        btn.textProperty().bind(new StringBinding() {
            {
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                return encounterCreationData.getTemplate().getDescription(getRecordLanguage());
            }
        });

        Tooltip tooltip = new Tooltip();
        tooltip.textProperty().bind(new StringBinding() {
            {
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                return encounterCreationData.getTemplate().getDescription(getRecordLanguage());
            }
        });
        btn.setTooltip(tooltip);
        btn.setGraphic(FXTools.buildAddGraphic());
        // Clicking hides the button before notifying listeners, and the unmanaged hidden button
        // leaves no gap; it can reappear through hideOrShowEpisodeButtons or a sub-contact delete.
        btn.managedProperty().bind(btn.visibleProperty());
        btn.setOnAction(action -> {
            btn.setVisible(false);
            listeners.forEach(l -> l.onNewSubEncounter(encounterCreationData));
        });
        btn.setFocusTraversable(false);

        // Registered under the template's ibuiCode, the key that hideEncounterTemplateButton,
        // hideOrShowEpisodeButtons and the delete action look up.
        encounterTemplateButtons.put(encounterCreationData.getTemplate().getIbuiCode(), btn);

        HBox btnContainer = new HBox(btn);
        btnContainer.getStyleClass().add("subcontact-summary-button-container");
        btnContainer.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_20));
        return btnContainer;
    }
}
