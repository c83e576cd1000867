/*
 * Shows prescription templates in a paginated, multi-select table with title, medication and
 * author columns, next to a details pane for the selected template, under a language toggle and
 * above a loading mask. User actions do not change data here: copy, edit and delete (from the
 * details buttons or a row's context menu), language choice and requests for more rows are all
 * passed on to the registered listeners. The listener side then pushes data back through setModel,
 * addMoreData, remove and removeAll, and ends a load with done. Every child component is built
 * lazily by its getter. attach must run init first, because init builds the stacked children and
 * the access attributes that the context menus check.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PrescriptionTemplateOverview;
import be.seldetor.emr.client.view.PrescriptionTemplateOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections.CollectionUtils;

/**
 * A StackPane, so the children added in init (overview layout, filter pane, loading mask) are
 * drawn in that order, each later one on top of the earlier ones.
 */
public class FXPrescriptionTemplateOverview extends StackPane implements PrescriptionTemplateOverview {

    // View properties
    private final ViewManager viewManager;
    /**
     * A LinkedHashSet notifies listeners in the order they were added, and adding the same
     * listener twice has no effect.
     */
    private final Collection<PrescriptionTemplateOverviewListener> listeners = new LinkedHashSet<>();
    private final AccessManager accessManager;
    private LanguageToggleBox languageToggleBox;

    /**
     * Created once by getPrescriptionTemplateTable and reused by every selection, data and removal
     * method.
     */
    private PaginatedTableView<FXPrescriptionTemplate> prescriptionTemplateTable;

    /**
     * Layout
     */
    private OverviewLayout<FXPrescriptionTemplate> overviewLayout;

    private LoadingMask loadingMask;

    /**
     * Security
     */
    private AccessAttributes createAccessAttributes;
    /**
     * Like the create and delete attributes, this stays null until init runs; the context menu
     * reads the update and delete attributes when it opens.
     */
    private AccessAttributes updateAccessAttributes;
    private AccessAttributes deleteAccessAttributes;

    private FXPrescriptionTemplateOverviewDetailsPane detailsPane;

    /**
     * Copy and edit pass the selection model's single selected item, which is null when nothing is
     * selected; delete passes a snapshot list of every selected row.
     */
    private final EventHandler<ActionEvent> copyEventHandler = actionEvent -> listeners.forEach(l -> l.onPrescriptionTemplateCopy(getSelectedRecord()));
    private final EventHandler<ActionEvent> editEventHandler = actionEvent -> listeners.forEach(l -> l.onPrescriptionTemplateEdit(getSelectedRecord()));
    private final EventHandler<ActionEvent> deleteEventHandler = actionEvent -> listeners.forEach(l -> l.onPrescriptionTemplateDelete(getSelectedRecords()));


    /**
     * Only stores the collaborators and sets the alignment; no child node exists until attach
     * calls init.
     */
    @Inject
    public FXPrescriptionTemplateOverview(final ViewManager viewManager,
                                        final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        setAlignment(Pos.TOP_CENTER);
    }

    /**
     * Ends a load: re-enables this pane, hides the mask shown by showLoadingMask and moves
     * keyboard focus to the table.
     */
    @Override
    public void done() {
        this.setDisable(false);
        this.getLoadingMask().hideMask();
        this.getPrescriptionTemplateTable().requestFocus();
    }

    /**
     * This view takes no subviews, so both child operations always throw.
     */
    @Override
    public void attachChild(Object subView, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init must come before the view manager places this pane, so that its children exist when
     * shown; because init returns early once children exist, attaching again does not rebuild
     * anything.
     */
    @Override
    public void attach() {
        this.init();
        this.viewManager.attach(this, ViewLocation.PRESCRIPTION_TEMPLATE_OVERVIEW);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.PRESCRIPTION_TEMPLATE_OVERVIEW);
    }

    @Override
    public void addListener(PrescriptionTemplateOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PrescriptionTemplateOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    /**
     * Replaces the table data, then selects the first row. CollectionUtils.isNotEmpty is false for
     * both null and empty lists, so in those cases nothing is selected.
     */
    @Override
    public void setModel(List<FXPrescriptionTemplate> fxPrescriptionTemplateList) {
        this.getPrescriptionTemplateTable().setData(fxPrescriptionTemplateList);
        if (CollectionUtils.isNotEmpty(fxPrescriptionTemplateList)) {
            this.getPrescriptionTemplateTable().getTable().getSelectionModel().selectFirst();
        }
    }

    @Override
    public FXPrescriptionTemplate getSelectedRecord() {
        // With several rows selected, this is the selection model's single selected item rather
        // than the whole selection.
        return this.getPrescriptionTemplateTable().getTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public List<FXPrescriptionTemplate> getSelectedRecords() {
        // Copied so that callers keep a stable list even if the live selection changes, for
        // example when rows are removed.
        return new ArrayList<>(this.getPrescriptionTemplateTable().getTable().getSelectionModel().getSelectedItems());
    }

    @Override
    public void addMoreData(List<FXPrescriptionTemplate> prescriptionTemplates) {
        this.getPrescriptionTemplateTable().addData(prescriptionTemplates);
    }

    @Override
    public boolean needsMoreData() {
        return this.getPrescriptionTemplateTable().needsMoreData();
    }

    @Override
    public void remove(FXPrescriptionTemplate prescriptionTemplate) {
        // Removes by equals from the table's own item list; an item that is not in the list is
        // ignored.
        this.getPrescriptionTemplateTable().getTable().getItems().remove(prescriptionTemplate);
    }

    @Override
    public void removeAll(List<FXPrescriptionTemplate> prescriptionTemplates) {
        this.getPrescriptionTemplateTable().getTable().getItems().removeAll(prescriptionTemplates);
    }

    /**
     * Built on first use. The toggle reports a string that Language.valueOf turns into a constant
     * by name; a string matching no constant makes valueOf throw IllegalArgumentException before
     * any listener is called.
     */
    public LanguageToggleBox getLanguageToggleBox() {
        if (languageToggleBox == null) {
            LanguageToggleBox languageToggleBox = new LanguageToggleBox();
            languageToggleBox.setOnAction(languageString -> listeners.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString))));
            this.languageToggleBox = languageToggleBox;
        }
        return languageToggleBox;
    }

    @Override
    public void selectLanguageButton(Language language) {
        this.getLanguageToggleBox().selectLanguageButton(language.getName());
    }

    /**
     * The empty-children check makes this run only once. The table is built before the layout, and
     * overviewLayout is assigned before buildFilterPane, whose height listener writes to that
     * field.
     */
    protected void init() {
        if (this.getChildren().isEmpty()) {
            // Each set of attributes covers the same module domain with one CRUD type; the update
            // and delete sets gate the context-menu items.
            this.createAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.CREATE).build();
            this.updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.UPDATE).build();
            this.deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.DELETE).build();
            PaginatedTableView<FXPrescriptionTemplate> templateTable = this.getPrescriptionTemplateTable();
            // OverviewLayout hands a template to this callback, which shows it in the details
            // pane; the callback must return a value, so it returns null.
            this.overviewLayout = new OverviewLayout<>(templateTable, this.getDetailPane(), (prescriptionTemplate -> {
                this.updateDetailsPane(prescriptionTemplate);
                return null;
            }));
            this.overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
            // The loading mask goes last, so it sits on top and covers both the layout and the
            // filter pane while shown.
            this.getChildren().addAll(this.overviewLayout, this.buildFilterPane(), this.getLoadingMask());
        }
    }

    /**
     * Builds the percentage-width table with three columns, row context menus, multi-selection and
     * a selection listener, then wraps it in a PaginatedTableView that requests more data from the
     * listeners.
     */
    protected PaginatedTableView<FXPrescriptionTemplate> getPrescriptionTemplateTable() {
        if (prescriptionTemplateTable == null) {
            PercentageTableView<FXPrescriptionTemplate> tableView = new PercentageTableView<>();
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));

            PercentageTableColumn<FXPrescriptionTemplate, String> titleColumn = new PercentageTableColumn<>();
            titleColumn.setText(I18NUtility.getMessage("config.mycareconnect.prescriptions.overview.title"));
            // Returns null instead of a property when the row value is null, so the cell has
            // nothing to show.
            titleColumn.setCellValueFactory((p) -> {
                FXPrescriptionTemplate prescriptionTemplate = p.getValue();
                return prescriptionTemplate != null ? prescriptionTemplate.titleProperty() : null;
            });
            titleColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            // The percentages are 40 + 40 + 10 = 90; each column is also kept at least PIXELS_50
            // wide.
            titleColumn.setPercentWidth(40.0);
            titleColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXPrescriptionTemplate, String> medicationColumn = new PercentageTableColumn<>();
            medicationColumn.setText(I18NUtility.getMessage("config.mycareconnect.prescriptions.overview.medication"));
            medicationColumn.setCellValueFactory((p) -> {
                FXPrescriptionTemplate prescriptionTemplate = p.getValue();
                return prescriptionTemplate != null ? prescriptionTemplate.medicationNameProperty() : null;
            });
            medicationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            medicationColumn.setPercentWidth(40.0);
            medicationColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FXPrescriptionTemplate, FXUser> authorColumn = new PercentageTableColumn<>();
            authorColumn.setText(I18NUtility.getMessage("config.mycareconnect.prescriptions.overview.author"));
            authorColumn.setCellValueFactory((p) -> {
                FXPrescriptionTemplate prescriptionTemplate = p.getValue();
                return prescriptionTemplate != null ? prescriptionTemplate.authorProperty() : null;
            });
            authorColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleAuthorCell());
            // The author column holds FXUser values, so sorting it needs an explicit comparator.
            authorColumn.setComparator(QuaroMexCellFactories.getSimpleAuthorCellComparator());
            authorColumn.setPercentWidth(10.0);
            authorColumn.setMinWidth(FXConstants.PIXELS_50);

            tableView.getColumns().addAll(Arrays.asList(titleColumn, medicationColumn, authorColumn));

            // Each row builds its own edit and delete items once and reuses them in every context
            // menu it creates.
            tableView.setRowFactory(view -> new TableRowBase<>() {
                private final MenuItem editMenuItem = buildMenuItem("prescriptionTemplates.rightclick.edit", "ui-icon-edit", editEventHandler);
                private final MenuItem deleteMenuItem = buildMenuItem("prescriptionTemplates.rightclick.delete", "ui-icon-delete", deleteEventHandler);

                @Override
                protected void updateNonEmpty(FXPrescriptionTemplate item) {
                    // A new context menu is built each time the row shows a non-empty item, so the
                    // menu's closure always refers to the current item.
                    ContextMenu contextMenu = new ContextMenu();
                    contextMenu.getItems().addAll(editMenuItem, deleteMenuItem);
                    // Enabled states are worked out when the menu opens, so they reflect the
                    // selection and access rights at that moment rather than when the row was
                    // filled.
                    contextMenu.setOnShowing((windowEvent) -> {
                        List<FXPrescriptionTemplate> selectedTemplates = FXPrescriptionTemplateOverview.this.getPrescriptionTemplateTable().getTable().getSelectionModel().getSelectedItems();

                        // Only user-authored templates may be changed, and only with the matching access rights
                        deleteMenuItem.setDisable(!UserType.USER.equals(item.getAuthor().getType())
                                || selectedTemplates.stream().anyMatch(t -> !UserType.USER.equals(t.getAuthor().getType()))
                                || !accessManager.hasAccess(deleteAccessAttributes));

                        // For example, with two rows selected, edit stays disabled even when the
                        // clicked template is authored by a USER and the user has update rights.
                        if (selectedTemplates.size() == 1) {
                            editMenuItem.setDisable(!UserType.USER.equals(item.getAuthor().getType()) || !accessManager.hasAccess(updateAccessAttributes));
                        } else {
                            editMenuItem.setDisable(true);
                        }
                    });
                    setContextMenu(contextMenu);
                }
            });
            // Multiple selection lets delete act on several templates at once through
            // getSelectedRecords.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // Edit and copy only apply to exactly one selected template
            tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                // The size != 1 test is also true when nothing is selected, so edit and copy are
                // disabled for zero rows as well as for several.
                boolean isMultiSelect = getPrescriptionTemplateTable().getTable().getSelectionModel().getSelectedItems().size() != 1;
                this.getDetailPane().getEditButton().setDisable(isMultiSelect);
                this.getDetailPane().getCopyButton().setDisable(isMultiSelect);
            });
            // The paginated wrapper ignores the requested argument and notifies every listener
            // through onRequestMoreData; the two messages are its loading and end-of-data texts.
            PaginatedTableView<FXPrescriptionTemplate> paginatedTableView = new PaginatedTableView<>(tableView, (requested) -> {
                listeners.forEach(PrescriptionTemplateOverviewListener::onRequestMoreData);
                return null;
            }, I18NUtility.getMessage("application.message.loading"), I18NUtility.getMessage("contact.journal.endofsearchdata"));
            // Gives the table node a fixed id.
            paginatedTableView.setId("PRESCRIPTION_TEMPLATE_TABLE");
            prescriptionTemplateTable = paginatedTableView;
        }
        return prescriptionTemplateTable;
    }

    /**
     * One mask instance is created and reused by showLoadingMask, done and init.
     */
    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }
        return loadingMask;
    }
    
    /**
     * These three getters return null until init has run.
     */
    protected AccessAttributes getCreateAccessAttributes() {
		return createAccessAttributes;
	}

    protected AccessAttributes getUpdateAccessAttributes() {
    	return updateAccessAttributes;
    }

    protected AccessAttributes getDeleteAccessAttributes() {
    	return deleteAccessAttributes;
    }

    /**
     * Builds a grid of two equal columns with the right-aligned language toggle on the left and an
     * empty label on the right. Because this pane is stacked over the overview layout, its height
     * is passed on as table padding in pixels, so the table starts below the filter bar; for
     * example, a 30 px filter pane gives 30 px of padding.
     */
    private GridPane buildFilterPane() {
        ColumnConstraints cc1 = new ColumnConstraints();
        cc1.setPercentWidth(50.0);
        ColumnConstraints cc2 = new ColumnConstraints();
        cc2.setPercentWidth(50.0);
        HBox filterBox = new HBox(this.getLanguageToggleBox());
        filterBox.setAlignment(Pos.CENTER_RIGHT);
        GridPane filterPane = new GridPane();
        filterPane.setHgap(FXConstants.PIXELS_10);
        filterPane.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, FXTools.scaleEmsToScreen(0.417)));
        filterPane.setMaxHeight(FXTools.scaleEmsToScreen(2.0));
        filterPane.getColumnConstraints().addAll(cc1, cc2);
        filterPane.addRow(0, filterBox, new Label());
        filterPane.heightProperty().addListener((observable, oldValue, newValue) -> overviewLayout.setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));
        return filterPane;
    }

    /**
     * Creates a menu item with translated text, an icon label taken from FXTools and the given
     * action handler.
     */
    private MenuItem buildMenuItem(String messageKey, String imagePath, EventHandler<ActionEvent> eventHandler) {
        MenuItem menuItem = new MenuItem(I18NUtility.getMessage(messageKey));
        menuItem.setGraphic(FXTools.getLabel(imagePath));
        menuItem.setOnAction(eventHandler);
        return menuItem;
    }

    /**
     * Only forwards the template to the details pane; it is reached through the OverviewLayout
     * callback set up in init.
     */
    private void updateDetailsPane(FXPrescriptionTemplate prescriptionTemplate) {
        this.getDetailPane().setModel(prescriptionTemplate);
    }

    /**
     * Built on first use. The edit and delete buttons are hidden unless the user has update or
     * delete rights on the same module domain, while copy has no access rule. The attribute
     * objects are built here rather than read from the fields, which may still be null at this
     * point.
     */
    private FXPrescriptionTemplateOverviewDetailsPane getDetailPane() {
        if (this.detailsPane == null) {
            FXPrescriptionTemplateOverviewDetailsPane pane = new FXPrescriptionTemplateOverviewDetailsPane();
            pane.setPadding(new Insets(15.0));
            this.viewManager.applyAccessAttributes(pane.getEditButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
            this.viewManager.applyAccessAttributes(pane.getDeleteButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.HIDE);
            pane.getCopyButton().setOnAction(this.copyEventHandler);
            pane.getEditButton().setOnAction(this.editEventHandler);
            pane.getDeleteButton().setOnAction(this.deleteEventHandler);
            this.detailsPane = pane;
        }

        return detailsPane;
    }
}
