/*
 * Wraps a TableView in a BorderPane with a footer label below it, and asks the caller for more
 * rows once the vertical scrollbar passes a threshold. A scroll listener sets the requestData
 * property to true, and a listener on that property runs the caller's callback. The caller answers
 * with addData (rows, or an empty list meaning the end) or with done, and each of these resets
 * requestData so that a later scroll can request again. After an empty batch the noMoreData flag
 * blocks further requests until rows arrive again. The footer is visible only while the scrollbar
 * sits at 1.0.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import java.util.List;
import java.util.Set;

import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.SortEvent;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

/**
 * A pane wrapping a JavaFX {@link TableView} which creates and handles a listener for the vertical scrollbar
 * of the table. If the scroll value of the scrollbar exceeds a certain threshold (0.7 by default), we'll
 * ask the caller, using the callback, to supply more data.
 * <p>
 * This class also implements an interactive data loading footer message that will indicate new data being
 * loaded or the end of the data being reached when the vertical scrollbar is completely scrolled down.
 *
 * @param <T> The generics type for the list of data items.
 */

public class PaginatedTableView<T> extends BorderPane
{
    /**
     * The estimated height of a row.
     */
    private static final double ROW_HEIGHT = FXTools.scaleEmsToScreen(2.2);

    /**
     * The table view.
     */
    private final TableView<T> tableView;

    /**
     * Callback to get more data.
     */
    private final Callback<Void, Void> requestMoreDataCallback;

    /**
     * Property to get or set the text that will be shown below the table when more
     * data is being loaded.
     */
    private final SimpleStringProperty loadingTextProperty = new SimpleStringProperty();

    /**
     * Property to get or set the text that will be shown below the table when there 
     * is no more data.
     */
    private final SimpleStringProperty noMoreDataTextProperty = new SimpleStringProperty();
    
    /**
     * The property which will trigger the request for more data to be filled.
     */
    private final SimpleBooleanProperty requestData = new SimpleBooleanProperty();

    /**
     * The actual scrollbar value.
     */
    private final SimpleDoubleProperty vScrollValue = new SimpleDoubleProperty();

    /**
     * Value at which we have decided to fetch new data. 
     */
    private final double vScrollThresholdToFetchNewData;
    
    /**
     * Flag to indicate whether or not more data is available.
     */
    private boolean noMoreData;

    /**
     * The scroll bar of the table view.
     */
    private ScrollBar vScrollBar;

    /**
     * The label which will hold the current footer message.
     */
    private Label messageLabel;

    /**
     * The footer pane which contains the text with the message (loading or no more data).
     */
    private StackPane messagePane;

    /**
     * The progress indicator shown in the footer while data is being loaded.
     */
    private ProgressIndicator progressIndicator;

    /**
     * Constructor.
     * 
     * @param tableView The table that needs pagination.
     * @param requestMoreDataCallback The callback which is used when the caller needs to 
     * provides additional data to be added to the existing data list.
     */
    public PaginatedTableView(final TableView<T> tableView, final Callback<Void, Void> requestMoreDataCallback)
    {
        // Pass to the larger constructor; default the texts to null and use 0.7 as scroll trigger
        this(tableView, requestMoreDataCallback, null, null);
    }

    /**
     * Constructor.
     * 
     * @param tableView The table that needs pagination.
     * @param requestMoreDataCallback The callback which is used when the caller needs to 
     * provides additional data to be added to the existing data list.
     * @param loadingText The text that will be added to the footer when new data is being loaded.
     * @param noMoreDataText The text that will be added to the footer when no more data is available.
     */
    public PaginatedTableView(final TableView<T> tableView, final Callback<Void, Void> requestMoreDataCallback, 
                              final String loadingText, final String noMoreDataText)
    {
        // Pass to the larger constructor; use 0.7 as scroll trigger
        this(tableView, requestMoreDataCallback, loadingText, noMoreDataText, 0.7);
    }

    /**
     * Constructor.
     * 
     * @param tableView The table that needs pagination.
     * @param requestMoreDataCallback The callback which is used when the caller needs to 
     * provides additional data to be added to the existing data list.
     * @param vScrollThresholdToFetchNewData The scrollbar value at which the data loader 
     * will be triggered to fetch new data.
     */
    public PaginatedTableView(final TableView<T> tableView, final Callback<Void, Void> requestMoreDataCallback, 
                              final double vScrollThresholdToFetchNewData)
    {
        // Pass to the larger constructor; also for this constructor: default the texts to null
        this(tableView, requestMoreDataCallback, null, null, vScrollThresholdToFetchNewData);
    }

    /**
     * Constructor.
     * 
     * @param tableView The table that needs pagination.
     * @param requestMoreDataCallback The callback which is used when the caller needs to 
     * provides additional data to be added to the existing data list.
     * @param loadingText The text that will be added to the footer when new data is being loaded.
     * @param noMoreDataText The text that will be added to the footer when no more data is available.
     * @param vScrollThresholdToFetchNewData The scrollbar value at which the data loader 
     * will be triggered to fetch new data.
     */
    public PaginatedTableView(final TableView<T> tableView, final Callback<Void, Void> requestMoreDataCallback, 
                              final String loadingText, final String noMoreDataText,
                              final double vScrollThresholdToFetchNewData)
    {
        // tableView must be assigned before buildLayout, which styles it and places it in the
        // centre of this pane.
        this.tableView = tableView;
        this.requestMoreDataCallback = requestMoreDataCallback;
        // Null texts are accepted; setFooterMessage copies whatever these properties hold at the
        // moment it runs, so a later change appears only at the next footer update.
        this.loadingTextProperty.setValue(loadingText);
        this.noMoreDataTextProperty.setValue(noMoreDataText);
        // Compared against scrollbar values in [0, 1], and also used as a factor in the row-count
        // estimate of isTableFilled.
        this.vScrollThresholdToFetchNewData = vScrollThresholdToFetchNewData;
        
        // buildLayout does not look up the scrollbar; that happens lazily through
        // pullBackVScrollBar on the first addData or empty batch, and only once the table has a
        // skin.
        buildLayout();
    }

    /**
     * Set the data on the {@link TableView}.
     * 
     * @param data The new data for the table. This call will remove any existing 
     * items and add the ones you've added here. Must be called on the FX Application Thread.
     */
    public void setData(final List<T> data)
    {
        // Method must be called on the FX application thread
        FXTools.checkFxApplicationThread();

        // Clear existing items
        tableView.getItems().clear();

        // Add the new data
        addData(data);
    }

    /**
     * Add data to the list. Note that the table will be sorted after adding the data.
     * Must be called on the FX Application Thread.
     * 
     * @param data The new data for the table.
     */
    public void addData(final List<T> data)
    {
        // Both branches below change the items list, the footer label and possibly the scrollbar,
        // all of which are part of the scene graph, so the thread check comes before anything
        // else.
        FXTools.checkFxApplicationThread();
        
        // Do we have actual data?
        if (data != null && !data.isEmpty())
        {
            // A non-empty batch reopens pagination: even after an earlier empty batch set
            // noMoreData, new rows let scrolling raise requests again.
            setNoMoreData(false);
            
            // Data is added, so
            // there is no new data request at hand
            requestData.set(false);
            
            // Add it to the list
            tableView.getItems().addAll(data);
            
            // Sort it
            tableView.sort();
            
            // Anything happening?
            setFooterMessage(!isNoMoreData());
            
            // Set the message pane to visible if we have 1.0 as value for the scroll
            getMessagePane().setVisible(isTableFilled() && getVScrollValue() == 1.0d);
            
            // Pull back the scroll bar a tiny bit, but only when it needs to be done
            pullBackVScrollBar();
        }
        else
        {
            // Apparently, we have fetched no (more) data
            setNoData();
        }
    }

    /**
     * The caller calls this when it's done handling the call back from the {@link PaginatedTableView}.
     * This resets the pending data request.
     */
    public void done()
    {
        // Only the pending flag is reset; items, noMoreData and the footer keep their state.
        // requestData fires its listener only when its value changes, so no further callback can
        // happen until it is reset here, in addData or in setNoData.
        requestData.set(false);
    }

    /**
     * Delegates refresh call to the underlying table view.
     */
    public void refresh()
    {
        // Only forwards the call; the cells are redrawn, but items, flags and footer are left as
        // they are.
        getTable().refresh();
    }

    /**
     * Get the flag whether we have already requested all data. Meaning
     * we don't have to fetch new data anymore.
     * 
     * @return true if we have pulled all data that is available, otherwise
     * false when there is more data.
     */
    public boolean isNoMoreData()
    {
        // Set to true only by setNoData, after a null or empty batch, and cleared by a non-empty
        // addData; while it is true, the scroll listener raises no requests.
        return noMoreData;
    }

    /**
     * Set the flag whether we have already requested all data.
     * 
     * @param noMoreData true if we have pulled all data that is available, otherwise
     * false when there is more data.
     */
    private void setNoMoreData(final boolean noMoreData)
    {
        this.noMoreData = noMoreData;
    }

    /**
     * Get the table.
     * 
     * @return table
     */
    public TableView<T> getTable()
    {
        return tableView;
    }

    /**
     * Get the current vertical scroll value, as bound to the
     * vertical scroll bar of the table.
     * 
     * @return The vertical scroll value. Range: [0-1].
     */
    public double getVScrollValue()
    {
        // Stays 0.0 until getVScrollBar has found the scrollbar and bound this property, which
        // first happens on the addData or empty-batch path.
        return vScrollValue.get();
    }

    /**
     * Get the vertical scroll property.
     * 
     * @return The vertical scroll property. Range: [0-1].
     */
    public ReadOnlyDoubleProperty vScrollValueProperty()
    {
        // Returned as read-only because the property is bound to the scrollbar value, and setting
        // a bound property throws.
        return vScrollValue;
    }

    /**
     * Do we still need more data? Yes if the table is not full
     * by estimation.
     * 
     * @return true if we still need data, false if we don't. 
     */
    public boolean needsMoreData()
    {
        // Lets the caller keep loading while the rows cannot yet fill the view, because without a
        // scrollbar the scroll listener never sees the threshold crossed. Returns false after an
        // empty batch, even if the table is still short.
        return !isNoMoreData() && !isTableFilled();
    }

    /**
     * Calculates if the table is full, meaning any new
     * rows would cause a scrollbar to appear. Estimation
     * is based on a row height (see {@link PaginatedTableView#ROW_HEIGHT}).
     * <p>
     * Taking into account the formula: rowcount * row height * threshold > table height.
     * 
     * @return true is it's full/do we have a scrollbar, otherwise false
     */
    public boolean isTableFilled()
    {
        final TableView<T> table = getTable();
        
        // Calculate the 'filled' size of the table
        final List<T> items = table.getItems();
        // Say ROW_HEIGHT were 26 px with the default threshold 0.7: 30 rows give 30 × 26 × 0.7 =
        // 546, so a table 500 px high counts as filled and one 600 px high does not. A table not
        // yet laid out has height 0, so a single row already makes it filled.
        return items != null && (items.size() * ROW_HEIGHT * this.vScrollThresholdToFetchNewData) > table.getHeight();
    }

    /**
     * Do we have data?
     * 
     * @return true when we have, otherwise false
     */
    public boolean isNotEmpty()
    {
        return !getTable().getItems().isEmpty();
    }
    
    /**
     * Delegates selectFirst to the {@link TableView} selection.
     */
    public void selectFirst()
    {
        getTable().getSelectionModel().selectFirst();
    }

    /**
     * Method to remove data from the table.
     * 
     * @param data The list of data to remove from the table
     */
    public void removeData(final List<T> data)
    {
        FXTools.checkFxApplicationThread();
        
        // Removes every element equal to one in data; no flag and no footer message is updated
        // here.
        tableView.getItems().removeAll(data);
    }
    
    /**
     * Created on first use and reused afterwards; getMessagePane and setFooterMessage both go
     * through this, so the pane always holds the same label whose text and graphic
     * setFooterMessage swaps.
     */
    public Label getMessageLabel()
    {
        if (this.messageLabel == null)
        {
            Label messageLabel = new Label();
            messageLabel.getStyleClass().add("icon-label-text-field-right-label");
            
            this.messageLabel = messageLabel;
        }
        
        return this.messageLabel;
    }

    /**
     * Get the message 'footer' pane. Contains the text that is shown when new data need to be 
     * loaded or when no data is available.
     * 
     * @return The message footer pane
     */
    public StackPane getMessagePane()
    {
        if (this.messagePane == null)
        {
            StackPane messagePane = new StackPane();
            messagePane.getStyleClass().add("table-view-footer-message-pane");
            
            Label messageLabel = getMessageLabel();
            messagePane.getChildren().add(messageLabel);
            
            // Binding managed to visible makes the hidden footer take no space in the bottom
            // region, so the table gets the full height while the footer is hidden.
            messagePane.managedProperty().bind(messagePane.visibleProperty());
            // Hidden at first; it is shown by the scroll listener at value 1.0, or by addData and
            // setNoData when the table is filled and scrolled to the bottom.
            messagePane.setVisible(false);
            
            this.messagePane = messagePane;
        }
        
        return this.messagePane;
    }

    /**
     * Returns the progress indicator used to show progress when data is being loaded.
     * 
     * @return progress indicator
     */
    public ProgressIndicator getProgressIndicator()
    {
        // A single shared instance, attached as the label's graphic while loading and detached
        // again by setFooterMessage(false).
        if (this.progressIndicator == null)
        {
            ProgressIndicator progressIndicator = new ProgressIndicator();
            progressIndicator.getStyleClass().addAll("paginated-table-progress-indicator");
            
            this.progressIndicator = progressIndicator;
        }
        
        return this.progressIndicator;
    }
    
    /**
     * Region uses this as the default stylesheet for this pane and the nodes inside it, which
     * carry the style classes added in this class.
     */
    public String getUserAgentStylesheet()
    {
        return "be/seldetor/javafx/controls/controls.css";
    }
    
    public String getLoadingText()
    {
        return this.loadingTextProperty.getValue();
    }

    /**
     * Only stores the text; the label shows it after the next setFooterMessage call, because the
     * label's text is copied from this property, not bound to it.
     */
    public void setLoadingText(final String loadingText)
    {
        this.loadingTextProperty.set(loadingText);
    }
    
    public SimpleStringProperty loadingTextProperty()
    {
        return this.loadingTextProperty;
    }
    
    public String getNoMoreDataText()
    {
        return this.noMoreDataTextProperty.getValue();
    }
    
    public void setNoMoreDataText(final String noMoreDataText)
    {
        this.noMoreDataTextProperty.set(noMoreDataText);
    }
    
    /**
     * Returns the end-of-data text property, the counterpart of loadingTextProperty.
     */
    public SimpleStringProperty noMoreDataProperty()
    {
        return this.noMoreDataTextProperty;
    }
    
    /**
     * Helper method to get the vertical scrollbar. When obtained listens
     * to scroll change events and initiate the 'new data load' when the value
     * hits the threshold.
     * 
     * @return The vertical scrollbar. NULL when not found
     */
    protected ScrollBar getVScrollBar()
    {
        // Apparently not cached already?
        if (this.vScrollBar == null)
        {
            // The table must be loaded before it can access its lookups
            Set<Node> sbs = this.tableView.lookupAll(".scroll-bar");
            
            // 'sbs' includes both the horizontal and the vertical scrollbars.
            for (Node node : sbs)
            {
                // Check if it's a scrollbar, if not: continue
                if (!(node instanceof ScrollBar))
                {
                    // not a scrollbar, continue
                    continue;
                }
                
                // Is it a scrollbar?
                ScrollBar scroll = (ScrollBar) node;
                
                // Not the vertical one, so ignore
                if (scroll.getOrientation() != Orientation.VERTICAL)
                {
                    // not the vertical scrollbar, continue
                    continue;
                }
                
                // It's the vertical scrollbar, keep it
                scroll.valueProperty().addListener((property, oldValue, newValue) ->
                {
                    // Reached the bottom to fetch new data? 
                    if (!isNoMoreData() && !requestData.get() && newValue.doubleValue() > vScrollThresholdToFetchNewData)
                    {
                        // The check on requestData keeps at most one request pending, and the
                        // change to true runs the callback through the listener set up in
                        // buildLayout. With threshold 0.7: scrolling from 0.65 to 0.72 raises a
                        // request, and going on to 0.9 does nothing more until the request is
                        // reset.
                        requestData.set(true);
                    }
                    
                    // Anything happening?
                    if (newValue.doubleValue() == 1.0)
                    {
                        // At the very bottom the footer appears. The request raised just above is
                        // already set, so the footer shows the loading text, or the end text when
                        // noMoreData blocked the request.
                        getMessagePane().setVisible(true);
                        setFooterMessage(requestData.get());
                    }
                    else
                    {
                        // Not at the bottom
                        getMessagePane().setVisible(false);
                    }
                });
                
                // Bind our scroll value to the vertical scroll bar
                vScrollValue.bind(scroll.valueProperty());
                
                // It's been found
                this.vScrollBar = scroll;
                // Only the first vertical scrollbar found is kept; because it is cached, the
                // listener and the binding are attached only once.
                break;
            }
        }
        
        // Null while the table has no skin yet, since lookupAll finds no scrollbar nodes before
        // then; the next call repeats the lookup.
        return vScrollBar;
    }
    
    /**
     * Build the layout and create bindings.
     */
    private void buildLayout()
    {
        // Set style class for the table
        tableView.getStyleClass().add("paginated-table-view");
        
        // Dirty hack to clear selection when sorting columns
        this.tableView.setOnSort(new EventHandler<SortEvent<TableView<T>>>() 
        {
            // Clears the selection whenever the table raises a sort event.
            @Override
            public void handle(final SortEvent<TableView<T>> event)
            {
                // Clear the selection
                PaginatedTableView.this.tableView.getSelectionModel().clearSelection();
            }
        });
        
        // The footer sits outside the table, below it, so it does not scroll with the rows.
        setCenter(tableView);
        
        // We have our own footer for loading of data...
        setBottom(getMessagePane());
        
        // Listen to changes of requesting for data
        this.requestData.addListener((property, oldValue, newValue) -> 
        {
            // Runs only on a change to true, so setting true while it is already true calls
            // nothing. With a null callback, a request only changes the flag and the footer.
            if (newValue && requestMoreDataCallback != null)
            {
                // The callback runs synchronously on the thread that changed the value, normally
                // the FX thread inside the scroll listener. If it calls addData directly,
                // requestData is already reset before this call returns.
                requestMoreDataCallback.call(null);
            }
        });
        
        // Assume there is data to request
        noMoreData = false;
    }
    
    /**
     * Set the 'no more data' footer label and flags.
     */
    private void setNoData()
    {
        // Reached the bottom but no data? 
        setNoMoreData(true);
        
        // There is no new data request at hand
        requestData.set(false);
        
        // Anything happening?
        setFooterMessage(false);
        
        // Set the message pane to visible if we have 1.0 as value for the scroll
        getMessagePane().setVisible(isTableFilled() && getVScrollValue() == 1.0d);
        
        // Pull back the scroll bar a tiny bit, but only when it needs to be done
        pullBackVScrollBar();
    }
    
    /**
     * Write the message at the given state to the label.
     * @param loading true to show the loading text with a progress indicator,
     * false to show the no more data text
     */
    private void setFooterMessage(final boolean loading)
    {
        Label messageLabel = getMessageLabel();
        // true comes from addData when more data may follow, and from the scroll listener when a
        // request is pending; false comes from setNoData, or from the scroll listener when no
        // request is pending.
        if (loading)
        {
            // Add the text
            messageLabel.setText(this.loadingTextProperty.get());

            // Add graphic to it
            messageLabel.setGraphic(getProgressIndicator());
        }
        else
        {
            // Add text
            messageLabel.setText(this.noMoreDataTextProperty.get());

            // Remove graphic from it
            messageLabel.setGraphic(null);
        }

    }

    /**
     * Pulls the vertical scroll bar only a tiny bit back when it is
     * completely scrolled to the bottom.  
     */
    private void pullBackVScrollBar()
    {
        // Pull back vertical scroll bar (just a bit)
        ScrollBar vScrollBar = getVScrollBar();
        if (vScrollBar != null && vScrollBar.getValue() == 1.0d)
        {
            // Moving off 1.0 runs the scroll listener again, which hides the footer. Because 0.9
            // exceeds the default 0.7 threshold and addData has just reset requestData, a batch
            // that arrives with the bar at the bottom starts the next request right away. After
            // setNoData, noMoreData stops that request.
            vScrollBar.setValue(0.9d);
        }
    }
}
