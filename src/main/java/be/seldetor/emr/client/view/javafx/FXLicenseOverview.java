/*
 * Shows a user's licenses in a table next to a details pane, with a license summary box, a contact
 * button and a loading mask stacked over them. Controllers push data in through setLicenses,
 * setModel, setUserData and the number setters. Row selection, context-menu actions, details-pane
 * actions and the contact button are all passed on to every registered LicensesOverviewListener.
 * Each child control is built on first use by its getter and cached in a field, so every path
 * shares one instance. attach must run before the view is shown, because it puts those children
 * into the scene.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LicensesOverview;
import be.seldetor.emr.client.view.LicensesOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.LicensesOverviewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.client.view.javafx.licence.FXLicenseInfoBox;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLicense;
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
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Implements the details pane listener so that unlink and stop requests raised in the pane go out
 * through the same listener set as the table's context menu.
 */
public class FXLicenseOverview
    extends StackPane
    implements LicensesOverview, LicensesOverviewDetailsPaneListener
{

    /**
     * The linked set keeps notification in registration order, and registering the same listener
     * twice has no further effect.
     */
    protected final Collection<LicensesOverviewListener> listeners =  new LinkedHashSet<>();

    protected final ViewManager viewManager;

    protected final LocalContext context;

    private OverviewLayout<FXLicense> overviewLayout;

    private FXLicenseOverviewDetailsPane detailsPane;

    private PercentageTableView<FXLicense> licenseTable;

    private LoadingMask loadingMask;

    private Button contactButton;

    private FXLicenseInfoBox licensesInformationBox;

    /**
     * Only stores the dependencies and sets layout. No child controls exist until attach calls
     * init or a getter needs one.
     */
    @Inject
    public FXLicenseOverview(final ViewManager viewManager, final LocalContext context)
    {
        this.viewManager = viewManager;
        this.context = context;
        setAlignment(Pos.TOP_LEFT);
        setPadding(new Insets(25, 0, 0, 0));
    }

    /**
     * The view has a fixed set of children, so any request to attach a sub-view fails at once.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * init runs first so the children are in place before the view manager places this view. The
     * listener is registered last so pane events reach onUnlinkLicense and onStopLicense.
     */
    @Override
    public void attach()
    {
        init();
        this.viewManager.attach(this, ViewLocation.LICENCES);
        getDetailsPane().addListener(this);
    }

    @Override
    public void detach()
    {
        getDetailsPane().removeListener(this);
        this.viewManager.detach(this, ViewLocation.USER_OVERVIEW);
    }

    /**
     * Reverses disable: both masks are hidden and the view becomes usable again.
     */
    @Override
    public void done()
    {
        getDetailsPane().hideLoadingMask();
        getLoadingMask().hideMask();
        setDisable(false);
    }

    /**
     * The view is disabled before the masks appear, so no input gets through while work is
     * running.
     */
    @Override
    public void disable()
    {
        setDisable(true);
        getLoadingMask().showMask();
        getDetailsPane().showLoadingMask();
    }

    @Override
    public void addListener(final LicensesOverviewListener listener)
    {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final LicensesOverviewListener listener)
    {
        this.listeners.remove(listener);
    }

    /**
     * The items are always cleared first, so a null or empty list leaves an empty table with its
     * placeholder. A non-empty list replaces the rows and selects the first one, so a license is
     * chosen without user action.
     */
    @Override
    public void setLicenses(final List<FXLicense> licenses)
    {
        final TableView<FXLicense> licenseTable = getOverviewTable();
        licenseTable.getItems().clear();
        if (CollectionUtils.isNotEmpty(licenses))
        {
            licenseTable.getItems().setAll(licenses);
            licenseTable.getSelectionModel().selectFirst();
        }
    }

    @Override
    public void setModel(final FXLicense license)
    {
        getDetailsPane().setModel(license);
    }

    @Override
    public void setUserData(final FxUserData userData)
    {
        getDetailsPane().setUserData(userData);
    }

    /**
     * Reached both from the row context menu and from the details pane, because this view listens
     * to it. In both cases every registered listener receives the same license.
     */
    @Override
    public void onUnlinkLicense(final FXLicense model)
    {
        this.listeners.forEach(l -> l.onUnlinkLicense(model));
    }

    @Override
    public void onStopLicense(final FXLicense model)
    {
        this.listeners.forEach(l -> l.onStopLicense(model));
    }

    @Override
    public void setLicenseNumbers(final FXLicenseNumbers licenseNumbers)
    {
        getLicensesInformationBox().setLicenseNumbers(licenseNumbers);
    }

    @Override
    public void setUserNumbers(final long nbOfAssistants, final long nbOfMedicalAssistants, final long nbOfVolunteers)
    {
        getLicensesInformationBox().setUserNumbers(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers);
    }

    @Override
    public void showDetailsPaneLoadingMask()
    {
        getDetailsPane().showLoadingMask();
    }
    
    /**
     * Built once and cached. The column shares are 25 + 45 + 15 + 15 = 100 percent, so the four
     * columns fill the table width, and each column also has a minimum width.
     */
    protected TableView<FXLicense> getOverviewTable()
    {
        if (this.licenseTable == null)
        {
            final PercentageTableColumn<FXLicense, UserLicenseType> licenseTypeColumn = new PercentageTableColumn<>();
            licenseTypeColumn.setText(I18NUtility.getMessage("usermanagement.licenses.type"));
            licenseTypeColumn.setCellValueFactory(w -> SyncProperties.sync(w.getValue().licenseTypeProperty()));
            licenseTypeColumn.setCellFactory(column ->
            {
                return new TableCellBase<FXLicense, UserLicenseType>()
                {
                    @Override
                    public void updateNonEmpty(final UserLicenseType item)
                    {
                        // The enum value itself is handed to I18NUtility, which supplies the shown
                        // text.
                        setText(I18NUtility.getMessage(item));
                    }
                };
            });
            licenseTypeColumn.setPercentWidth(25.00);
            licenseTypeColumn.setMinWidth(FXConstants.PIXELS_40);

            final PercentageTableColumn<FXLicense, String> nameColumn = new PercentageTableColumn<>();
            nameColumn.setText(I18NUtility.getMessage("usermanagement.licenses.name"));
            nameColumn.setCellValueFactory(w -> SyncProperties.sync(w.getValue().displayNameProperty()));
            nameColumn.setCellFactory(column ->
            {
                return new TableCellBase<FXLicense, String>()
                {
                    @Override
                    public void updateNonEmpty(final String item)
                    {
                        // Surrounding whitespace is removed from the display name before it is
                        // shown; StringUtils.trim passes a null name through as null.
                        setText(StringUtils.trim(item));
                    }
                };
            });
            nameColumn.setPercentWidth(45.00);
            nameColumn.setMinWidth(FXConstants.PIXELS_50);

            final PercentageTableColumn<FXLicense, Date> startDateColumn = new PercentageTableColumn<>();
            startDateColumn.setText(I18NUtility.getMessage("usermanagement.licenses.start"));
            startDateColumn.setCellValueFactory(w -> SyncProperties.sync(w.getValue().startDateProperty()));
            startDateColumn.setCellFactory(column ->
            {
                return new TableCellBase<FXLicense, Date>()
                {
                    @Override
                    public void updateNonEmpty(final Date date)
                    {
                        // Dates are shown in the European format produced by DateTimeUtils.
                        setText(DateTimeUtils.toEuropeanDate(date, null));
                    }
                };
            });
            startDateColumn.setPercentWidth(15.00);
            startDateColumn.setMinWidth(FXConstants.PIXELS_40);

            final PercentageTableColumn<FXLicense, Date> endDateColumn = new PercentageTableColumn<>();
            endDateColumn.setText(I18NUtility.getMessage("usermanagement.licenses.end"));
            // The end date column uses the license's property directly, unlike the other three
            // columns, which go through SyncProperties.sync.
            endDateColumn.setCellValueFactory(w -> w.getValue().endDateProperty());
            endDateColumn.setCellFactory(column ->
            {
                return new TableCellBase<FXLicense, Date>()
                {
                    @Override
                    public void updateNonEmpty(final Date date)
                    {
                        setText(DateTimeUtils.toEuropeanDate(date, null));
                    }
                };
            });
            endDateColumn.setPercentWidth(15.00);
            endDateColumn.setMinWidth(FXConstants.PIXELS_100);

            final PercentageTableView<FXLicense> tableView = new PercentageTableView<>();
            tableView.getColumns()
                .addAll(Arrays.asList(licenseTypeColumn, nameColumn, startDateColumn, endDateColumn));
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // Each non-empty row gets a new context menu built from its own license. The offered
            // actions therefore match that license's state at the time the row was last updated.
            tableView.setRowFactory(row ->
            {
                return new TableRowBase<FXLicense>()
                {
                    @Override
                    protected void updateNonEmpty(final FXLicense license)
                    {
                        setContextMenu(buildActionMenu(license));
                    }
                };
            });
            tableView.setId("LICENSE_TABLE");
            this.licenseTable = tableView;
        }
        return this.licenseTable;
    }

    /**
     * A single mask instance is shown by disable and hidden by done.
     */
    protected LoadingMask getLoadingMask()
    {
        if (this.loadingMask == null)
        {
            this.loadingMask = new LoadingMask();
        }
        return this.loadingMask;
    }

    /**
     * The empty-children check keeps a second attach from adding duplicate nodes. Order matters in
     * a StackPane, where later children are drawn on top, so the loading mask sits above the
     * layout and the info box.
     */
    private void init()
    {
        if (getChildren().isEmpty())
        {
            getChildren().addAll(getOverviewLayout(), getLicensesInformationBox(), getLoadingMask());
        }
    }

    /**
     * Wires the shared table and details pane into one layout. The callback ignores its return
     * value and relays the selected license to every listener.
     */
    private OverviewLayout<FXLicense> getOverviewLayout()
    {
        if (this.overviewLayout == null)
        {
            final OverviewLayout<FXLicense> overviewLayout = new OverviewLayout<>(getOverviewTable(), getDetailsPane(),
                selectedItem ->
                {
                    this.listeners.forEach(l -> l.onSelectLicense(selectedItem));
                    return null;
                });
            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
            // The first row grows to take all spare height for the table and details. The second
            // row keeps a fixed preferred height of 50 for the contact button.
            final RowConstraints tableConstraint = new RowConstraints();
            tableConstraint.setFillHeight(true);
            tableConstraint.setValignment(VPos.TOP);
            tableConstraint.setVgrow(Priority.ALWAYS);
            final RowConstraints contactRow = new RowConstraints();
            contactRow.setPrefHeight(50);
            overviewLayout.getRowConstraints().setAll(tableConstraint, contactRow);
            final HBox contactBox = new HBox(getContactButton());
            contactBox.setAlignment(Pos.CENTER_RIGHT);
            contactBox.setPrefHeight(25);
            contactBox.setPadding(new Insets(0, 10, 10, 0));
            // The contact box goes into column 0 of the second row defined above.
            overviewLayout.add(contactBox, 0, 1);
            overviewLayout.setPaddingToTableView(70, LengthUnit.PX);

            this.overviewLayout = overviewLayout;
        }
        return this.overviewLayout;
    }

    private Button getContactButton()
    {
        if (this.contactButton == null)
        {
            final Button contactButton = new Button(I18NUtility.getMessage("usermanagement.licenses.overview.contact"));
            contactButton.setGraphic(FXTools.buildEnvelopeGraphic());
            contactButton.getStyleClass().add("emr-button");
            // A click carries no data; each listener's onContact is called in registration order.
            contactButton.setOnAction(event -> this.listeners.forEach(LicensesOverviewListener::onContact));
            contactButton.setAlignment(Pos.CENTER_RIGHT);
            this.contactButton = contactButton;
        }
        return this.contactButton;
    }

    /**
     * The pane gets the same view manager and context as this view. It is created on demand, so
     * attach, detach and the mask methods all work on the same instance.
     */
    private FXLicenseOverviewDetailsPane getDetailsPane()
    {
        if (this.detailsPane == null)
        {
            final FXLicenseOverviewDetailsPane detailsPane = new FXLicenseOverviewDetailsPane(this.viewManager,
                this.context);
            detailsPane.setPadding(new Insets(15));
            this.detailsPane = detailsPane;
        }
        return this.detailsPane;
    }

    /**
     * The menu is built fresh for one license. Both items are passed to the view manager with the
     * user-management UPDATE access attributes and the DISABLE action, so access rules can disable
     * them. Which items are added depends on the license state, and the menu can end up empty.
     */
    private ContextMenu buildActionMenu(final FXLicense selectedLicense)
    {
        final ContextMenu actionMenu = new ContextMenu();
        final MenuItem unlinkLicenseItem = new MenuItem(I18NUtility.getMessage("usermanagement.licenses.overview.unlink"));
        unlinkLicenseItem.setGraphic(FXTools.buildUnlinkLicenseGraphic());
        this.viewManager.applyAccessAttributes(unlinkLicenseItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        final MenuItem stopLicenseItem = new MenuItem(I18NUtility.getMessage("usermanagement.licenses.overview.stop"));
        stopLicenseItem.setGraphic(FXTools.buildCloseGraphic());
        this.viewManager.applyAccessAttributes(stopLicenseItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);

        unlinkLicenseItem.setOnAction(event -> onUnlinkLicense(selectedLicense));
        stopLicenseItem.setOnAction(event -> onStopLicense(selectedLicense));

        // Unlink is offered only when the license is linked to a user.
        if (selectedLicense.getUserId() != null)
        {
            actionMenu.getItems().add(unlinkLicenseItem);
        }
        // A permanent license offers stop only while it has no end date. Once an end date is set,
        // nothing further is offered for it.
        if (selectedLicense.getLicenseType().isPermanentLicense())
        {
            if (selectedLicense.getEndDate() == null)
            {
                actionMenu.getItems().add(stopLicenseItem);
            }
        }
        // Other licenses can be stopped without an end date, or when the end date lies ahead and
        // the license started at least 28 days ago
        else if (selectedLicense.getEndDate() == null || (!DateUtils.isSameDay(selectedLicense.getEndDate(), new Date()) && !DateTimeUtils.isPast(selectedLicense.getEndDate()) && 
            DateTimeUtils.differenceInDays(selectedLicense.getStartDate(), new Date()) >= 28))
        {
            // Example: a license that started 30 days ago and ends next week offers stop. The same
            // license with its end date today does not, and neither does one that started 10 days
            // ago with a future end date.
            actionMenu.getItems().add(stopLicenseItem);
        }

        return actionMenu;
    }

    /**
     * The box's maximum width is bound to the table's width, so it never grows wider than the
     * table. Calling getOverviewTable here builds the table if it does not exist yet.
     */
    private FXLicenseInfoBox getLicensesInformationBox()
    {
        if (this.licensesInformationBox == null)
        {
            this.licensesInformationBox = new FXLicenseInfoBox(this.context);
            this.licensesInformationBox.maxWidthProperty().bind(this.getOverviewTable().widthProperty());
        }
        return this.licensesInformationBox;
    }

}
