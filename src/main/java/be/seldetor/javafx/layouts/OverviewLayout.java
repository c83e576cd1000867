/*
 * Lays out a master-detail screen on a two-column GridPane. The table, optionally with a node
 * above and below it, fills the left half, and a details area fills the right half. The details
 * area starts with a centered message label and swaps it for the supplied details node the first
 * time a non-null row is selected; after that, every non-null selection is passed to the callback.
 * A listener on the table's items list, moved along when the list itself is replaced, re-runs
 * refreshRowSelection on removals, updates, replacements and permutations. Every constructor calls
 * buildLayout before refreshRowSelection, because the reset path needs the label and container
 * that buildLayout creates.
 */
package be.seldetor.javafx.layouts;

import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

/**
 * OverviewLayout class that represents the Overview form layout. This class represents a form with a Table and Details area.
 * The first row in the table can be selected by default, and the user can change the selection in the table.
 * The callback is used when user changes the selection in the table.
 */
public class OverviewLayout<T> extends GridPane {
    // General UI components
    private final Node tableNode;
    /**
     * Always the table whose items and selection drive the details area, even when tableNode is a
     * wrapper around it.
     */
    private final TableView<T> tableView;            // The table view that is to be displayed
    /**
     * Placed into detailsPaneContainer on the first non-null selection, and kept there until
     * resetDetailsPaneLayout removes it.
     */
    private final Node detailsPane;
    private final Node topNode;
    private final Node bottomNode;
    /**
     * Called with each non-null selected item. Its return value is ignored.
     */
    private final Callback<T, Void> rowSelectCallBack;
    /**
     * Holds either messageLabel or detailsPane. Which one it holds decides whether a selection
     * must swap in the details node.
     */
    private StackPane detailsPaneContainer;
    private Label messageLabel;            // label on the right side used to show information that no rows are selected in the table view.
    /**
     * Defaults to false and is read only by refreshRowSelection.
     */
    private boolean selectFirstRowByDefault;

    /**
     * Create a new instance of the OverviewLayout
     *
     * @param tableView            {@code TableView} The tableview
     * @param detailsPane          {@code Node}     The right side detailsPane that needs to be added
     * @param rowSelectCallBack    {@code Callback}    The row select callback
     * @param topNode              {@code Node}     The top node that will be displayed just above the table view. In general it is used for adding search box.
     */
    public OverviewLayout(final TableView<T> tableView, final Node detailsPane, final Callback<T, Void> rowSelectCallBack, final Node topNode) {
        this(tableView, detailsPane, rowSelectCallBack, topNode, null);
    }

    /**
     * Create a new instance of the OverviewLayout
     *
     * @param tableView            {@code TableView} The tableview
     * @param detailsPane          {@code Node} The right side detailsPane that needs to be added
     * @param rowSelectCallBack    {@code Callback} The row select callback
     * @param topNode              {@code Node} The top node that will be displayed just above the table view. In general it is used for adding search box.
     * @param bottomNode           {@code Node} The bottom node that will be displayed just below the table view. In general it is used for adding export buttons of other actions.
     */
    public OverviewLayout(final TableView<T> tableView, final Node detailsPane, final Callback<T, Void> rowSelectCallBack, final Node topNode, final Node bottomNode) {
        // topNode and bottomNode may be null. Only the table, the details node and the callback
        // are required.
        if (tableView == null || detailsPane == null || rowSelectCallBack == null) {
            throw new IllegalArgumentException("Cannot have null objects as parameters");
        }

        this.tableView = tableView;
        // Here the table itself is the node placed in the grid.
        this.tableNode = tableView;
        this.detailsPane = detailsPane;
        this.rowSelectCallBack = rowSelectCallBack;
        this.topNode = topNode;
        this.bottomNode = bottomNode;

        // buildLayout must come first, because it creates messageLabel and detailsPaneContainer,
        // which resetDetailsPaneLayout uses when the table is empty. selectFirstRowByDefault is
        // still false at this point, so this call never selects row 0. It only reselects an
        // existing valid selection or clears it.
        buildLayout();
        refreshRowSelection();
    }

    /**
     * Create a new instance of the OverviewLayout
     *
     * @param tableView            {@code TableView} The tableview
     * @param detailsPane          {@code Node} The right side detailsPane that needs to be added
     * @param rowSelectCallBack    {@code Callback} The row select callback
     */
    public OverviewLayout(final TableView<T> tableView, final Node detailsPane, final Callback<T, Void> rowSelectCallBack) {
        this(tableView, detailsPane, rowSelectCallBack, null, null);
    }

    /**
     * Create a new instance of the OverviewLayout
     *
     * @param tableView            {@code TableView} The tableview that needs to be added
     * @param tablePane            {@code Node} The tablePane that needs to be added
     * @param detailsPane          {@code Node} The right side details pane that needs to be added
     * @param rowSelectCallBack    {@code Callback} The row select callback
     */
    public OverviewLayout(final TableView<T> tableView, final Node tablePane, final Node detailsPane, final Callback<T, Void> rowSelectCallBack) {
        if (tableView == null || detailsPane == null || rowSelectCallBack == null) {
            throw new IllegalArgumentException("Cannot have null objects as parameters");
        }

        this.tableView = tableView;
        // tablePane is what goes into the grid, while the selection and item listeners still use
        // tableView.
        this.tableNode = tablePane;
        this.detailsPane = detailsPane;
        this.rowSelectCallBack = rowSelectCallBack;
        this.topNode = null;
        this.bottomNode = null;

        buildLayout();
        refreshRowSelection();
    }

    /**
     * Create a new instance of the OverviewLayout
     *
     * @param paginatedTableView    {@code PaginatedTableView} The PaginatedTableView for the overview layout
     * @param detailsPane           {@code Node}               The right side detailsPane that needs to be added
     * @param rowSelectCallBack     {@code Callback}           The row select callback
     * @param topNode               {@code Node}               The top node that will be displayed just above the paginated table view. In general it is used for adding search box.
     */
    public OverviewLayout(final PaginatedTableView<T> paginatedTableView, final Node detailsPane, final Callback<T, Void> rowSelectCallBack, final Node topNode) {
        // Rejects a null pagination control or callback, and the case where both its table and
        // detailsPane are null.
        if (paginatedTableView == null || (paginatedTableView.getTable() == null && detailsPane == null) || rowSelectCallBack == null) {
            throw new IllegalArgumentException("Cannot have null objects as parameters");
        }

        this.tableView = paginatedTableView.getTable();
        // The paginated control is placed in the grid, while its inner table drives selection.
        this.tableNode = paginatedTableView;
        this.detailsPane = detailsPane;
        this.rowSelectCallBack = rowSelectCallBack;
        this.topNode = topNode;
        this.bottomNode = null;

        buildLayout();
        refreshRowSelection();
    }

    /**
     * Create a new instance of the OverviewLayout
     *
     * @param paginatedTableView    {@code PaginatedTableView} The PaginatedTableView for the overview layout
     * @param detailsPane           {@code Node}               The right side detailsPane that needs to be added
     * @param rowSelectCallBack     {@code Callback}           The row select callback
     */
    public OverviewLayout(final PaginatedTableView<T> paginatedTableView, final Node detailsPane, final Callback<T, Void> rowSelectCallBack) {
        this(paginatedTableView, detailsPane, rowSelectCallBack, null);
    }

    /**
     * Gets whether the first row is selected by default when no valid row is selected in the table.<br>
     * <br>
     * <b>Remark 1</b> : Default value is {@code false}.<br>
     * <b>Remark 2</b> : A valid previous selection in the table view is always restored.
     *
     * @return {@code true} The first row is selected by default and {@code false} Otherwise. Default value is {@code false}.
     */
    public boolean isSelectFirstRowByDefault() {
        return selectFirstRowByDefault;
    }

    /**
     * Sets whether the first row is selected by default when no valid row is selected in the table.<br>
     * <br>
     * <b>Remark 1</b> : Default value is {@code false}.<br>
     * <b>Remark 2</b> : A valid previous selection in the table view is always restored.
     *
     * @param selectFirstRowByDefault If {@code true} the first row is selected by default. If {@code false} the selection is only cleared
     */
    public void setSelectFirstRowByDefault(final boolean selectFirstRowByDefault) {
        // Only later calls to refreshRowSelection see the new value, because the constructor's
        // call has already run.
        this.selectFirstRowByDefault = selectFirstRowByDefault;
    }

    /**
     * Removes the content of the detailsPaneContainer and adds the messageLabel (No Content In The Table)
     */
    public void resetDetailsPaneLayout() {
        // After the details node is removed, the next non-null selection swaps it back in, because
        // the selection listener checks the container for messageLabel.
        detailsPaneContainer.getChildren().clear();
        detailsPaneContainer.getChildren().add(messageLabel);
    }

    /**
     * This method sets the positive padding to the tableview
     *
     * @param paddingTop     The value for setting Padding Top
     * @param lengthUnit     LengthUnit in which the input padding value is provided
     */
    public void setPaddingToTableView(final double paddingTop, final LengthUnit lengthUnit) {
        // The parent is the StackPane that buildLayout wraps around tableNode, so this works only
        // after buildLayout has run. The top padding becomes the converted value plus 0.833 em and
        // the bottom padding 0.833 em, replacing the paddings that buildLayout set.
        StackPane container = (StackPane) tableNode.getParent();
        container.setPadding(new Insets(FXTools.calculatePixelSize(paddingTop, lengthUnit) + FXTools.scaleEmsToScreen(0.833), 0,
                FXTools.scaleEmsToScreen(0.833), 0));
    }

    public Label getMessageLabel() {
        return messageLabel;
    }

    public void setMessageLabel(final Label messageLabel) {
        // Later resets and the selection check use the new label, and a container still showing
        // the old label shows the new one instead. The centering bindings made in buildLayout stay
        // on the label created there.
        if (detailsPaneContainer.getChildren().remove(this.messageLabel)) {
            detailsPaneContainer.getChildren().add(messageLabel);
        }
        this.messageLabel = messageLabel;
    }

    /**
     * Restores the current selection if it is still valid; otherwise clears it and selects the first row
     * if {@link #selectFirstRowByDefault} is {@code true}. Resets the details pane when the table is empty.<br>
     * <br>
     * This method is protected so that sub-classes can explicitly trigger this selection if required
     */
    protected void refreshRowSelection() {
        final ObservableList<T> items = tableView.getItems();

        // Manage possible change of selection
        if (items == null || items.isEmpty()) {
            resetDetailsPaneLayout();
        } else {
            int currentIndex = tableView.getSelectionModel().getSelectedIndex();
            // A valid index is cleared and then selected again, so the selected item passes
            // through null. The listener then sees a change and re-runs the callback, even when
            // the same item sits at that index. For example, after an update to the row at index 2
            // of 5, index 2 is still valid and its item is passed to the callback again.
            if (currentIndex > -1 && currentIndex < items.size()) {
                tableView.getSelectionModel().clearSelection();
                tableView.getSelectionModel().select(currentIndex);
            } else {
                // An index of -1, or one past the end such as 4 in a 4-row list, leaves nothing
                // selected unless selectFirstRowByDefault picks row 0. The null selection is
                // ignored by the listener, so the details area keeps its last content.
                tableView.getSelectionModel().clearSelection();
                if (selectFirstRowByDefault) {
                    tableView.getSelectionModel().select(0);
                }
            }
        }
    }

    /**
     * This method contains the logic for building the overview layout
     */
    private void buildLayout() {
        // The row constraints depend on whether a top node is present
        if (topNode != null) {
            // With a top node there are two rows. The top node's row keeps its content at the
            // bottom edge, and the table row takes all the remaining height.
            RowConstraints searchConstraint = new RowConstraints();
            searchConstraint.setValignment(VPos.BOTTOM);
            RowConstraints tableConstraint = new RowConstraints();
            tableConstraint.setFillHeight(true);
            tableConstraint.setValignment(VPos.TOP);
            tableConstraint.setVgrow(Priority.ALWAYS);

            // adding the constraint to the grid pane
            this.getRowConstraints().addAll(searchConstraint, tableConstraint);
        } else {
            // Without a top node, a single row takes the whole height.
            RowConstraints row = new RowConstraints();
            row.setPercentHeight(100);
            getRowConstraints().add(row);
        }

        // Two equal columns, with the table in the left half and the details in the right.
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.LEFT);
        col1.setPercentWidth(50);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(50);
        this.getColumnConstraints().addAll(col1, col2);

        // Label used by default to display information that no rows are selected in the table view.
        messageLabel = new Label("No content in the table");

        // Container for details pane
        detailsPaneContainer = new StackPane();
        detailsPaneContainer.getChildren().add(messageLabel);
        // The label is positioned from the top-left corner by translate bindings: x = (container
        // width - label width) / 2 and y = container height / 2. So in a 400 by 300 container, a
        // 160-wide label sits at 120, 150.
        detailsPaneContainer.setAlignment(Pos.TOP_LEFT);
        detailsPaneContainer.getStyleClass().add("overview-shaded-box-content");
        // Shift the guide message down based on the size of the pane.
        messageLabel.translateYProperty().bind(detailsPaneContainer.heightProperty().divide(2));
        // Shift the guide message to the right based on the size of the pane and the message length
        messageLabel.translateXProperty().bind(detailsPaneContainer.widthProperty().subtract(messageLabel.widthProperty()).divide(2));

        // The background shade of the details pane
        Region shadedBox = new Region();
        // As the first child of the details StackPane, the shaded region lies beneath
        // detailsPaneContainer and serves as its background.
        shadedBox.getStyleClass().add("overview-shaded-box");

        // pane to contain details box
        StackPane detailsStackPane = new StackPane(shadedBox, detailsPaneContainer);

        // Pane to contain the table along with to hold vertical padding
        StackPane tableStackPane = new StackPane(tableNode);

        // top and bottom padding used for placing the table and fixing the vertical position of the details box
        double paddingBottom = bottomNode == null ? FXTools.scaleEmsToScreen(2.5) : FXTools.scaleEmsToScreen(0.833);
        // Each side gets 2.5 em when nothing sits next to the table there, and 0.833 em when a top
        // or bottom node does.
        double paddingTop = topNode == null ? FXTools.scaleEmsToScreen(2.5) : FXTools.scaleEmsToScreen(0.833);
        tableStackPane.setPadding(new Insets(paddingTop, 0, paddingBottom, 0));

        // This switch logic is to handle the case where the optional nodes are present or not present
        if (topNode != null) {
            // The details box spans column 1, rows 0 and 1, so it runs beside both the top node
            // and the table.
            this.add(detailsStackPane, 1, 0, 1, 2);
            this.add(topNode, 0, 0);
            this.add(tableStackPane, 0, 1);
            if (bottomNode != null) {
                // The bottom node goes in row 2, which has no row constraint of its own.
                this.add(bottomNode, 0, 2);
            }
        } else {
            // The details box still spans two rows even though only one row constraint exists.
            this.add(detailsStackPane, 1, 0, 1, 2);
            this.add(tableStackPane, 0, 0);
            if (bottomNode != null) {
                this.add(bottomNode, 0, 1);
            }
        }

        // Listeners

        // This listener is used only for tracking removals, updates, replacements and permutations
        final ListChangeListener<T> tableItemsListener = (ListChangeListener<T>) change -> {
            // The loop stops at the first qualifying sub-change, so one change event triggers at
            // most one refresh, and pure additions trigger none.
            while (change.next()) {
                if (change.wasRemoved() || change.wasUpdated() || change.wasReplaced() || change.wasPermutated()) {
                    refreshRowSelection();
                    break;
                }
            }
        };

        // Register list change listener
        ObservableList<T> items = tableView.getItems();

        // A table may have no items list yet. The itemsProperty listener below attaches to a list
        // that is set later.
        if (items != null) {
            // Register table items list change listener
            items.addListener(tableItemsListener);
        }

        // Now add change listener to listen if the table view item changes then it will be registered with list change listener
        tableView.itemsProperty().addListener((ChangeListener<ObservableList<T>>) (observable, oldItems, newItems) -> {
            // Moving the listener from the old list to the new one keeps exactly one list
            // observed. Replacing the list does not itself refresh the selection.
            if (oldItems != null) {
                oldItems.removeListener(tableItemsListener);
            }
            if (newItems != null) {
                newItems.addListener(tableItemsListener);
            }
        });

        // Add listener to selected row
        tableView.getSelectionModel().selectedItemProperty().addListener((ChangeListener<T>) (property, prevSelectedItem, selectedItem) -> {
            // Null selections, such as those produced by clearSelection in refreshRowSelection,
            // are ignored, so the details area keeps its last content.
            if (selectedItem != null) {

                // Check if detailsPaneContainer has been reset (i.e., it contains the guide message (Message label))
                if (detailsPaneContainer.getChildren().contains(messageLabel)) {

                    // Remove this guide message label
                    detailsPaneContainer.getChildren().clear();

                    // Add the actual details pane
                    detailsPaneContainer.getChildren().add(detailsPane);
                }

                // Execute the given callback
                rowSelectCallBack.call(selectedItem);
            }
        });

        // Define default gap between the table header and the top of the table row container
        if (topNode == null) {
            // Without a top node, setPaddingToTableView replaces the table's top padding with
            // 1.667 em plus 0.833 em, using the wrapper StackPane added above.
            setPaddingToTableView(1.667, LengthUnit.EM);
        }
    }
}
