/*
 * Holds one row of a mother-progress table: an observable title, an observable list of patient
 * record items, and a plain even-entry flag set by the code that fills the rows.
 */
package be.seldetor.emr.dto.javafx;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

public class FXPregnancyMotherProgressData {
	private final SimpleObjectProperty<String> rowTitle;
	/**
	 * Backing list shared with the items property. Additions through getItems() reach the
	 * property's contents but fire no change events, while additions through itemsProperty() do.
	 */
	private List<FXPatientRecordItem> itemsValue = new ArrayList<>();
	private final SimpleListProperty<FXPatientRecordItem> items;
	/**
	 * Not observable, so a bound view will not see later changes.
	 */
	private boolean evenEntry;

	public FXPregnancyMotherProgressData() {
		rowTitle = new SimpleObjectProperty<String>();
		items = new SimpleListProperty<FXPatientRecordItem>(FXCollections.observableList(itemsValue));
	}

	public String getTitle() {
		return rowTitle.getValue();
	}

	public void setTitle(final String title) {
		this.rowTitle.setValue(title);
	}

	public SimpleObjectProperty<String> titleProperty() {
		return rowTitle;
	}

	/**
	 * Returns the live backing list, not a copy. The lock covers only this read, not later changes
	 * to the list.
	 */
	public synchronized List<FXPatientRecordItem> getItems() {
		return itemsValue;
	}

	public SimpleListProperty<FXPatientRecordItem> itemsProperty() {
		return items;
	}

	public boolean isEvenEntry() {
		return evenEntry;
	}

	public void setEvenEntry(boolean evenEntry) {
		this.evenEntry = evenEntry;
	}
}
