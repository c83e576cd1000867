/*
 * Builds the failed-message screen: a paged, multi-select table of messages next to a details pane
 * with download and delete buttons, with a wrapped error banner laid over the top. User actions
 * are not handled here. Choosing a row, downloading, deleting, asking for the next page and
 * opening an attachment from the details pane are each forwarded to every registered
 * FailedMessageOverviewListener, in registration order. Data comes back in through setModel,
 * addMoreData and setMessageDetails. Child controls are created on first use by their getters and
 * then cached. The constructor builds the whole tree through those getters, so later calls return
 * the same instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.FailedMessageDetailsPaneListener;
import be.seldetor.emr.client.view.FailedMessageOverviewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

/**
 * The overview also listens to its own details pane, so attachment requests raised there travel up
 * through this class.
 */
public class FXFailedMessageOverview extends StackPane implements
        FailedMessageDetailsPaneListener {

    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    protected final AccessManager accessManager;
    /**
     * A LinkedHashSet notifies listeners in the order they were added, and registering the same
     * listener twice keeps a single entry.
     */
    protected final Set<FailedMessageOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * These two attribute sets are fixed for the object's lifetime and are checked each time the
     * row context menu opens.
     */
    private final AccessAttributes readAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;

    private FXFailedMessageDetailsPane errorMessageDetailsPane;

    private PaginatedTableView<FXMessage> messagesTable;
    private OverviewLayout<FXMessage> overviewLayout;
    private LoadingMask detailsLoadingMask;

    private HBox buttonBox;
    private Button downloadButton;
    private Button deleteButton;

    public FXFailedMessageOverview(final ViewManager viewManager, final Context context, final @Root Stage root, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.accessManager = accessManager;
        readAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.READ).build();
        deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.DELETE).build();
        setAlignment(Pos.TOP_LEFT);
        setPadding(new Insets(FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
        // Adding the overview layout first and the error box second puts the box on top in the
        // StackPane, aligned top-left. The box's height listener then pads the table so its rows
        // are not covered.
        getChildren().addAll(getOverviewLayout(), buildErrorBox());
    }

    /**
     * The table is built once, on the first call, and the same instance is returned after that.
     * The constructor reaches this through getOverviewLayout before buildErrorBox binds to its
     * width.
     */
    public PaginatedTableView<FXMessage> getMessagesTable() {
        if (messagesTable == null) {
            PercentageTableColumn<FXMessage, Date> dateColumn = new PercentageTableColumn<>();
            dateColumn.setText(I18NUtility.getMessage("messages.failed.overview.date"));
            dateColumn.setCellValueFactory(cellData -> cellData.getValue().actionDateProperty());
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateTimeCell());
            // The two columns split the table width 30/70 between date and filename. Sorting is
            // off on both, so rows keep the order in which pages arrive.
            dateColumn.setPercentWidth(30.0);
            dateColumn.setSortable(false);

            PercentageTableColumn<FXMessage, String> filenameColumn = new PercentageTableColumn<>();
            filenameColumn.setText(I18NUtility.getMessage("messages.failed.overview.filename"));
            filenameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().subjectProperty()));
            filenameColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());
            filenameColumn.setPercentWidth(70.0);
            filenameColumn.setSortable(false);

            TableView<FXMessage> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(dateColumn, filenameColumn));
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            // Multiple selection lets the download and delete actions work on several messages at
            // once.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

            // Rebuild the context menu whenever the selection holds at least one message
            tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                // The menu is rebuilt only while the selection is non-empty. When the selection
                // becomes empty, the menu built last stays installed on the table.
                List<FXMessage> errorMessages = tableView.getSelectionModel().getSelectedItems();
                if (CollectionUtils.isNotEmpty(errorMessages)) {
                    tableView.setContextMenu(buildContextMenu(errorMessages));
                }
            });

            // The loader callback only tells every listener that another page is wanted and
            // returns null. The rows themselves arrive later through addMoreData.
            messagesTable = new PaginatedTableView<>(
                    tableView,
                    ignored -> {
                        listeners.forEach(l -> l.onRequestMoreData());
                        return null;
                    },
                    I18NUtility.getMessage("application.message.loading"),
                    I18NUtility.getMessage("contact.journal.endofsearchdata")
            );
        }

        return messagesTable;
    }

    /**
     * This returns the table's live selection list rather than a copy, so its contents follow any
     * later change to the selection.
     */
    public List<FXMessage> getSelectedMessages() {
        return getMessagesTable().getTable().getSelectionModel().getSelectedItems();
    }

    public void addListener(final FailedMessageOverviewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final FailedMessageOverviewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces the table's rows with the given list, for example after a fresh load. Paging then
     * continues through addMoreData.
     */
    public void setModel(final List<FXMessage> errorMessages) {
        final PaginatedTableView<FXMessage> paginatedTable = getMessagesTable();
        paginatedTable.setData(errorMessages);
    }

    public LoadingMask getDetailsLoadingMask() {
        if (detailsLoadingMask == null) {
            detailsLoadingMask = new LoadingMask();
        }

        return detailsLoadingMask;
    }

    public void setMessageDetails(final FXMessageDocument errorMessageDocument) {
        getMessageDetailsPane().setMessageDetails(errorMessageDocument);
    }

    public HBox getButtonBox() {
        if (buttonBox == null) {
            buttonBox = new HBox();
            buttonBox.setSpacing(FXConstants.PIXELS_10);
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, FXTools.scaleEmsToScreen(0.417), 0.0));
            buttonBox.getChildren().addAll(getDownloadButton(), getDeleteButton());
        }

        return buttonBox;
    }

    public Button getDownloadButton() {
        if (downloadButton == null) {
            downloadButton = new Button();
            downloadButton.setVisible(true);
            downloadButton.getStyleClass().addAll("overview-action-button", "download-button");
            downloadButton.setPrefWidth(FXConstants.PIXELS_30);
            downloadButton.setPrefHeight(FXConstants.PIXELS_30);
            downloadButton.setTooltip(new Tooltip(I18NUtility.getMessage("messages.download.mouseover")));
            downloadButton.setOnAction(action -> {
                final DirectoryChooser directoryChooser = new DirectoryChooser();
                // On the standard DirectoryChooser, cancelling the dialog returns null, and then
                // no listener is notified.
                final File selectedDirectory =  directoryChooser.showDialog(getScene().getWindow());

                if (selectedDirectory != null) {
                    listeners.forEach(l -> {
                        // The whole overview is disabled while the download runs.
                        // FXFailedMessageView.done re-enables it.
                        setDisable(true);
                        l.onMessageDownload(getSelectedMessages(), selectedDirectory);
                    });
                }
            });
        }

        return downloadButton;
    }

    public Button getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new Button();
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button", "min-width-2p5");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("messages.failed.delete")));
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            // Delete goes straight to the listeners with the current selection. There is no
            // directory prompt, and no confirmation is asked here.
            deleteButton.setOnAction(action -> listeners.forEach(l -> l.onMessagesDelete(getSelectedMessages())));
        }

        return deleteButton;
    }

    public AccessAttributes getReadAccessAttributes() {
        return readAccessAttributes;
    }

    public AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    /**
     * Appends a further page to the rows already loaded, unlike setModel, which replaces them.
     */
    public void addMoreData(final List<FXMessage> failedMessages) {
        getMessagesTable().addData(failedMessages);
    }

    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
        // Relays an attachment request from the details pane to this overview's own listeners,
        // unchanged.
        listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
    }

    /**
     * Called by the overview layout when the user picks a row. Loading the details is left to the
     * listeners.
     */
    protected void updateDetailsPane(final FXMessage selectedMessage) {
        listeners.forEach(l -> l.onMessageSelected(selectedMessage));
    }

    protected FXFailedMessageDetailsPane getMessageDetailsPane() {
        if (errorMessageDetailsPane == null) {
            errorMessageDetailsPane = new FXFailedMessageDetailsPane();
            // Registering this overview lets it receive onOpenAttachment from the pane and pass it
            // on.
            errorMessageDetailsPane.addListener(this);
        }

        return errorMessageDetailsPane;
    }

    private GridPane buildErrorBox() {
        ColumnConstraints cc1 = new ColumnConstraints();
        // The 45/55 split matches the column widths set on the overview layout, so the banner
        // lines up with the table column.
        cc1.setPercentWidth(45);

        ColumnConstraints cc2 = new ColumnConstraints();
        cc2.setPercentWidth(55);

        Label errorLabel = new Label(I18NUtility.getMessage("messages.failed.message"));
        // The banner never grows wider than the message table; longer text wraps instead.
        errorLabel.maxWidthProperty().bind(getMessagesTable().widthProperty());
        errorLabel.setWrapText(true);
        Tooltip tooltip = new Tooltip(I18NUtility.getMessage("messages.failed.message"));
        // The tooltip is held to half the label's width. For example, a 600 px label gives a
        // tooltip at most 300 px wide, with its text wrapped.
        tooltip.maxWidthProperty().bind(errorLabel.widthProperty().divide(2));
        tooltip.setWrapText(true);
        errorLabel.setTooltip(tooltip);

        GridPane errorPane = new GridPane();
        errorPane.setHgap(FXConstants.PIXELS_10);
        errorPane.setPadding(new Insets(0.0, FXConstants.PIXELS_20, 0.0, 0.0));
        errorPane.setMaxHeight(FXTools.scaleEmsToScreen(4.5));
        errorPane.getColumnConstraints().addAll(cc1, cc2);
        // The empty label fills the second, details-side column, so the banner stays over the
        // table column only.
        errorPane.addRow(0, errorLabel, new Label());

        // Keep the table below the error box by padding it with the box's height
        errorPane.heightProperty().addListener((ChangeListener<Number>) (property,
                                                                         oldValue, newValue) -> getOverviewLayout().setPaddingToTableView(newValue
                .doubleValue(), LengthUnit.PX));

        return errorPane;
    }

    private OverviewLayout<FXMessage> getOverviewLayout() {
        if (overviewLayout == null) {
            // The selection callback sends the chosen message to updateDetailsPane. Its null
            // return is only there to satisfy the callback's type.
            overviewLayout = new OverviewLayout<>(
                    getMessagesTable(),
                    buildDetailsViewBox(),
                    failedMessage -> {
                        updateDetailsPane(failedMessage);
                        return null;
                    });
            overviewLayout.getColumnConstraints().get(0).setPercentWidth(45);
            overviewLayout.getColumnConstraints().get(1).setPercentWidth(55);
            // Row selection is not automatic, so the details side shows this text until the user
            // chooses a message.
            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("messages.failed.noItemSelected"));
            overviewLayout.setSelectFirstRowByDefault(false);
        }

        return overviewLayout;
    }

    private Node buildDetailsViewBox() {
        BorderPane detailsPane = new BorderPane();
        detailsPane.setPadding(new Insets(FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_20));
        detailsPane.setCenter(getMessageDetailsPane());
        detailsPane.setBottom(getButtonBox());
        // The details pane sits in the centre and the action buttons at the bottom, wrapped in a
        // StackPane so layers can be added over them.
        return new StackPane(detailsPane);
    }

    private ContextMenu buildContextMenu(final List<FXMessage> errorMessages) {
        ContextMenu actionMenu = new ContextMenu();

        MenuItem downloadMessageMenuItem = new MenuItem(I18NUtility.getMessage("messages.failed.overview.rightclick.download"));
        downloadMessageMenuItem.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(new Image(FXTools.getResource("/images/download.png")))));
        // This sets an initial state based on access. The onShowing handler below sets each item's
        // disabled state again every time the menu opens.
        viewManager.applyAccessAttributes(
                downloadMessageMenuItem,
                new AccessAttributesBuilder()
                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.READ)
                        .build(),
                ViewAccessAction.DISABLE
        );

        MenuItem deleteMessageMenuItem = new MenuItem(I18NUtility.getMessage("messages.failed.overview.rightclick.delete"));
        deleteMessageMenuItem.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(new Image(FXTools.getResource("/images/delete.png")))));
        viewManager.applyAccessAttributes(
                deleteMessageMenuItem,
                new AccessAttributesBuilder()
                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.DELETE)
                        .build(),
                ViewAccessAction.DISABLE
        );

        downloadMessageMenuItem.setOnAction(actionEvent -> {
            // The selection is read when the item is clicked, not when the menu was built, so the
            // action covers whatever is selected at that moment.
            final List<FXMessage> selectedItems = getMessagesTable().getTable().getSelectionModel().getSelectedItems();
            final DirectoryChooser directoryChooser = new DirectoryChooser();
            final File selectedDirectory = directoryChooser.showDialog(getScene().getWindow());
            if (selectedDirectory != null) {
                listeners.forEach(l -> l.onMessageDownload(selectedItems, selectedDirectory));
            }
        });

        deleteMessageMenuItem.setOnAction(actionEvent -> {
            // As with download, the delete item passes the live selection at click time to every
            // listener.
            final ObservableList<FXMessage> selectedItems = getMessagesTable().getTable().getSelectionModel().getSelectedItems();
            listeners.forEach(l -> l.onMessagesDelete(selectedItems));
        });

        actionMenu.getItems().addAll(downloadMessageMenuItem, deleteMessageMenuItem);
        // The disabled state is recalculated from the access manager each time the menu opens, so
        // permission changes show without rebuilding the menu.
        actionMenu.setOnShowing(windowEvent -> {
            downloadMessageMenuItem.setDisable(!accessManager.hasAccess(getReadAccessAttributes()));
            deleteMessageMenuItem.setDisable(!accessManager.hasAccess(getDeleteAccessAttributes()));
        });

        return actionMenu;
    }
}
