/*
 * Builds a non-sortable column of search results in which each cell holds a repeat button inside
 * an HBox. The button is enabled only when FXMedicationUtility.isRepeatable accepts the row's
 * item. Pressing it passes the row's result and the table's current selection to the caller's
 * callback. The column width is the percentage set in the constructor, which build copies into the
 * column once through the shared factory base class.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.TooltipHelper;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

public class MedicationRepeatColumnFactory
	extends AbstractMedicationColumnFactory<MedicationRepeatColumnFactory> {
    private final LocalContext context;

//------------------------------------------------------------------------------
    public MedicationRepeatColumnFactory(
	final LocalContext context
    ) {
	this.context = context;
	// Ten percent of the table width. build reads this once, so any later setPercentageWidth call
	// must come before build to take effect.
	setPercentageWidth(10);
    }

//------------------------------------------------------------------------------
    public PercentageTableColumn<FXMedicationSearchResult, HBox> build(
	final BiConsumer<FXMedicationSearchResult, List<FXMedicationSearchResult>> onRepeatMedication,
	final ObservableValue<Language> languageProperty
    ) {
	final PercentageTableColumn<FXMedicationSearchResult, HBox> repeatColumn = new PercentageTableColumn<>();
	repeatColumn.setSortable(false);
	repeatColumn.setPercentWidth(getPercentageWidth());
	// The value factory builds a new button and wrapper each time the table asks for a row's
	// value, so the disabled flag and the tooltip are always worked out again from that row's
	// item.
	repeatColumn.setCellValueFactory(p -> {
	    final FXMedicationSearchResult item = p.getValue();
	    final Button repeatButton = new Button();

	    repeatButton.getStyleClass().addAll("overview-action-button", "repeat-button");

	    repeatButton.setPrefWidth(FXConstants.PIXELS_30);
	    repeatButton.setPrefHeight(FXConstants.PIXELS_30);
	    repeatButton.setCursor(Cursor.HAND);
	    repeatButton.setDisable(!FXMedicationUtility.isRepeatable(item));
	    repeatButton.setOnAction(e -> {
		// The selection is read when the button is clicked, not when the cell is made. The
		// callback therefore gets whatever rows are selected at that moment, which need not
		// include the clicked row.
		List<FXMedicationSearchResult> selectedItems =
		    p.getTableView().getSelectionModel().getSelectedItems();
		FXMedicationSearchResult selectedItem = p.getValue();
		onRepeatMedication.accept(selectedItem, selectedItems);
	    });

	    // The tooltip goes on the wrapper because a disabled button receives no mouse events, so a
	    // tooltip installed directly on it would never show.
	    final HBox repeatButtonWrapper = new HBox(repeatButton);

	    // Explain why repeating is disabled when the posology is not supported
	    if(FXMedicationUtility.hasUnsupportedPosology(item.getMedicationEntry())) {
		// The tooltip text is looked up under this key with the given languageProperty.
		TooltipHelper.install(repeatButtonWrapper,
		    I18NControlDecorator.I18N(new Tooltip(),
			"Medication.details.repeat.disabledComplexPosology",
			languageProperty));
	    }

	    return new SimpleObjectProperty<>(repeatButtonWrapper);
	});
	return repeatColumn;
    }
}
