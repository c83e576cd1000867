/*
 * Builds and maintains the planning section of a sub-contact editor. It shows one line per letter,
 * planned item, sick leave or planning-type SOEP rule, a row of suggestion buttons for the
 * encounter template's documents, and a row of action buttons (letters, planned item, lab request,
 * sick leave, agenda). attach runs init once to lay out the grid and then registers the view with
 * the ViewManager. The collection overload of bindProperties sorts the items and hands each one to
 * AddSubContactItemVisitor, which builds its line and records it in itemPlanningLines so that
 * removeSubContactItem can find it later; unbindProperties clears both again. Every user action is
 * forwarded to the registered PlanningSectionViewListeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.PlanningSectionView;
import be.seldetor.emr.client.view.PlanningSectionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXPlanningSectionView extends FXAbstractSubContactSectionView implements PlanningSectionView
{
    /**
     * Container for all item lines, in the order they were added; the same node is returned by
     * getItemLines and handed to addSOEPRule.
     */
    private final VBox                 planningLines       = new VBox();
    /**
     * Links each item to its own line node so removeSubContactItem can take out exactly that node;
     * lookups rely on the item's equals and hashCode, and adding a line for an equal item replaces
     * the entry while the earlier node stays in planningLines.
     */
    private final Map<FXSubContactItem, Node> itemPlanningLines = new HashMap<>();
    /**
     * Field initializers run in textual order, so planningLines is already constructed when it is
     * passed here; moving this field above it would pass null.
     */
    private final TransparentButton    addNewPlanningLineButton = buildAddNewICPC2CodeLineButton(planningLines, SOEPRuleType.PLANNING);
    /**
     * A LinkedHashSet ignores a second registration of the same listener and notifies listeners in
     * the order they were added.
     */
    private final Set<PlanningSectionViewListener> listeners        = new LinkedHashSet<>();

    /**
     * Ranks items for display: sick leaves 1, letters 2, planned items 3, SOEP rules last, and
     * anything that reaches visitAbstractEntity 0, so it sorts first.
     */
    private final Visitor<Integer> sortOrderVisitor = new Visitor<Integer>()
    {
        @Override
        public Integer visitAbstractEntity(final IAbstractEntity abstractEntity)
        {
            return 0;
        }

        @Override
        public Integer visitSickLeave(final ISickLeave sickLeave)
        {
            return 1;
        }

        @Override
        public Integer visitLetter(final ILetter letter)
        {
            return 2;
        }

        @Override
        public Integer visitPlannedItem(final IPlannedItem plannedItem)
        {
            return 3;
        }

        @Override
        public Integer visitSOEPRule(final ISOEPRule sOEPRule)
        {
            return Integer.MAX_VALUE; //place the SOEP rules as final lines
        }
    };

    /**
     * Stateless, so one instance is reused for every item passed to bindProperties.
     */
    private final AddSubContactItemVisitor addSubContactItemVisitor = new AddSubContactItemVisitor();

    /**
     * These nodes are created lazily by their getters and stay null until the first call, so code
     * in this class reaches them through the getters rather than the fields.
     */
    private FlowPane encounterDocumentSuggestions;
    private TransparentButton lettersButton;
    private HBox lettersPane;
    private TransparentButton plannedItemButton;
    private HBox planningPane, agendaPane, labRequestPane, sickLeavePane;
    private ContextMenu labRequestMenu;
    private List<String> labRequestExecutables;
    private TransparentButton agendaButton, sickLeaveButton, labRequestButton;

    /**
     * Re-evaluates the lab request button when the client configuration changes, pairing the new
     * value with the current user configuration; init registers it only through a
     * WeakChangeListener, so this field is what keeps it alive for as long as the view exists.
     */
    private final ChangeListener<FXClientConfigurationData> clientConfigurationDataListener = new ChangeListener<FXClientConfigurationData>()
    {
        @Override
        public void changed(final ObservableValue<? extends FXClientConfigurationData> property, final FXClientConfigurationData oldVal, final FXClientConfigurationData newVal)
        {
            determineLabRequestButtonVisibility(newVal, context.getUserConfiguration());
        }
    };

    /**
     * Counterpart of the listener above for user configuration changes, paired with the current
     * client configuration and kept alive by this field for the same reason.
     */
    private final ChangeListener<FXUserConfiguration> userConfigurationListener = new ChangeListener<FXUserConfiguration>()
    {
        @Override
        public void changed(final ObservableValue<? extends FXUserConfiguration> property, final FXUserConfiguration oldVal, final FXUserConfiguration newVal)
        {
            determineLabRequestButtonVisibility(context.getClientConfigurationData(), newVal);
        }
    };

    @Inject
    public FXPlanningSectionView(@Root final Stage root, final Context context, final ViewManager viewManager, final AccessManager accessManager)
    {
        super(root, context, viewManager, accessManager);

        planningLines.setId("planningLines");
    }

    @Override
    public void attach()
    {
        // init must run before the view manager places the view so the grid already has content;
        // init skips rebuilding when children exist, so repeated attach calls are harmless.
        init();
        viewManager.attach(this, ViewLocation.PLANNING_SECTION);
    }

    @Override
    public void detach()
    {
        // Unregisters from the view manager first, then lets the superclass finish detaching, the
        // reverse of attach.
        viewManager.detach(this, ViewLocation.PLANNING_SECTION);
        super.detach();
    }

    public TransparentButton getAddNewPlanningLineButton()
    {
        return addNewPlanningLineButton;
    }

    /**
     * Creates the menu on first use; setLabRequestExecutables refills the same instance, so it is
     * never replaced once created.
     */
    public ContextMenu getLabRequestMenu()
    {
        if(labRequestMenu == null) {
            labRequestMenu = new ContextMenu();
        }
        return labRequestMenu;
    }

    public List<String> getLabRequestExecutables()
    {
        return labRequestExecutables;
    }

    /**
     * Stores the executable paths and rebuilds the lab request menu from scratch, one item per
     * path. Each file name must contain a dot, because the name is cut at the last dot:
     * "C:\labs\order.exe" gives "order". For a path ending in ".url" the item text is looked up
     * under "webbasedlabrequest.order" in the record language; otherwise the bare name is shown.
     */
    private void setLabRequestExecutables(final List<String> labRequestExecutables)
    {
        this.labRequestExecutables = labRequestExecutables;

        //init labRequestMenu
        List<MenuItem> labRequestMenuItems = getLabRequestMenu().getItems();
        labRequestMenuItems.clear();

        for(String executablePath : labRequestExecutables) {
            String executableFileName = new File(executablePath).getName();
            String executableName = executableFileName.substring(0, executableFileName.lastIndexOf("."));

            LabRequestMenuItem menuItem = new LabRequestMenuItem(executableName, executablePath);
            if (executablePath.endsWith(".url")){
                menuItem.setText(I18NUtility.getMessageForLanguage("webbasedlabrequest." + executableName, getRecordLanguage()));
            }else {
                menuItem.setText(executableName);
            }
            // The lambda captures this iteration's executablePath, so each menu item reports its
            // own path to the listeners.
            menuItem.setOnAction(actionEvent -> listeners.forEach(l -> l.onRunLabRequest(executablePath)));
            // The field is non-null here because getLabRequestMenu was called above.
            labRequestMenu.getItems().add(menuItem);
        }
    }

    public TransparentButton getLettersButton()
    {
        // The local variable shadows the field while the button is configured and is stored in the
        // field only at the end; the same pattern repeats in the other lazy getters.
        if (lettersButton == null) {
            TransparentButton lettersButton = new TransparentButton();
            lettersButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), PatientRecordTabViewEnum.DOCUMENT.getLabel(), recordLanguageProperty()));
            lettersButton.setId("contact-details-create-letters-button");
            lettersButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-letters-button");
            this.lettersButton = lettersButton;
        }
        return lettersButton;
    }

    public HBox getLettersPane()
    {
        if (lettersPane == null) {
            StackPane pane = new StackPane(getLettersButton());
            pane.setId("letterssPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            HBox lettersPane = new HBox(pane);
            lettersPane.setAlignment(Pos.BOTTOM_CENTER);
            lettersPane.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
            // Binding managed to visible makes a hidden pane take no layout space, so the
            // remaining buttons close up; the access rules applied in init hide panes by changing
            // their visibility.
            lettersPane.managedProperty().bind(lettersPane.visibleProperty());
            this.lettersPane = lettersPane;
        }
        return lettersPane;
    }

    public TransparentButton getPlannedItemButton()
    {
        if (plannedItemButton == null) {
            TransparentButton plannedItemButton = new TransparentButton();
            plannedItemButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.Subcontact.new.planning", recordLanguageProperty()));
            plannedItemButton.setId("contact-details-create-planning-button");
            plannedItemButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-planning-button");
            this.plannedItemButton = plannedItemButton;
        }
        return plannedItemButton;
    }

    public HBox getPlannedItemPane()
    {
        if (planningPane == null) {
            StackPane pane = new StackPane(getPlannedItemButton());
            pane.setId("plannedItemPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            HBox plannedItemsPane = new HBox(pane);
            plannedItemsPane.setAlignment(Pos.BOTTOM_CENTER);
            plannedItemsPane.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
            plannedItemsPane.managedProperty().bind(plannedItemsPane.visibleProperty());
            planningPane = plannedItemsPane;
        }
        return planningPane;
    }

    public TransparentButton getAgendaButton()
    {
        if(agendaButton == null) {
            TransparentButton agendaButton = new TransparentButton();
            agendaButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "module.agenda",recordLanguageProperty()));
            agendaButton.setId("contact-details-agenda-button");
            agendaButton.getStyleClass().addAll("emr-grey-button", "contact-details-agenda-button");
            this.agendaButton = agendaButton;
        }
        return agendaButton;
    }

    public HBox getAgendaPane()
    {
        if(agendaPane == null) {
            StackPane pane = new StackPane(getAgendaButton());
            pane.setId("agendaPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            HBox agendaPane = new HBox(pane);
            // The pane follows the button's disabled state, which bindProperties ties to the
            // online flag.
            agendaPane.disableProperty().bind(getAgendaButton().disableProperty());
            agendaPane.setAlignment(Pos.BOTTOM_CENTER);
            agendaPane.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
            agendaPane.managedProperty().bind(agendaPane.visibleProperty());
            this.agendaPane = agendaPane;
        }
        return agendaPane;
    }

    public TransparentButton getLabRequestButton()
    {
        if(labRequestButton == null) {
            TransparentButton labRequestButton = new TransparentButton();
            labRequestButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.Subcontact.new.labRequest", recordLanguageProperty()));
            labRequestButton.setId("contact-details-create-labRequest-button");
            labRequestButton.getStyleClass().addAll("emr-grey-button", "contact-details-create-labRequest-button");
            // A primary click with exactly one executable skips the menu and notifies listeners
            // with a null path. Otherwise the menu is attached, shown at the mouse's screen
            // position and detached again, so it appears only on a primary click and not through
            // the button's own context-menu request; an empty list shows an empty menu.
            labRequestButton.setOnMouseClicked(mouseEvent ->
            {
                if (mouseEvent.getButton() == MouseButton.PRIMARY) {
                    if(getLabRequestExecutables().size() == 1) {
                        labRequestButton.setContextMenu(null);
                        listeners.forEach(l -> l.onRunLabRequest(null));
                    }
                    else {
                        labRequestButton.setContextMenu(getLabRequestMenu());
                        labRequestButton.getContextMenu().show(labRequestButton, mouseEvent.getScreenX(), mouseEvent.getScreenY());
                        labRequestButton.setContextMenu(null);
                    }
                }
            });
            this.labRequestButton = labRequestButton;
        }

        return labRequestButton;
    }

    public HBox getLabRequestPane()
    {

        if(labRequestPane == null) {
            StackPane pane = new StackPane(getLabRequestButton());
            pane.setId("labRequestPanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            HBox labRequestPane = new HBox(pane);
            labRequestPane.setAlignment(Pos.BOTTOM_CENTER);
            labRequestPane.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
            labRequestPane.managedProperty().bind(labRequestPane.visibleProperty());
            this.labRequestPane = labRequestPane;
        }
        return labRequestPane;
    }

    public TransparentButton getSickLeaveButton()
    {
        if(sickLeaveButton == null) {
            TransparentButton sickLeaveButton = new TransparentButton();
            Tooltip sickLeaveTooltip = I18NControlDecorator.I18N(new Tooltip(), "contact.planning.absencecertificate.button", recordLanguageProperty());
            sickLeaveTooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
            sickLeaveButton.setTooltip(sickLeaveTooltip);
            sickLeaveButton.setId("contact-details-sickleave-button");
            sickLeaveButton.getStyleClass().addAll("emr-grey-button", "contact-details-absence-button");
            sickLeaveButton.setOnAction(actionEvent -> listeners.forEach(PlanningSectionViewListener::onAbsenceCertificateCreate));
            this.sickLeaveButton = sickLeaveButton;
        }
        return sickLeaveButton;
    }

    public HBox getSickLeavePane()
    {
        if(sickLeavePane == null) {
            StackPane pane = new StackPane(getSickLeaveButton());
            pane.setId("sickLeavePanel");
            pane.setAlignment(Pos.CENTER);
            pane.getStyleClass().add("emr-grey-button-pane");
            HBox sickLeavePane = new HBox(pane);
            sickLeavePane.setAlignment(Pos.BOTTOM_CENTER);
            sickLeavePane.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, 0));
            sickLeavePane.managedProperty().bind(sickLeavePane.visibleProperty());
            // The feature flag is read once, when the pane is created; later flag changes do not
            // change its visibility.
            sickLeavePane.setVisible(context.isFeatureFlagEnabled("emrserver.absence.webcomponent"));
            this.sickLeavePane = sickLeavePane;
        }
        return sickLeavePane;
    }

    @Override
    public void addPlannedItemLine(final FXPlannedItem plannedItem)
    {
        // A null item is ignored instead of adding an empty line.
        if(plannedItem != null) {
            HBox line = buildPlannedItemLine(plannedItem);
            addPlanningItem(plannedItem, line);
        }
    }

    @Override
    public void addListener(final PlanningSectionViewListener planningSectionViewListener)
    {
        // Registers with the superclass as well as locally, because actions built here notify only
        // the local set.
        super.addListener(planningSectionViewListener);
        listeners.add(planningSectionViewListener);
    }

    @Override
    public void removeListener(final PlanningSectionViewListener planningSectionViewListener)
    {
        super.removeListener(planningSectionViewListener);
        listeners.remove(planningSectionViewListener);
    }

    @Override
    protected void init()
    {
        if(getChildren().isEmpty()) { //don't initialize if we already initialized the init
            super.init();

            //build ui
            add(buildSOEPLabel("Medical.Subcontact.new.planning"), 0, 0);
            // The item lines fill column 1 of row 0 across two columns, and the document
            // suggestions sit below them in row 1.
            add(planningLines, 1, 0, 2, 1);
            add(getEncounterDocumentSuggestions(), 1, 1, 2, 1);
            add(buildAddNewLineButtonContainer(getAddNewPlanningLineButton()), 3, 0);

            // The letters and planned-item panes are hidden when the user lacks create rights, and
            // their click handlers are installed only when access is granted, so without the right
            // a click has no effect even if a pane is shown.
            AccessAttributes createCommunicationAccessAttribute = createAccessAttributes(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.CREATE);
            AccessAttributes createPlanningAccessAttribute = createAccessAttributes(ModuleDomainEnum.MEDICAL_PLANNING, CRUDType.CREATE);
            viewManager.applyAccessAttributes(getLettersPane(), createCommunicationAccessAttribute, ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(getPlannedItemPane(), createPlanningAccessAttribute, ViewAccessAction.HIDE);

            if(accessManager.hasAccess(createCommunicationAccessAttribute)) {
                getLettersButton().setOnAction(actionEvent -> listeners.forEach(l -> l.onDocumentCreate()));
            }

            if(accessManager.hasAccess(createPlanningAccessAttribute)) {
                getPlannedItemButton().setOnAction(actionEvent -> listeners.forEach(l -> l.onPlannedItemCreate()));
            }

            // The agenda action is not access-checked here; its visibility and enabled state are
            // bound in bindProperties.
            getAgendaButton().setOnAction(actionEvent -> listeners.forEach(l -> l.onAgendaUrl()));

            // The weak wrappers keep the context's properties from holding this view alive; the
            // strong references live in the two listener fields.
            SyncProperties.sync(context.clientConfigurationDataProperty()).addListener(new WeakChangeListener<>(clientConfigurationDataListener));
            SyncProperties.sync(context.userConfigurationProperty()).addListener(new WeakChangeListener<>(userConfigurationListener));
        }
    }

    @Override
    protected void bindProperties(final FXSubContact subContact)
    {
        // The agenda pane shows only while the user has an agenda, and its button is disabled
        // while offline.
        getAgendaPane().visibleProperty().bind(context.userAgendaProperty().isNotNull());
        getAgendaButton().disableProperty().bind(context.onlineProperty().not());

        // The two configuration listeners fire only on later changes, so the current state is
        // applied here when a sub-contact is bound; nothing happens while getModel() returns null.
        determineLabRequestButtonVisibility(context.getClientConfigurationData(), context.getUserConfiguration());

        // Without an encounter template, null is passed, which adds no suggestion buttons.
        if (subContact.getEncounterTemplate() != null) {
            buildEncounterDocumentSuggestions(subContact.getEncounterTemplate().getDocuments());
        } else {
            buildEncounterDocumentSuggestions(null);
        }

        super.bindProperties(subContact);
    }

    @Override
    protected void bindProperties(final Collection<FXSubContactItem> subContactItems)
    {
        // Sorts by the visitor's rank and then by free text ignoring case, so a sick leave "z", a
        // letter "b" and a letter "A" come out as "z", "A", "b". Two items with the same rank need
        // non-null free text for the comparison.
        subContactItems.stream()
                .sorted((a, b) -> {
                    int byType = a.accept(sortOrderVisitor).compareTo(b.accept(sortOrderVisitor));
                    if(byType != 0) return byType;

                    return a.getFreeTextContent().compareToIgnoreCase(b.getFreeTextContent());
                })
                .forEach(subContactItem -> {
                    if (subContactItem.getRevision() == null && subContactItem.getOutdater() == null) { //never show revised or outdated planning lines
                        subContactItem.accept(addSubContactItemVisitor);
                    }
                });
    }

    @Override
    protected void unbindProperties(final FXSubContact subContact)
    {
        getAgendaPane().visibleProperty().unbind();
        getAgendaButton().disableProperty().unbind();

        // Both the nodes and the item-to-line map are cleared together so the next bind starts
        // empty and no stale lines can be found or removed.
        planningLines.getChildren().clear();
        itemPlanningLines.clear();

        getEncounterDocumentSuggestions().getChildren().clear();

        super.unbindProperties(subContact);
    }

    @Override
    protected HBox buildAddNewLineButtonContainer(final TransparentButton button)
    {
        HBox container = super.buildAddNewLineButtonContainer(button);
        // Groups the five action panes in one HBox, in this left-to-right order, beside the
        // add-line button.
        moveNodes(container, new HBox(getLettersPane(), getPlannedItemPane(), getLabRequestPane(), getSickLeavePane(), getAgendaPane()));
        return container;
    }

    @Override
    protected void removeSubContactItem(final FXSubContactItem removedItem)
    {
        // Only items that have a line here are removed and mark the section dirty; any other item
        // leaves the view unchanged. Planning SOEP rules go through addSOEPRule and are not in
        // this map.
        if(itemPlanningLines.containsKey(removedItem)) {
            Node line = itemPlanningLines.get(removedItem);
            itemPlanningLines.remove(removedItem);
            planningLines.getChildren().remove(line);
            setDirty();
        }
    }

    /**
     * Builds a sick leave line: icon, live free text, link, edit (forwarded to
     * onAbsenceCertificateEdit), delete and document preview.
     */
    protected HBox buildSickLeaveLine(final FXSickLeave sickLeave)
    {
        HBox line = buildSubContactItemLine();

        Label iconLabel = new Label();
        iconLabel.getStyleClass().add("contact-details-create-letters-button");

        PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(SyncProperties.sync(sickLeave.freeTextContentProperty()));
        // The bound text property is listed in propertiesToUnbind together with the other bindings
        // made for item lines.
        propertiesToUnbind.add(freeTextLabel.textProperty());

        Button linkButton = buildLinkButton(sickLeave);
        Button editButton = buildEditButton();
        editButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onAbsenceCertificateEdit(sickLeave)));
        Node deleteButton = buildDeleteButton(line, sickLeave);
        Node printButton = buildPrintDocumentButton(sickLeave);
        line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, editButton, deleteButton, printButton);

        return line;
    }

    @Override
    protected VBox getItemLines()
    {
        return planningLines;
    }

    /**
     * Does nothing until a model is set. The lab request pane's visibility comes from both
     * configurations. When it is enabled, the client's executable folder is passed on only if the
     * client flag is on and the folder is not blank, otherwise null, and the resulting app list
     * rebuilds the menu; when it is disabled, the previous list and menu are kept.
     */
    private void determineLabRequestButtonVisibility(final FXClientConfigurationData clientConfigurationData, final FXUserConfiguration userConfiguration)
    {
        if(getModel() != null) {
            boolean labRequestEnabled = LabResultUtils.isLabRequestEnabled(clientConfigurationData, userConfiguration);
            HBox labRequestPane = getLabRequestPane();
            labRequestPane.setVisible(labRequestEnabled);
            if (labRequestEnabled) {
                String labRequestExecutables = clientConfigurationData.getLabRequestEnabled() && StringUtils.isNotBlank(clientConfigurationData.getLabRequestExeFolder()) ? clientConfigurationData.getLabRequestExeFolder() : null;
                setLabRequestExecutables(LabResultUtils.getAllLabRequestApps(labRequestExecutables, userConfiguration));
            }
        }
    }

    /**
     * Adds one suggestion button per template document, but skips any document whose description,
     * in the sub-contact's language, already appears case-insensitively in some letter's free
     * text: a letter "Referral cardiology" suppresses a document described as "Referral". The
     * button label uses the record language. Existing buttons are not cleared here;
     * unbindProperties does that.
     */
    private void buildEncounterDocumentSuggestions(final List<EncounterTemplateDocument> encounterTemplateDocuments)
    {
        FXSubContact subContact = getModel();
        if (CollectionUtils.isNotEmpty(encounterTemplateDocuments)) {
            for (EncounterTemplateDocument document : encounterTemplateDocuments) {
                boolean noExistingSubContactItems = subContact.getSubContactItems().stream()
                        .filter(item -> item instanceof FXLetter)
                        .map(item -> (FXLetter)item)
                        .noneMatch(letter -> StringUtils.containsIgnoreCase(letter.getFreeTextContent(), document.getDocumentDescription(subContact.getLanguage())));
                if(noExistingSubContactItems) {
                    Button btn = new Button(document.getDocumentDescription(getRecordLanguage()));
                    btn.setTextAlignment(TextAlignment.CENTER);
                    btn.setAlignment(Pos.CENTER);
                    btn.setGraphic(FXTools.buildPDFGraphic());
                    btn.getStyleClass().addAll("toggle-button-with-bg-small");
                    // Double.NEGATIVE_INFINITY is the JavaFX value for using the preferred size as
                    // the minimum, so the FlowPane cannot shrink the button and cut off its text.
                    btn.setMinWidth(Double.NEGATIVE_INFINITY);
                    btn.setOnAction( actionEvent -> {
                        listeners.forEach(l -> l.onEncounterDocumentSelected(document));
                    });
                    getEncounterDocumentSuggestions().getChildren().add(btn);
                }
            }
        }
    }

    /**
     * Chooses the controls by letter kind. Letters with an eForm type get link, delete and
     * preview. Retractable letters get delete and retract, toggled by review state, with no link.
     * HELENA messages and letters whose type FXLetterUtility.isMultEMediattLetterType accepts get
     * delete and preview only. All other letters also get link and an edit button that calls
     * onLetterEdit.
     */
    private HBox buildLetterItemLine(final FXLetter letter)
    {
        HBox line = buildSubContactItemLine();

        Label iconLabel = new Label();
        iconLabel.getStyleClass().add("contact-details-create-letters-button");

        PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(SyncProperties.sync(letter.freeTextContentProperty()));
        propertiesToUnbind.add(freeTextLabel.textProperty());

        Button linkButton = buildLinkButton(letter);

        Node deleteButton = buildDeleteButton(line, letter);
        Node printButton = buildPrintDocumentButton(letter);
        Node retractionButton = buildRetractionButton(letter);

        if (StringUtils.isNotEmpty(letter.getEFormType())) {
            line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, deleteButton, printButton);
        } else if (FXLetterUtility.isRetractableLetter(letter)) {
            line.getChildren().addAll(iconLabel, freeTextLabel, deleteButton, retractionButton, printButton);

            // Retract is visible only when the review state is SENT and delete only when it is
            // not, so exactly one of the two shows and both update as the state changes.
            retractionButton.visibleProperty().bind(new BooleanBinding()
            {
                {
                    bind(SyncProperties.sync(letter.reviewStateProperty()));
                }

                @Override
                protected boolean computeValue()
                {
                    return letter.getReviewState() == LetterStatusOUTType.SENT;
                }
            });
            deleteButton.visibleProperty().bind(new BooleanBinding()
            {
                {
                    bind(SyncProperties.sync(letter.reviewStateProperty()));
                }

                @Override
                protected boolean computeValue()
                {
                    return letter.getReviewState() != LetterStatusOUTType.SENT;
                }
            });
            // Both visibility bindings reach the same item property, so they are listed for
            // unbinding like the text binding.
            propertiesToUnbind.add(retractionButton.visibleProperty());
            propertiesToUnbind.add(deleteButton.visibleProperty());
        } else {
            if (letter.getType() == LetterType.HELENA_MESSAGE || FXLetterUtility.isMultEMediattLetterType(letter.getType())) {
                line.getChildren().addAll(iconLabel, freeTextLabel, deleteButton, printButton);
            } else {
                Button editButton = buildEditButton();
                editButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onLetterEdit(letter)));
                line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, editButton, deleteButton, printButton);
            }

        }
        return line;
    }

    /**
     * Builds a planned-item line whose text joins type and free text, recomputed when either
     * changes: type "X" with text "follow-up" shows "X - follow-up", and a null type shows as
     * "null".
     */
    private HBox buildPlannedItemLine(final FXPlannedItem plannedItem)
    {
        HBox line = buildSubContactItemLine();

        Label iconLabel = new Label();
        iconLabel.getStyleClass().add("contact-details-create-planning-button");

        PermanentTooltipLabel freeTextLabel = buildFreeTextLabel();
        freeTextLabel.textProperty().bind(new StringBinding()
        {
            {
                bind(SyncProperties.sync(plannedItem.freeTextContentProperty()), SyncProperties.sync(plannedItem.typeProperty()));
            }
            @Override
            protected String computeValue()
            {
                return plannedItem.getType() + " - " + plannedItem.getFreeTextContent();
            }
        });
        propertiesToUnbind.add(freeTextLabel.textProperty());

        Button linkButton = buildLinkButton(plannedItem);
        Button editButton = buildEditButton();
        editButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onPlannedItemEdit(plannedItem)));
        Node deleteButton = buildDeleteButton(line, plannedItem);
        line.getChildren().addAll(iconLabel, freeTextLabel, linkButton, editButton, deleteButton);

        return line;
    }

    /**
     * Appends to the end of planningLines, so the on-screen order is the call order. That is the
     * sorted order during bindProperties, while later additions appear at the bottom.
     */
    private void addPlanningItem(final FXSubContactItem item, final Node line)
    {
        planningLines.getChildren().add(line);
        itemPlanningLines.put(item, line);
    }

    private Node buildPrintDocumentButton(final FXSubContactItem item)
    {
        TransparentButton printDocButton = new TransparentButton();
        printDocButton.getStyleClass().add("search-button");
        printDocButton.setTranslateY(FXTools.scaleEmsToScreen(0.0833));
        printDocButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onDocumentPreview(item)));
        printDocButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Exportview.visualize", recordLanguageProperty()));
        return printDocButton;
    }

    /**
     * The button's managed state follows its visibility, so it takes no space while its letter is
     * not SENT.
     */
    private Node buildRetractionButton(final FXSubContactItem item)
    {
        TransparentButton retractionButton = new TransparentButton();
        retractionButton.getStyleClass().add("ui-icon-revoke");
        retractionButton.setTranslateY(FXTools.scaleEmsToScreen(0.0833));
        retractionButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onRetract(item)));
        retractionButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letters.overview.details.retraction.mouseover", recordLanguageProperty()));
        retractionButton.managedProperty().bind(retractionButton.visibleProperty());
        return retractionButton;
    }

    /**
     * Created on first use, because both init and bindProperties reach it and either may come
     * first.
     */
    private FlowPane getEncounterDocumentSuggestions()
    {
        if (encounterDocumentSuggestions == null) {
            encounterDocumentSuggestions = new FlowPane();
            encounterDocumentSuggestions.setHgap(FXConstants.PIXELS_12);
            encounterDocumentSuggestions.setVgap(FXConstants.PIXELS_6);
        }

        return encounterDocumentSuggestions;
    }

    /**
     * Builds the line for each item kind and records it through addPlanningItem; planned items go
     * through addPlannedItemLine. Each visit returns its argument unchanged, and the casts assume
     * the items are the FX implementations.
     */
    protected class AddSubContactItemVisitor extends Visitor<ISubContactItem>
    {
        @Override
        public ISubContactItem visitLetter(final ILetter letter)
        {
            FXLetter fxLetter = (FXLetter) letter;
            HBox line = buildLetterItemLine(fxLetter);
            addPlanningItem(fxLetter, line);
            return letter;
        }

        @Override
        public ISubContactItem visitPlannedItem(final IPlannedItem plannedItem)
        {
            addPlannedItemLine((FXPlannedItem)plannedItem);
            return plannedItem;
        }

        @Override
        public ISubContactItem visitSickLeave(final ISickLeave sickLeave)
        {
            FXSickLeave fxSickLeave = (FXSickLeave)sickLeave;
            HBox line = buildSickLeaveLine(fxSickLeave);
            addPlanningItem(fxSickLeave, line);
            return sickLeave;
        }

        @Override
        public ISubContactItem visitSOEPRule(final ISOEPRule sOEPRule)
        {
            FXSOEPRule fxSoepRule = (FXSOEPRule) sOEPRule;
            // Only planning-type SOEP rules belong to this section; other rule types get no line
            // here.
            if(fxSoepRule.getType() == SOEPRuleType.PLANNING) {
                Node planningLine = buildICPC2CodeLine(fxSoepRule, fxSoepRule.freeTextContentProperty(), "freeTextContent");
                addSOEPRule(fxSoepRule, planningLines, planningLine);
            }
            return sOEPRule;
        }
    }
}
