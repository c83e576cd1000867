/*
 * Shows a patient's contact persons as a sortable, multi-select table with a details pane, a
 * colour legend that filters by contact person type, and a loading mask, all stacked in one pane.
 * The class never changes data itself: every user action (select, edit, delete, filter, change
 * confidentiality, open record) is passed to the registered ContactPersonOverviewListener
 * instances, and results come back through setModel, updateDetailsPane and done. Child controls
 * are built lazily by getters and cached in fields, so any method may be called first. attach must
 * run before the view is shown, because it fills the pane through init; setPatient keeps the
 * details pane's episode and health-approach properties bound to the current patient's context.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ContactPersonOverview;
import be.seldetor.emr.client.view.ContactPersonOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXContactPersonOverview extends StackPane implements ContactPersonOverview {

    /**
     * One fill colour per contact person type, used for both the table's status dots and the
     * legend circles so the two always match.
     */
    private static final Color COLOR_CARE_TEAM = Color.web("#FAB14C");
    private static final Color COLOR_FAMILY = Color.web("#2DA4CC");
    private static final Color COLOR_OTHER = Color.web("#000000");
    /**
     * Style classes added to the legend circles, chosen per type by getContactPersonTypeStyle.
     */
    private static final String STYLE_CARE_TEAM = "orangeEffect";
    private static final String STYLE_FAMILY = "skyBlueEffect";
    private static final String STYLE_OTHER = "blackEffect";
    protected final ViewManager viewManager;
    protected final Context context;
    protected final AccessManager accessManager;
    /**
     * A LinkedHashSet, so adding the same listener twice has no effect and listeners are notified
     * in the order they were registered.
     */
    protected final Collection<ContactPersonOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Built once in the constructor for the MEDICAL_CONTACT_PERSON domain; the update set gates
     * editing and the delete set gates deletion and the confidentiality menu.
     */
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;
    /**
     * Drives the language of every I18N-decorated label, column header and menu item, and of the
     * relation and speciality descriptions in the table.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private OverviewLayout<FXContactPerson> overviewLayout;
    private TableView<FXContactPerson> contactPersonTable;
    private FXContactPersonOverviewDetailsPane detailsPane;
    private LoadingMask loadingMask;
    private ToggleGroup toggleGroup;
    private FXPatient patient;
    /**
     * Options offered in each row's confidentiality submenu; it starts empty, which gives an empty
     * submenu until setConfidentialities is called.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();
    private FlowPane legendBox;
    /**
     * Cached legend buttons in the order care team, family, other; they share one toggle group, so
     * at most one type filter is selected at a time.
     */
    private List<ToggleButton> legendList;

    @Inject
    public FXContactPersonOverview(final ViewManager viewManager, final Context context, final AccessManager accessManager) {
        super();
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        this.setAlignment(Pos.TOP_LEFT);
        this.updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.UPDATE).build();
        this.deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.DELETE).build();
        this.setAlignment(Pos.TOP_CENTER);
    }

    @Override
    public void updateDetailsPane(final FXContactPerson contactPerson) {
        // Creates the details pane on first use, so this also works before attach has run.
        this.getDetailsPane().setModel(contactPerson);
    }

    @Override
    public void done() {
        // Ends the busy state started by showLoadingMask.
        this.getLoadingMask().hideMask();
    }

    @Override
    public void attachChild(Object subView, ViewLocation viewLocation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the view manager takes the pane, otherwise an empty pane would be
        // attached.
        this.init();
        this.viewManager.attach(this, ViewLocation.CONTACT_PERSON_OVERVIEW);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.CONTACT_PERSON_OVERVIEW);
    }

    @Override
    public void addListener(final ContactPersonOverviewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ContactPersonOverviewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXContactPerson> contactPersons) {
        // When the details pane was never built and there is nothing to show, returns early so no
        // controls are created just to be cleared.
        if (this.detailsPane == null && contactPersons == null) {
            return;
        }

        // The details pane shows the first contact person, or is cleared for a null or empty list.
        if (CollectionUtils.isNotEmpty(contactPersons)) {
            this.updateDetailsPane(contactPersons.get(0));
        } else {
            this.updateDetailsPane(null);
        }
        final TableView<FXContactPerson> contactPersonTable = this.getContactPersonTable();
        // The table is always cleared, so a null list leaves it empty.
        contactPersonTable.getItems().clear();
        if (contactPersons != null) {
            // Order by contact person type, then last name, then first name
            contactPersons.sort((cp1, cp2) -> {
                if (cp1.getContactPersonType() == null) {
                    return cp2.getContactPersonType() == null ? 0 : -1;
                } else if (cp2.getContactPersonType() == null) {
                    return 1;
                } else if (cp1.getContactPersonType().compareTo(cp2.getContactPersonType()) != 0) {
                    return cp1.getContactPersonType().compareTo(cp2.getContactPersonType());
                } else if (cp1.getPerson().getLastName().compareTo(cp2.getPerson().getLastName()) != 0) {
                    return cp1.getPerson().getLastName().compareTo(cp2.getPerson().getLastName());
                }
                return (cp1.getPerson().getFirstName().compareTo(cp2.getPerson().getFirstName()));
            });
            contactPersonTable.getItems().addAll(contactPersons);
            // Selecting the first row after loading keeps the table selection in line with the
            // details pane filled above.
            contactPersonTable.getSelectionModel().selectFirst();
        }
    }

    @Override
    public void showLoadingMask() {
        this.getLoadingMask().showMask();
    }

    @Override
    public FXContactPerson getSelectedRecord() {
        return this.getContactPersonTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public void delete() {
        this.deleteContactPersons();
    }

    @Override
    public void setRecordButtonVisible(final boolean visible) {
        this.getDetailsPane().getRecordButton().setVisible(visible);
    }

    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Drops the bindings to the old patient's context before binding to the new one; when the
        // details pane does not exist yet, both calls do nothing and getDetailsPane binds later
        // using getPatient.
        this.unbindDetailsPanePatientProperties(this.detailsPane, this.patient);
        this.patient = patient;
        this.bindDetailsPanePatientProperties(this.detailsPane, patient);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // Both the shared language property and the details pane are updated, as the pane keeps
        // its own language.
        this.getDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setContactPersonType(final ContactPersonType contactPersonType) {
        // Selects the legend button whose user data equals the given type and deselects the
        // others; a null type deselects all, which fires the toggle group listener with null and
        // so clears the filter.
        this.getLegendList().forEach(it -> it.setSelected(it.getUserData().equals(contactPersonType)));
    }

    public ToggleGroup getToggleGroup() {
        if (this.toggleGroup == null) {
            ToggleGroup toggleGroup = new ToggleGroup();
            // Every change of the selected legend button notifies the listeners with that button's
            // ContactPersonType, or with null when the selected button is toggled off.
            toggleGroup.selectedToggleProperty().addListener((ChangeListener) (observable, oldValue, newValue) ->
                    this.listeners.forEach(l -> l.onFilterByContactPersonType(newValue != null ? (ContactPersonType) ((Toggle) newValue).getUserData() : null)));
            this.toggleGroup = toggleGroup;
        }
        return this.toggleGroup;
    }

    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(this.getContactPersonTable().getSelectionModel());
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        if (selectionState != null) {
            // The state must be the FXSelectionState produced by getSelectionState, since it is
            // cast here; a null state is ignored.
            SelectionModelHelper.setSelectionState(this.getContactPersonTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState) selectionState);
            // Scrolls to the focused row so the restored selection is visible.
            this.getContactPersonTable().scrollTo(this.getContactPersonTable().getSelectionModel().getFocusedIndex());
        }
    }

    protected void init() {
        // Runs only once: after the first call the pane has children and later attach calls skip
        // the build.
        if (this.getChildren().isEmpty()) {
            I18NControlDecorator.I18N(this.getOverviewLayout().getMessageLabel(), "Medical.noitemselected", this.recordLanguageProperty());
            // Children stack in this order, so the legend lies over the overview layout and the
            // loading mask covers both.
            this.getChildren().addAll(this.getOverviewLayout(), this.getLegendBox(), this.getLoadingMask());
            this.setAlignment(Pos.TOP_LEFT);
        }
    }

    protected LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }
        return this.loadingMask;
    }

    protected TableView<FXContactPerson> getContactPersonTable() {
        if (this.contactPersonTable == null) {
            // Status cells draw a coloured dot for the row's type inside a TransparentButton,
            // built again on each non-empty update.
            Callback<TableColumn<FXContactPerson, ContactPersonType>, TableCell<FXContactPerson, ContactPersonType>> statusCellFactory = (final TableColumn<FXContactPerson, ContactPersonType> column) -> new TableCellBase<FXContactPerson, ContactPersonType>() {
                @Override
                public void updateNonEmpty(final ContactPersonType item) {
                    super.updateNonEmpty(item);
                    final TransparentButton btn = new TransparentButton();
                    btn.setGraphic(buildContactPersonTypeGraphic(item));
                    this.setGraphic(btn);
                }
            };
            final PercentageTableColumn<FXContactPerson, ContactPersonType> statusColumn = new PercentageTableColumn<>();
            statusColumn.setText("");
            // The cell value is kept in sync with the contact person's type property, so changing
            // a type recolours its dot.
            statusColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().contactPersonTypeProperty()));
            statusColumn.setCellFactory(statusCellFactory);
            statusColumn.setPercentWidth(4);
            statusColumn.setMinWidth(FXConstants.PIXELS_20);

            PercentageTableColumn<FXContactPerson, String> nameColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "social.contactpersons.overview.name", this.recordLanguageProperty());
            // Rows without a person get a null value and show an empty cell.
            nameColumn.setCellValueFactory(p -> {
                FXContactPerson contactPerson = p.getValue();
                if (contactPerson != null && contactPerson.getPerson() != null) {
                    return contactPerson.getPerson().lastNameProperty();
                }
                return null;
            });
            nameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            nameColumn.setPercentWidth(30);
            nameColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXContactPerson, String> firstNameColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "social.contactpersons.overview.firstname", this.recordLanguageProperty());
            firstNameColumn.setCellValueFactory(p -> {
                FXContactPerson contactPerson = p.getValue();
                if (contactPerson != null && contactPerson.getPerson() != null) {
                    return contactPerson.getPerson().firstNameProperty();
                }
                return null;
            });

            firstNameColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            firstNameColumn.setPercentWidth(30);
            firstNameColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXContactPerson, FXContactPerson> relationshipColumn = I18NControlDecorator.I18N(new PercentageTableColumn(), "social.contactpersons.overview.relationship", this.recordLanguageProperty());
            // The whole contact person is the cell value, because the text shown depends on its
            // type as well as its relation or speciality.
            relationshipColumn.setCellValueFactory(p -> new SimpleObjectProperty(p.getValue()));
            relationshipColumn.setCellFactory(
                    cp -> new TableCellBase<FXContactPerson, FXContactPerson>() {
                        @Override
                        protected void updateNonEmpty(final FXContactPerson item) {
                            if (item != null) {
                                // Care team members show their speciality description; all other
                                // types show their relation description, both in the record
                                // language.
                                if (item.getContactPersonType() == ContactPersonType.CARETEAM) {
                                    final LookupSpeciality speciality = item.getSpeciality();
                                    this.setText(speciality != null ? speciality.getDescription(FXContactPersonOverview.this.getRecordLanguage()) : null);
                                } else {
                                    if (item.getRelation() != null) {
                                        this.setText(item.getRelation().getDescription(FXContactPersonOverview.this.getRecordLanguage()));
                                    } else {
                                        this.setText(null);
                                    }
                                }
                            }
                        }
                    });
            relationshipColumn.setPercentWidth(30);
            relationshipColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableView<FXContactPerson> table = new PercentageTableView<>();
            table.getColumns().addAll(Arrays.asList(statusColumn, nameColumn, firstNameColumn, relationshipColumn));
            table.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", this.recordLanguageProperty()));
            // Each row rebuilds its context menu when filled, so the menu always refers to the
            // row's current item.
            table.setRowFactory(tv -> new TableRowBase<FXContactPerson>() {

                @Override
                protected void updateNonEmpty(final FXContactPerson contactPerson) {
                    final ContextMenu menu = FXContactPersonOverview.this.buildContextMenu(tv, this);
                    this.setContextMenu(menu);
                    // Double-click editing is wired only when the user has update access at the
                    // moment the row is filled.
                    if (FXContactPersonOverview.this.accessManager.hasAccess(FXContactPersonOverview.this.updateAccessAttributes)) {
                        this.setOnMouseClicked(mouseEvent -> {
                            // Only a primary-button click with a click count of two or more, on a
                            // row that holds a contact person, starts an edit.
                            if (mouseEvent.getButton() == MouseButton.PRIMARY && mouseEvent.getClickCount() >= 2 && contactPerson != null) {
                                FXContactPersonOverview.this.listeners.forEach(l -> l.onContactPersonEdit(contactPerson));
                            }
                        });
                    }
                }
            });
            // Multiple selection lets deleteContactPersons remove several rows at once, while edit
            // and confidentiality are disabled for multi-selections.
            table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // Keeps the details pane's edit button disabled whenever more than one row is selected.
            table.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) property ->
                    getDetailsPane().getEditButton().setDisable(table.getSelectionModel().getSelectedItems().size() > 1)
            );
            this.contactPersonTable = table;
        }
        return this.contactPersonTable;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return this.confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // Replaces the list by reference; later context menus use the new options, and menus
        // already built keep the old ones.
        this.confidentialities = confidentialities;
    }

    private FXContactPersonOverviewDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            FXContactPersonOverviewDetailsPane pane = new FXContactPersonOverviewDetailsPane(this.context);
            pane.setPadding(new Insets(FXConstants.PIXELS_15));
            // Binds to the patient that was set before the pane existed, covering the case where
            // setPatient ran first.
            this.bindDetailsPanePatientProperties(pane, this.getPatient());
            // Users without the matching access never see the edit or delete buttons, and their
            // handlers are not set either.
            this.viewManager.applyAccessAttributes(pane.getEditButton(), this.updateAccessAttributes, ViewAccessAction.HIDE);
            this.viewManager.applyAccessAttributes(pane.getDeleteButton(), this.deleteAccessAttributes, ViewAccessAction.HIDE);
            if (this.accessManager.hasAccess(this.updateAccessAttributes)) {
                pane.getEditButton().setOnAction(actionEvent -> {
                    final FXContactPerson contactPerson = this.getContactPersonTable().getSelectionModel().getSelectedItem();
                    this.listeners.forEach(l -> l.onContactPersonEdit(contactPerson));
                });
            }
            if (this.accessManager.hasAccess(this.deleteAccessAttributes)) {
                pane.getDeleteButton().setOnAction(actionEvent -> this.deleteContactPersons());
            }
            // The record button has no access check here; its visibility is controlled from
            // outside through setRecordButtonVisible.
            pane.getRecordButton().setOnAction(action -> {
                FXContactPerson selectedRecord = this.getSelectedRecord();
                this.listeners.forEach(l -> l.onOpenPatientRecord(selectedRecord));
            });

            this.detailsPane = pane;
        }
        return this.detailsPane;
    }

    private OverviewLayout<FXContactPerson> getOverviewLayout() {
        if (this.overviewLayout == null) {
            TableView<FXContactPerson> contactPersonTable = this.getContactPersonTable();
            // The layout calls back with the newly selected contact person, which is forwarded to
            // the listeners; the callback must return a value, so it returns null.
            this.overviewLayout = new OverviewLayout<>(contactPersonTable, this.getDetailsPane(), (contactPerson) -> {
                this.listeners.forEach(l -> l.onContactPersonSelected(contactPerson));
                return null;
            });
        }
        return this.overviewLayout;
    }

    /**
     * Builds the right-click menu for one row: edit, delete, and a confidentiality submenu for
     * that row's contact person.
     */
    private ContextMenu buildContextMenu(final TableView<FXContactPerson> contactPersonTable, final TableRow<FXContactPerson> row) {
        ContextMenu actionMenu = new ContextMenu();
        MenuItem editContactPersonMenuItem = I18NControlDecorator.I18N(new MenuItem(), "social.contactpersons.overview.rightclick.edit", this.recordLanguageProperty());
        editContactPersonMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        editContactPersonMenuItem.setOnAction(actionEvent -> {
            final FXContactPerson contactPerson = this.getContactPersonTable().getSelectionModel().getSelectedItem();
            this.listeners.forEach(l -> l.onContactPersonEdit(contactPerson));
        });
        // Menu items are disabled rather than hidden when access is missing, unlike the details
        // pane buttons.
        this.viewManager.applyAccessAttributes(editContactPersonMenuItem, this.updateAccessAttributes, ViewAccessAction.DISABLE);

        MenuItem deleteContactPersonMenuItem = I18NControlDecorator.I18N(new MenuItem(), "social.contactpersons.overview.rightclick.delete", this.recordLanguageProperty());
        deleteContactPersonMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deleteContactPersonMenuItem.setOnAction(actionEvent -> this.deleteContactPersons());
        this.viewManager.applyAccessAttributes(deleteContactPersonMenuItem, this.deleteAccessAttributes, ViewAccessAction.DISABLE);

        Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", this.recordLanguageProperty());

        // The contact person is looked up from the table's items by row index at build time, so
        // the confidentiality icon and submenu reflect that row.
        FXContactPerson contactPerson = contactPersonTable.getItems().get(row.getIndex());
        confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(contactPerson.getConfidentiality()));
        confidentialityMenuItem.getItems().addAll(getConfidentialityMenu(contactPersonTable, row).getItems());
        this.viewManager.applyAccessAttributes(confidentialityMenuItem, deleteAccessAttributes, ViewAccessAction.DISABLE);
        actionMenu.getItems().addAll(editContactPersonMenuItem, deleteContactPersonMenuItem, confidentialityMenuItem);
        // Opening the menu first selects the clicked row, then disables edit and confidentiality
        // when more than one row is selected, since both work on a single contact person.
        actionMenu.setOnShowing(windowEvent -> {
            contactPersonTable.getSelectionModel().select(contactPerson);
            boolean isMultiSelect = contactPersonTable.getSelectionModel().getSelectedItems().size() > 1;
            editContactPersonMenuItem.setDisable(isMultiSelect);
            confidentialityMenuItem.setDisable(isMultiSelect);
        });
        return actionMenu;
    }

    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final TableView<FXContactPerson> contactPersonTableView, final TableRow<FXContactPerson> tableCell) {
        FXContactPerson contactPerson = contactPersonTableView.getItems().get(tableCell.getIndex());
        // The submenu offers exactly the types from getConfidentialities, in list order.
        ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[getConfidentialities().size()]);
        ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(this.getRecordLanguage()));
        // The menu starts with the contact person's current confidentiality selected.
        ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(contactPerson.getConfidentiality());
        menu.selectedItemProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
            // A null choice is ignored; any other choice is written to the contact person first
            // and then reported through onUpdateConfidentiality.
            if (null != newValue) {
                contactPerson.setConfidentiality((ConfidentialityType) newValue);
                this.listeners.forEach(l -> l.onUpdateConfidentiality(contactPerson));
            }
        });
        return menu;
    }

    private void deleteContactPersons() {
        // Passes the selection model's observable list of all selected rows, so a multi-selection
        // is deleted as a whole.
        List<FXContactPerson> contactPerson = this.getContactPersonTable().getSelectionModel().getSelectedItems();
        this.listeners.forEach(l -> l.onDeleteContactPersons(contactPerson));
    }

    private void unbindDetailsPanePatientProperties(final FXContactPersonOverviewDetailsPane detailsPane, final FXPatient patient) {
        if (detailsPane != null && patient != null) {
            // Each property is unbound before it is cleared, because setting a bound property
            // fails.
            detailsPane.healthApproachesProperty().unbind();
            detailsPane.setHealthApproaches(null);
            detailsPane.episodesProperty().unbind();
            detailsPane.setEpisodes(null);
        }
    }

    private void bindDetailsPanePatientProperties(final FXContactPersonOverviewDetailsPane detailsPane, final FXPatient patient) {
        if (detailsPane != null && patient != null) {
            // Episodes and health approaches come from the patient's context, so the details pane
            // follows later changes to them.
            Context.PatientContext patientContext = this.context.getPatientContext(patient);
            detailsPane.episodesProperty().bind(patientContext.episodesProperty());
            detailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    private Circle buildContactPersonTypeGraphic(final ContactPersonType contactPersonType) {
        Circle circle = new Circle();
        // The dot radius is half an em, scaled to screen pixels so it matches the text size.
        circle.setRadius(FXTools.scaleEmsToScreen(0.5));
        // Types not listed keep the Circle's default fill.
        switch (contactPersonType) {
            case CARETEAM:
                circle.setFill(COLOR_CARE_TEAM);
                break;
            case FAMILY:
                circle.setFill(COLOR_FAMILY);
                break;
            case OTHER:
                circle.setFill(COLOR_OTHER);
                break;
        }
        return circle;
    }

    private String getContactPersonTypeStyle(final ContactPersonType contactPersonType) {
        String style;
        // Types not listed get an empty style.
        switch (contactPersonType) {
            case CARETEAM:
                style = STYLE_CARE_TEAM;
                break;
            case FAMILY:
                style = STYLE_FAMILY;
                break;
            case OTHER:
                style = STYLE_OTHER;
                break;
            default:
                style = "";
        }
        return style;
    }

    private FlowPane getLegendBox() {
        if (this.legendBox == null) {
            this.legendBox = new FlowPane();
            this.legendBox.setPrefHeight(FXConstants.PIXELS_5);
            this.legendBox.setVgap(FXConstants.PIXELS_5);
            this.legendBox.setHgap(FXConstants.PIXELS_32);
            this.legendBox.setAlignment(Pos.TOP_LEFT);
            // Lays the legend buttons out in vertical columns that wrap at 150 pixels, spaced
            // horizontally between columns.
            this.legendBox.setOrientation(Orientation.VERTICAL);
            this.legendBox.setColumnHalignment(HPos.LEFT);
            this.legendBox.setMaxHeight(FXConstants.PIXELS_40);
            this.legendBox.setMaxWidth(FXConstants.PIXELS_320);
            this.legendBox.setPrefWrapLength(150);
            this.legendBox.getStyleClass().add("legend-box");

            this.legendBox.getChildren().addAll(this.getLegendList());
            // Whenever the legend's height changes, that height in pixels becomes the table's
            // padding in the overview layout, so the table starts below the legend instead of
            // under it.
            this.legendBox.heightProperty().addListener((ChangeListener) (observable, oldValue, newValue) ->
                    this.getOverviewLayout().setPaddingToTableView(((Number) newValue).doubleValue(), LengthUnit.PX));
        }
        return this.legendBox;
    }

    private List<ToggleButton> getLegendList() {
        if (this.legendList == null) {
            this.legendList = new ArrayList<>();
            this.legendList.add(this.buildLegend(ContactPersonType.CARETEAM));
            this.legendList.add(this.buildLegend(ContactPersonType.FAMILY));
            this.legendList.add(this.buildLegend(ContactPersonType.OTHER));
        }
        return this.legendList;
    }

    private ToggleButton buildLegend(final ContactPersonType contactPersonType) {
        final String style = this.getContactPersonTypeStyle(contactPersonType);
        final Circle circle = this.buildContactPersonTypeGraphic(contactPersonType);
        circle.getStyleClass().add(style);
        // Both the tooltip and the button text are localised from the contact person type itself,
        // in the record language.
        final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), contactPersonType, this.recordLanguageProperty());
        final ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), contactPersonType, this.recordLanguageProperty());
        toggleButton.getStyleClass().add("graphic-toggle-button");
        // Joining the shared toggle group makes the buttons act as one exclusive filter and routes
        // their changes to the group's listener.
        toggleButton.setToggleGroup(this.getToggleGroup());
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.setGraphic(circle);
        toggleButton.setTooltip(tooltip);
        // The type kept as user data is what the toggle group listener reports and what
        // setContactPersonType compares against.
        toggleButton.setUserData(contactPersonType);
        return toggleButton;
    }
}
