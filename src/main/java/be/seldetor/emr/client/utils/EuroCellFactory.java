/*
 * Supplies a table column with cells that show numbers as euro amounts in the French currency
 * format, for example 12.5 as 12,50 €. Cells stay blank for null or zero values.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.javafx.controls.TableCellBase;

import java.text.NumberFormat;
import java.util.Locale;

import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class EuroCellFactory<S> implements Callback<TableColumn<S, Number>, TableCell<S, Number>> {

	/**
	 * Returns a new cell on every call, since JavaFX reuses each returned cell for many rows.
	 */
	@Override public TableCell<S, Number> call(TableColumn<S, Number> param) {
		return new EuroTableCell();
	}

	public class EuroTableCell extends TableCellBase<S, Number> {

		@Override public void updateNonEmpty(Number item) {
			// Zero is treated like null, so an amount of 0 leaves the graphic empty instead of
			// showing 0,00 €.
			if (item != null && item.doubleValue() != 0) {
				NumberFormat euro = NumberFormat.getCurrencyInstance(Locale.FRANCE);
				setGraphic(new Label(euro.format(item)));
			} else {
				setGraphic(null);
			}
		}
	}
}
