/*
 * Makes a TableView size its columns from percentages. Every PercentageTableColumn with a positive
 * percentage gets a preferred and minimum width equal to its share of the table width, minus a
 * scrollbar allowance. Two triggers call realignColumns: a listener on every positive width
 * change, and a resize policy that runs the constrained policy and realigns until that policy
 * first reports a change. init installs both and is called by every constructor after super. Other
 * columns keep their widths but still count as positions for the last-column check.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import java.math.BigDecimal;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

/**
 * An extension on the standard TableView, but using percentages for the column widths
 * instead of fixed values. A {@link PercentageTableColumn} must be used in the {@link TableView} instead of the
 * standard {@link TableColumn}.
 * <p>
 * Only {@link PercentageTableColumn} instances with a positive percentage are realigned to pixel values.
 *
 * @param <S> The item type.
 */

public class PercentageTableView<S>
extends
    TableView<S>
{
    /**
     * Width taken by scrollbars etc.
     */
    private static final double SCROLL_BAR_WIDTH = FXConstants.PIXELS_14;
    
    /**
     * Our own resize policy based on percentages.
     */
    public final Callback<TableView.ResizeFeatures, Boolean> PERCENTAGE_RESIZE_POLICY = new Callback<TableView.ResizeFeatures, Boolean>()
    {
        // Stays true until the constrained resize policy reports a change.
        private boolean isFirstRun = true;
        
        // The name shown when the policy is printed.
        @Override
        public String toString()
        {
            return "percentage-resize";
        }
        
        @Override
        public Boolean call(final ResizeFeatures prop)
        {
            // The enclosing table's width, read before the constrained policy runs.
            final double width = getWidth();
            
            // Call the normal resize policy
            final Boolean result = CONSTRAINED_RESIZE_POLICY.call(prop);
            
            // Realign the columns as long as this is the first run and the table has a width
            if (this.isFirstRun && width > 0)
            {
                // Example: if the first two calls return false and the third returns true, the
                // columns are realigned on all three and never again from this policy; later width
                // changes are still handled by widthChangeListener.
                realignColumns(width);
            }
            
            // Stop realigning once the normal policy has applied a change
            this.isFirstRun = this.isFirstRun && !result;
            
            return result;
        }
    };
    
    /**
     * Listens to our  {@link #widthProperty()} changes. When triggered the table
     * will be realigned.
     */
    private final ChangeListener<Number> widthChangeListener = (widthProperty, oldWidth, newWidth) ->
    {
        // Null and zero widths are skipped, so a table that is not laid out yet keeps its widths
        // until a real width arrives.
        if (newWidth != null && newWidth.doubleValue() > 0)
        {
            realignColumns(newWidth.doubleValue());
        }
    };
    
    /**
     * @see TableView#TableView()
     */
    public PercentageTableView()
    {
        // Starts with an empty observable list, so getItems() is not null at first.
        super(FXCollections.<S>observableArrayList());
        init();
    }

    /**
     * @see TableView#TableView(ObservableList)
     * @param items 
     */
    public PercentageTableView(final ObservableList<S> items)
    {
        super(items);
        init();
    }
    
    /**
     * Clear any existing items in the {@link TableView#getItems()} list and
     * add new ones. This is delegated to the {@link TableView#getItems()} of the
     * current {@link PercentageTableView}.
     * <p>
     * Note that the backing list will be reused if there is already an 
     * existing list. To remove all, call <code>{@link PercentageTableView#setItems(ObservableList)}</code> first
     * with a newly created list.
     * 
     * @param items List to add, may be NULL, which will clear the list.
     */
    public void clearAndAddAll(final List<? extends S> items)
    {
        // Clear and add
        getItems().clear();
        
        // A null list leaves the table empty after the clear above.
        if (items != null)
        {
            getItems().addAll(items);
        }
    }
    
    /**
     * Initialize the state of the table view.
     */
    protected void init()
    {
        // Replacing the policy drops any policy set before; a later setColumnResizePolicy call
        // would remove the percentage policy, while the width listener would go on realigning.
        setColumnResizePolicy(PERCENTAGE_RESIZE_POLICY);
        widthProperty().addListener(this.widthChangeListener);
    }

    /**
     * Realigns all columns by setting their preferred with to 
     * a fixed number.
     * 
     * @param tableWidth the width of the table
     * @return true if changed any of the columns widths
     */
    protected boolean realignColumns(double tableWidth)
    {
        boolean changed = false;
        
        // Calculate the column percentage total
        double percentageTotal = 0;
        // Example: columns at 20, 30 and 50 percent with 600 px left after the allowance get 120,
        // 180 and 300 px. The percentages need not add up to 100: 1 and 3 share 600 px as 150 and
        // 450.
        for (TableColumn<S, ?> column : getColumns())
        {
            if (column instanceof PercentageTableColumn)
            {
                PercentageTableColumn<S, ?> percColumn = (PercentageTableColumn<S, ?>) column;
                // Zero or negative percentages are left out of the total, so those columns are not
                // resized and do not reduce the others' share.
                if (percColumn.getPercentWidth() > 0)
                {
                    percentageTotal +=  percColumn.getPercentWidth();
                }
            }
        }

        // The actual number of pixels; reserve a small part for the scrollbar
        tableWidth -= SCROLL_BAR_WIDTH;
        
        // Now apply the column percentage
        int count = 0;
        for (TableColumn<S, ?> column : getColumns())
        {
            // Check if this is a percentage column
            if (column instanceof PercentageTableColumn)
            {
                PercentageTableColumn<S, ?> percColumn = (PercentageTableColumn<S, ?>) column;
                // When no column qualifies, this branch never runs, so the zero total is never
                // divided by.
                if (percColumn.getPercentWidth() > 0)
                {
                    // Calculate the required width of the column
                    double prefWidth = new BigDecimal(tableWidth / percentageTotal).multiply(new BigDecimal(percColumn.getPercentWidth())).doubleValue();
                    
                    // Take a little off the last column
                    if (count == getColumns().size() - 1)
                    {
                        // Applies only when the last entry of getColumns() is itself a positive
                        // percentage column, because count advances for every column; that column
                        // ends up slightly narrower than its share.
                        prefWidth -= FXConstants.PIXELS_2;
                    }
                    
                    // Track whether the width changes
                    changed |= percColumn.getPrefWidth() != prefWidth;
                    
                    // Set the new size
                    percColumn.setPrefWidth(prefWidth);
                    
                    // Fix the minimum width to the same size
                    percColumn.setMinWidth(prefWidth);
                }
            }
            
            // Counts every column, percentage or not, so count always equals the column's index in
            // getColumns().
            count++;
        }
        
        // True when any preferred width changed. Only top-level columns are visited; nested
        // columns are not touched.
        return changed;
    }
}
