/*
 * Builds a grid form section where each entry of a list of maps becomes one row: a translated
 * Label keyed by the map's first key, next to an FXDiabetesPlannedItemRow built from its first
 * value. setModel first gives every existing row a null model, then clears the grid and rebuilds
 * it. validate asks every row to validate and returns false if any row fails. focusOnFirstField
 * scrolls this pane into view through the inherited ensureVisible.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.commons.collections.CollectionUtils;

/**
 * The FXDiabetesPlanningRemindersPane is a javafx-form-part that displays the planning table
 */
public class FXDiabetesPlanningRemindersPane extends FXDiabetesPartListenerLayout implements DiabetesFormPart {

    private final Context context;
    private final GridPane layout;

    public FXDiabetesPlanningRemindersPane(final Context context) {
        this.context = context;

        this.layout = super.buildContentGrid();
        this.layout.setVgap(FXConstants.PIXELS_10);

        super.setContent(this.layout);
    }

    public void setModel(List<Map<String, FXPlannedItem>> plannedItems) {

        // This runs on every call, so each setModel call starts from an empty grid and old rows
        // get a null model before they are dropped.
        if (this.layout.getChildren() != null) {
            for (Node child : layout.getChildren()) {
                if (child instanceof FXDiabetesPlannedItemRow fxDiabetesPlannedItemRow) {
                    fxDiabetesPlannedItemRow.setModel(null);
                }
            }

            this.layout.getChildren().clear();
        }

        if (CollectionUtils.isNotEmpty(plannedItems)) {
            int row = 0;
            for (Map<String, FXPlannedItem> entry: plannedItems) {
                // Only the first key and first value of each map are read, in the map's own
                // iteration order; an empty map makes next() throw NoSuchElementException.
                FXDiabetesPlannedItemRow mLayout = new FXDiabetesPlannedItemRow(this.context, entry.values().iterator().next());
                mLayout.setRecordLanguage(getRecordLanguage());
                // The counter gives each map its own grid row, with the label in column 0 and the
                // item row in column 1.
                this.layout.addRow(row++,
                        I18NControlDecorator.I18N(
                                new Label(),
                                entry.keySet().iterator().next(),
                                recordLanguageProperty()),
                        mLayout);
            }
        }
    }

    @Override
    public boolean validate() {
        boolean valid = true;

        // The loop does not stop at the first failure, so every row's validate runs; a grid with
        // no rows returns true.
        for(Node node: layout.getChildren()) {
            if(node instanceof FXDiabetesPlannedItemRow mLayout) {
                if(!mLayout.validate()) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    @Override
    public void focusOnFirstField() {
        super.ensureVisible(this);
    }
}
