/*
 * Shows the user-management list: a table of users beside a details pane, with a licence summary
 * box and a loading mask stacked over them. attach builds the layout once through init and
 * registers it at USER_OVERVIEW, and callers then fill it through setModel, setUserDetails,
 * setLicense and the licence setters. Table selection, the row context menu and the details-pane
 * buttons all forward to the registered listeners with the current selection. Table, panes and
 * masks are built lazily by their getters and reused, and done hides both masks and re-enables the
 * view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FxUserManagementOverviewUtil;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.UserManagementOverview;
import be.seldetor.emr.client.view.UserManagementOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.client.view.javafx.licence.FXLicenseInfoBox;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.user.FxUserData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleStringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

public class FXUserManagementOverview extends StackPane implements UserManagementOverview {

    /**
     * Loaded once and shared by every warning cell; each cell wraps it in a new ImageView because
     * a node can have only one parent.
     */
    private static final Image WARNING_ICON = new Image(FXTools.getResource("/images/ui/danger-w.png"));

    protected final ViewManager viewManager;
    protected final LocalContext context;
    /**
     * A LinkedHashSet notifies listeners in registration order and keeps a listener added twice
     * only once.
     */
    protected final Collection<UserManagementOverviewListener> listeners = new LinkedHashSet<>();
    private TableView<FxUserData> userTable;

    /**
     * The selection is read when the button fires, not when the handler is built, so listeners get
     * the user of the row selected at that moment, or null if none is.
     */
    private final EventHandler<ActionEvent> editEventHandler = (event) -> {
        FXUser user = getSelectedRecord();
        listeners.forEach(l -> l.onUserEdit(user));
    };
    private final EventHandler<ActionEvent> resendPasswordEventHandler = (event) -> {
        FXUser user = getSelectedRecord();
        listeners.forEach(l -> l.onUserResendPassword(user));
    };

    private FXUserManagementOverviewDetailsPane detailsPane;
    private StackPane detailsStackPane;
    private LoadingMask loadingMask;
    private LoadingMask detailsPaneLoadingMask;
    private OverviewLayout<FxUserData> overviewLayout;
    private FXLicenseInfoBox licensesInformationBox;

    @Inject
    public FXUserManagementOverview(final ViewManager viewManager, final LocalContext context) {
        this.viewManager = viewManager;
        this.context = context;

        setAlignment(Pos.TOP_LEFT);
        setPadding(new Insets(25, 0, 0, 0));
    }

    @Override
    public void setUserDetails(final FxUserData userData, final Set<FXAddress> addresses) {
        getDetailsPane().setModel(userData, addresses);
    }

    /**
     * Ends any busy state started by showLoadingMask or showDetailsPaneLoadingMask; both masks are
     * hidden whichever one was shown.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
        getDetailsPaneLoadingMask().hideMask();
    }

    /**
     * This overview hosts no sub-view slots, so attaching or detaching a child is always refused.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init runs before registration so the pane already holds its layout when it is attached;
     * init's empty-children check keeps a second attach from adding the nodes again.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.USER_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.USER_OVERVIEW);
    }

    @Override
    public void addListener(final UserManagementOverviewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final UserManagementOverviewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void showDetailsPaneLoadingMask() {
        getDetailsPaneLoadingMask().showMask();
    }

    /**
     * Replaces the table rows and restores a selection. With an id, the loop counts rows up to the
     * user with that id: users with ids 7, 9 and 12 and selectedUserId 12 stop the counter at 2,
     * selecting the third row. Without an id the first row is selected, and a null list leaves the
     * table empty.
     */
    @Override
    public void setModel(final List<FxUserData> users, final Long selectedUserId) {
        TableView<FxUserData> table = getOverviewTable();
        table.getItems().clear();
        if (users != null) {
            table.getItems().addAll(users);
            if (selectedUserId != null) {
                int counter = 0;
                for (FxUserData row : users) {
                    // Rows without a user never match but are still counted, so counter stays
                    // equal to the row index.
                    if (row.getUser() != null && row.getUser().getId().equals(selectedUserId)) {
                        break;
                    }
                    counter++;
                }
                table.getSelectionModel().select(counter);
            } else {
                table.getSelectionModel().selectFirst();
            }

        }
    }

    /**
     * Returns null when no row is selected, so every listener callback fed by this method can
     * receive null.
     */
    @Override
    public FXUser getSelectedRecord() {
        FxUserData selectedItem = getOverviewTable().getSelectionModel().getSelectedItem();
        return selectedItem == null ? null : selectedItem.getUser();
    }

    @Override
    public void setLicenseNumbers(FXLicenseNumbers licenseNumbers) {
        getLicensesInformationBox().setLicenseNumbers(licenseNumbers);
    }

    @Override
    public void setUserNumbers(long nbOfAssistants, long nbOfMedicalAssistants, long nbOfVolunteers) {
        getLicensesInformationBox().setUserNumbers(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers);
    }

    @Override
    public void setLicense(FXLicense license) {
        getDetailsPane().setLicense(license);
    }

    @Override
    public void setUserNamePasswordAllowed(boolean userNamePasswordAllowed) {
        getDetailsPane().setUserNamePasswordAllowed(userNamePasswordAllowed);
    }

    /**
     * getOverviewLayout must run before the binding below, because it is what first builds the
     * table through getOverviewTable; the userTable field is null until then. Children are stacked
     * in the order added, so the loading mask, added last, is drawn over the layout and the
     * licence box.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            OverviewLayout<FxUserData> overviewLayout = getOverviewLayout();
            FXLicenseInfoBox legendBox = getLicensesInformationBox();
            legendBox.maxWidthProperty().bind(userTable.widthProperty());

            getChildren().addAll(overviewLayout, legendBox, getLoadingMask());
        }
    }

    /**
     * Built on first call and cached in userTable. The six percent widths add up to 97, and each
     * minimum width keeps a column readable when the table is narrow. Username, names and the
     * active flag come from the user's properties through SyncProperties.sync, while the role text
     * is rebuilt as a new string property from the roles each time a cell value is requested.
     */
    protected TableView<FxUserData> getOverviewTable() {
        if (userTable == null) {
            PercentageTableColumn<FxUserData, String> usernameColumn = new PercentageTableColumn<>();
            usernameColumn.setText(I18NUtility.getMessage("usermanagement.overview.username"));
            usernameColumn.setCellValueFactory((cellData) -> SyncProperties.sync(cellData.getValue().getUser().usernameProperty()));
            usernameColumn.setPercentWidth(20);
            usernameColumn.setMinWidth(FXConstants.PIXELS_40);

            PercentageTableColumn<FxUserData, String> familynameColumn = new PercentageTableColumn<>();
            familynameColumn.setText(I18NUtility.getMessage("usermanagement.overview.familyname"));
            familynameColumn.setCellValueFactory((cellData) -> SyncProperties.sync(cellData.getValue().getUser().getPerson().lastNameProperty()));
            familynameColumn.setPercentWidth(25);
            familynameColumn.setMinWidth(FXConstants.PIXELS_50);

            PercentageTableColumn<FxUserData, String> firstnameColumn = new PercentageTableColumn<>();
            firstnameColumn.setText(I18NUtility.getMessage("usermanagement.overview.firstname"));
            firstnameColumn.setCellValueFactory((cellData) -> SyncProperties.sync(cellData.getValue().getUser().getPerson().firstNameProperty()));
            firstnameColumn.setPercentWidth(12);
            firstnameColumn.setMinWidth(FXConstants.PIXELS_40);

            PercentageTableColumn<FxUserData, String> roleColumn = new PercentageTableColumn<>();
            roleColumn.setText(I18NUtility.getMessage("usermanagement.overview.role"));
            roleColumn.setCellValueFactory((cellData) -> new SimpleStringProperty(FxUserManagementOverviewUtil.convertRolesToCommaSeparatedString(cellData.getValue().getRoles())));
            roleColumn.setPercentWidth(32);
            roleColumn.setMinWidth(FXConstants.PIXELS_100);

            PercentageTableColumn<FxUserData, Boolean> activeColumn = new PercentageTableColumn<>();
            activeColumn.setPercentWidth(3);
            activeColumn.setMinWidth(FXConstants.PIXELS_15);
            activeColumn.setCellValueFactory((cellData) -> SyncProperties.sync(cellData.getValue().getUser().activeProperty()));
            // Cells are reused for different rows, so every update sets both graphic and tooltip:
            // true shows the receipt icon with the active label, false the close icon with the
            // inactive label.
            activeColumn.setCellFactory((column) -> new TableCellBase<FxUserData, Boolean>() {
                {
                    setAlignment(Pos.CENTER);
                }

                @Override
                public void updateNonEmpty(Boolean statusActive) {
                    setGraphic(buildTypeIcon(statusActive));
                    setTooltip(new Tooltip(buildStatusLabel(statusActive)));
                }
            });

            PercentageTableColumn<FxUserData, Boolean> warningColumn = new PercentageTableColumn<>();
            warningColumn.setPercentWidth(5);
            warningColumn.setMinWidth(FXConstants.PIXELS_25);
            warningColumn.setCellValueFactory((cellData) -> SyncProperties.sync(cellData.getValue().inconsistentStateProperty()));
            warningColumn.setCellFactory((column) -> new TableCellBase<FxUserData, Boolean>() {

                @Override
                public void updateNonEmpty(Boolean inconsistentState) {
                    // Both branches write graphic and tooltip, because a reused cell may still
                    // show the warning from an earlier row; the false branch clears them.
                    if (inconsistentState) {
                        Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.Resultstable.helena.tooltip"));

                        setGraphic(FXTools.scalePixelImageToScreen(new ImageView(WARNING_ICON)));
                        setTooltip(tooltip);
                    } else {
                        setGraphic(null);
                        setTooltip(null);
                    }
                }

            });
            // One context menu is built and shared by every row; its items do not know their row
            // and act on getSelectedRecord when clicked.
            final ContextMenu actionMenu = buildActionMenu();

            PercentageTableView<FxUserData> table = new PercentageTableView<>();
            // Display order differs from declaration order: the warning column is placed before
            // the active column.
            table.getColumns().addAll(Arrays.asList(usernameColumn, familynameColumn, firstnameColumn, roleColumn, warningColumn, activeColumn));
            table.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // The shared menu is assigned from updateNonEmpty, so it is set on rows that hold a
            // user record.
            table.setRowFactory(view -> new TableRowBase<FxUserData>() {
                @Override
                protected void updateNonEmpty(final FxUserData userData) {
                    setContextMenu(actionMenu);
                }
            });
            table.setId("USER_TABLE");

            userTable = table;
        }
        return userTable;
    }

    /**
     * Mask for the whole view; init stacks it above the layout and the licence box.
     */
    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * A separate mask inside the details stack pane, so showDetailsPaneLoadingMask covers only the
     * details area while the table stays usable.
     */
    protected LoadingMask getDetailsPaneLoadingMask() {
        if (detailsPaneLoadingMask == null) {
            detailsPaneLoadingMask = new LoadingMask();
        }
        return detailsPaneLoadingMask;
    }

    private OverviewLayout<FxUserData> getOverviewLayout() {
        if (this.overviewLayout == null) {
            // The selection callback passes the newly selected item to every listener's
            // onUserSelected and returns null as its result. Building the layout also creates the
            // table, details pane and details mask through their getters.
            OverviewLayout<FxUserData> overviewLayout = new OverviewLayout<>(getOverviewTable(), getDetailsStackPane(), selectedItem -> {
                listeners.forEach(l -> l.onUserSelected(selectedItem));
                return null;
            });
            overviewLayout.setPaddingToTableView(70, LengthUnit.PX);
            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));

            this.overviewLayout = overviewLayout;
        }
        return this.overviewLayout;
    }

    /**
     * Created on first use from setUserDetails, setLicense or the details stack pane, so the
     * buttons are wired exactly once. Edit and resend-password reuse the handler fields, while
     * deactivate and rectify look up the selected record at click time.
     */
    private FXUserManagementOverviewDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            FXUserManagementOverviewDetailsPane detailsPane = new FXUserManagementOverviewDetailsPane(context);
            detailsPane.setPadding(new Insets(15));
            detailsPane.getEditButton().setOnAction(editEventHandler);
            detailsPane.getResendPasswordButton().setOnAction(resendPasswordEventHandler);
            detailsPane.getDeactivateButton().setOnAction(event -> listeners.forEach(l -> l.onDeactivateUser(getSelectedRecord())));
            detailsPane.getDisableMailroom().setOnAction(event -> listeners.forEach(l -> l.onRectifyUserState(getSelectedRecord())));

            // Without UPDATE rights on ADMINISTRATOR_USER_MGT these buttons are hidden, whereas
            // the matching context-menu items are only disabled.
            viewManager.applyAccessAttributes(detailsPane.getEditButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
            viewManager.applyAccessAttributes(detailsPane.getResendPasswordButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);

            this.detailsPane = detailsPane;
        }
        return this.detailsPane;
    }

    /**
     * Stacks the details pane under its own mask; the mask, added second, is drawn on top.
     */
    private StackPane getDetailsStackPane() {
        if (detailsStackPane == null) {
            detailsStackPane = new StackPane(getDetailsPane(), getDetailsPaneLoadingMask());
        }
        return detailsStackPane;
    }

    private Node buildTypeIcon(final Boolean statusActive) {
        if (statusActive) {
            return FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/receipt_icon.fw.png")));
        }
        return FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/close.png")));
    }

    private String buildStatusLabel(final Boolean statusActive) {
        if (statusActive) {
            return I18NUtility.getMessage("usermanagement.overview.details.licence.Active.autofill");
        }
        return I18NUtility.getMessage("usermanagement.overview.details.licence.Inactive.autofill");
    }

    private ContextMenu buildActionMenu() {
        final ContextMenu actionMenu = new ContextMenu();
        final MenuItem add = new MenuItem(I18NUtility.getMessage("usermanagement.edit"));
        add.setGraphic(FXTools.getLabel("ui-icon-edit"));
        final MenuItem resendPassword = new MenuItem(I18NUtility.getMessage("usermanagement.overview.details.resendpassword"));
        resendPassword.setGraphic(FXTools.getLabel("ui-icon-key"));

        // One handler serves both items and tells them apart by the identity of the event source;
        // each branch notifies every listener with the record selected at click time.
        final EventHandler<ActionEvent> event = actionEvent -> {
            MenuItem selectedItem = (MenuItem) actionEvent.getSource();
            if (resendPassword == selectedItem) {
                for (UserManagementOverviewListener listener : this.listeners) {
                    listener.onUserResendPassword(getSelectedRecord());
                }
            } else if (add == selectedItem) {
                for (UserManagementOverviewListener listener : this.listeners) {
                    listener.onUserEdit(getSelectedRecord());
                }
            }
        };

        add.setOnAction(event);
        resendPassword.setOnAction(event);
        actionMenu.getItems().addAll(add, resendPassword);

        // Set access attributes
        viewManager.applyAccessAttributes(add, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
        viewManager.applyAccessAttributes(resendPassword, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        return actionMenu;
    }

    /**
     * Created lazily; its max width follows the table width, so the licence box never grows wider
     * than the table.
     */
    private FXLicenseInfoBox getLicensesInformationBox() {
        if (licensesInformationBox == null) {
            licensesInformationBox = new FXLicenseInfoBox(context);
            licensesInformationBox.maxWidthProperty().bind(getOverviewTable().widthProperty());
        }
        return licensesInformationBox;
    }

}
