/*
 * Builds a narrow, unsortable table column holding one add button per medication search result.
 * Clicking passes the row's result to the given consumer, and the optional visibility function
 * decides when the button shows.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Button;

public class MedicationAddColumnFactory extends AbstractMedicationColumnFactory<MedicationAddColumnFactory>{

	public MedicationAddColumnFactory() {
		// Default width share for this column; build reads it back through getPercentageWidth.
		percentageWidth(4);
	}
	
	/**
	 * Both arguments are optional: a null consumer gives buttons that do nothing, and a null
	 * visibleFunction keeps every button visible.
	 */
	public PercentageTableColumn<FXMedicationSearchResult, Button> build(Consumer<FXMedicationSearchResult> addMedicationConsumer, Function<FXMedicationSearchResult, Boolean> visibleFunction) {
		PercentageTableColumn<FXMedicationSearchResult, Button> addColumn = new PercentageTableColumn<>();
		addColumn.setSortable(false);
		addColumn.setPercentWidth(getPercentageWidth());
		// The cell value is the button itself, and a new button and binding are created each time
		// the table asks for the value.
		addColumn.setCellValueFactory(cellData -> {
			TransparentButton addButton = new TransparentButton();
			addButton.setPadding(new Insets(0));
			// Keeping the button out of focus traversal lets keyboard navigation stay on the table
			// rows.
			addButton.setFocusTraversable(false);
			addButton.setGraphic(FXTools.buildAddGraphic());

			addButton.setCursor(Cursor.HAND);
			if(addMedicationConsumer != null) {		
				// Reads the row's item when clicked, passing the search result that owns this cell
				// to the consumer.
				addButton.setOnAction(actionEvent -> addMedicationConsumer.accept(cellData.getValue()));
			}

			// Visibility is re-evaluated whenever the row's selection changes
			addButton.visibleProperty().bind(new BooleanBinding() {
				{
					bind(SyncProperties.sync(cellData.getValue().selectedProperty()));
				}

				@Override
				protected boolean computeValue() {
					if(visibleFunction != null) {
						// The function receives the whole search result, so it may look at more
						// than the selected flag, but only selection changes trigger a recheck.
						return visibleFunction.apply(cellData.getValue());
					}
					return true;
				}
			});

			addButton.setAlignment(Pos.CENTER);
			return new SimpleObjectProperty<Button>(addButton);
		});
		return addColumn;
	}
}
