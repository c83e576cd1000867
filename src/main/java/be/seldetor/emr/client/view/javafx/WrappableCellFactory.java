/*
 * Builds table cells for columns whose value is a list of patient record items, drawn as a wrapped
 * grid that can be collapsed or expanded. Each cell turns every item into grid data three times
 * through JournalPaneDataVisitor: once for a collapsed view capped at maxRows, once expanded, and
 * once for the tooltip with its own character limit. Line wrapping comes from maxCharsPerLine,
 * which scales the column width against the measured width of the subclass-supplied longest
 * string. Which view shows depends on both the factory-wide collapsed flag and the row's own flag.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.JournalPaneDataVisitor;
import be.seldetor.javafx.beans.CollapsableGridPaneData;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.Tooltip;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

public abstract class WrappableCellFactory<S, E extends FXPatientRecordItem>
        implements Callback<TableColumn<S, ObservableList<E>>, TableCell<S, ObservableList<E>>> {

    /**
     * Pixel margin subtracted from the usable width in maxCharsPerLine, so the estimated line
     * length errs on the short side.
     */
    private static final double MAGIC_NO_CLIP_VALUE = 20.00;

    private final Context context;
    private final int tooltipMaxChars;
    private final int maxRows;
    private final double biggestIconWidth;
    private final boolean isBold;
    /**
     * Starts true but is bound in the constructor, so it follows the expression passed in there.
     */
    private final BooleanProperty collapsed = new SimpleBooleanProperty(this, "collapsed", true);

    public WrappableCellFactory(Context context, int tooltipMaxChars, int maxRows, double biggestIconWidth,
            boolean isBold, BooleanExpression collapsed) {
        this.context = context;
        this.tooltipMaxChars = tooltipMaxChars;
        this.maxRows = maxRows;
        this.biggestIconWidth = biggestIconWidth;
        this.isBold = isBold;
        this.collapsedProperty().bind(collapsed);
    }

    /**
     * Supplies the sample text whose measured width sets characters per line; returning null makes
     * maxCharsPerLine return -1.
     */
    public abstract String getLongestString();

    @Override
    public TableCell<S, ObservableList<E>> call(final TableColumn<S, ObservableList<E>> tableColumnParam) {
        return new PermanentTooltipTableCell<S, ObservableList<E>>() {

            // The three panes belong to one cell and are refilled on every update instead of being
            // rebuilt. The tooltip pane is never bold, whatever isBold says.
            private final CollapsableGridPane journalBoxCollapsed = new CollapsableGridPane(biggestIconWidth, isBold);
            private final CollapsableGridPane journalBoxExpanded = new CollapsableGridPane(biggestIconWidth, isBold);
            private final CollapsableGridPane journalBoxForTooltip = new CollapsableGridPane(biggestIconWidth, false);
            private final Tooltip toolTip = new Tooltip();

            @Override
            protected void updateNonEmpty(ObservableList<E> items) {

                tableColumnParam.getWidth();

                // Width is read at update time, so wrapping reflects the column width at the
                // moment the cell was last updated.
                double availableWidthForColumn = journalBoxCollapsed.getAvailableWidthForText(tableColumnParam.getWidth());

                int charsPerLineForColumn = maxCharsPerLine(availableWidthForColumn, getLongestString(), FXConstants.PIXELS_10);
                // Rows must hold FXJournalEntryData whatever S is, because the row item is cast to
                // it and any other type throws ClassCastException. Without a row, data and
                // actionDate are both null.
                FXJournalEntryData data = getTableRow() != null ? (FXJournalEntryData) getTableRow().getItem() : null;

                Date actionDate = data != null ? DateTimeUtils.removeTimePortion(data.getActionDate()) : null;

                // Both column visitors use the same characters per line and differ only in their
                // numeric argument and expanded flag. The tooltip visitor wraps at tooltipMaxChars
                // instead.
                JournalPaneDataVisitor collapsedDataVisitorForColumnData = new JournalPaneDataVisitor(
                        context, 10, charsPerLineForColumn, actionDate, false);
                JournalPaneDataVisitor expandedDataVisitorForColumnData = new JournalPaneDataVisitor(
                        context, 66, charsPerLineForColumn, actionDate, true);
                JournalPaneDataVisitor dataVisitorForTooltip = new JournalPaneDataVisitor(
                        context, 66, tooltipMaxChars, actionDate, true);

                List<CollapsableGridPaneData> collapsedDataListForColumn = new ArrayList<>();
                List<CollapsableGridPaneData> expandedDataListForColumn = new ArrayList<>();
                List<CollapsableGridPaneData> dataListForTooltip = new ArrayList<>();

                String longestTooltipLine = null;

                // Every item goes through all three visitors in turn, so the three lists stay
                // aligned with the items by index.
                for (E patientRecordItem : items) {
                    collapsedDataListForColumn.add(patientRecordItem.accept(collapsedDataVisitorForColumnData));
                    expandedDataListForColumn.add(patientRecordItem.accept(expandedDataVisitorForColumnData));
                    CollapsableGridPaneData dataForTooltip = patientRecordItem.accept(dataVisitorForTooltip);
                    if (longestTooltipLine == null ||
                        (StringUtils.isNotBlank(dataForTooltip.getLongestLine()) &&
                                (dataForTooltip.getLongestLine().length() > longestTooltipLine.length()))) {
                        longestTooltipLine = dataForTooltip.getLongestLine();
                    }
                    dataListForTooltip.add(dataForTooltip);
                }

                journalBoxForTooltip.expand(dataListForTooltip);

                // Only the collapsed pane is limited to maxRows; the other two show every item.
                journalBoxCollapsed.collapse(maxRows, collapsedDataListForColumn);

                journalBoxExpanded.expand(expandedDataListForColumn);

                toolTip.setGraphic(journalBoxForTooltip);

                // The collapsed pane shows only when the factory flag is on and the row's data
                // exists and is itself marked collapsed. A cell without row data always shows the
                // expanded pane.
                if (isCollapsed() && data != null && data.getCollapsed()) {
                    setGraphic(journalBoxCollapsed);
                } else {
                    setGraphic(journalBoxExpanded);
                }

                // The same Tooltip instance is reused across updates, with its graphic replaced
                // above.
                setPermanentTooltip(toolTip);
            }
        };
    }

    public BooleanProperty collapsedProperty() {
        return collapsed;
    }

    public boolean isCollapsed() {
        return collapsedProperty().get();
    }

    public void setCollapsed(boolean collapsed) {
        collapsedProperty().set(collapsed);
    }

    /**
     * Scales the sample's character count by usable width over its measured pixel width, then
     * subtracts one. Example: 40 characters measuring 200 px, availableWidth 250 and moreIconWidth
     * 10 give (250 - 10 - 20) / 200 = 1.1, so 40 * 1.1 = 44, truncated to 44, minus 1 = 43. A very
     * narrow column can yield a negative result.
     */
    private int maxCharsPerLine(double availableWidth, String longestLine, double moreIconWidth) {
        if (longestLine == null)
            return -1;
        Text longestText = new Text(longestLine);
        // subtract a fixed margin to prevent character clipping
        return (int) ((longestLine.length() * ((availableWidth - moreIconWidth - MAGIC_NO_CLIP_VALUE)
                / longestText.getLayoutBounds().getWidth()))) - 1;
    }
}
