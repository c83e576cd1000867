/*
 * Builds a narrow column that draws one coloured dot per row for the entry's status: one colour
 * for ACTIVE and another for every other status, with a localised tooltip naming the status.
 * Clicking a dot first adjusts the table selection. It then opens a CustomContextMenu at the
 * click, whose header repeats the current status dot and whose single button offers the opposite
 * status. Pressing that button passes the clicked result and the selection list to the caller's
 * consumer. The click handler builds the header with buildStatusGraphic and the button with
 * buildStatusContextMenu, so dot colours stay the same in the cell and in the menu.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.ObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

public class MedicationStatusTypeColumnFactory
	extends AbstractMedicationColumnFactory<MedicationStatusTypeColumnFactory> {
    /**
     * Both the cell and buildStatusGraphic choose between these two constants only.
     */
    private static final Color COLOR_ACTIVE_MEDICATION = Color.web("#FAB14C");
    private static final Color COLOR_STOPPED_MEDICATION = Color.web("#000000");

//------------------------------------------------------------------------------
    public MedicationStatusTypeColumnFactory(
    ) {
	setPercentageWidth(2);
    }

//------------------------------------------------------------------------------
    public PercentageTableColumn<FXMedicationSearchResult, StatusType> build(
	final ObjectProperty<Language> languageProperty,
	final BiConsumer<FXMedicationSearchResult, List<FXMedicationSearchResult>> selectedSearchResultConsumer
    ) {
	final PercentageTableColumn<FXMedicationSearchResult, StatusType> statusTypeColumn = new PercentageTableColumn<>();
	statusTypeColumn.setText("");
	statusTypeColumn.setPercentWidth(getPercentageWidth());
	statusTypeColumn.setCellFactory(column ->
	    new PermanentTooltipTableCell<FXMedicationSearchResult, StatusType>() {
		@Override
		public void updateNonEmpty(final StatusType item) {
		    // Any status other than ACTIVE gets the stopped colour.
		    final Color color = item == StatusType.ACTIVE ? COLOR_ACTIVE_MEDICATION : COLOR_STOPPED_MEDICATION;
		    final TransparentButton btn = new TransparentButton();
		    // The radius is half an em scaled to screen pixels, the same size used in
		    // buildStatusGraphic.
		    final Circle crl = new Circle(FXTools.scaleEmsToScreen(0.5));

		    crl.setFill(color);
		    btn.setGraphic(crl);

		    btn.setOnMouseClicked(mouseEvent -> {
			    final int index = getTableRow().getIndex();
			    final ObservableList<Integer> selectedIndices = getTableView().getSelectionModel().getSelectedIndices();
			    // A click inside a multi-row selection keeps that selection and makes this row the
			    // selected item; otherwise the selection is replaced by this row alone. For
			    // example, with rows 2 and 5 selected, a click on 5 keeps both selected, while a
			    // click on 7 leaves only 7 selected.
			    if(selectedIndices.size() > 1 && selectedIndices.contains(index)) {
				getTableView().getSelectionModel().select(index);
			    } else {
				getTableView().getSelectionModel().clearAndSelect(index);
			    }

			    // After the step above, getSelectedItem is the clicked row, and selectedItems is
			    // the selection as it stands at click time.
			    final FXMedicationSearchResult selected = getTableView().getSelectionModel().getSelectedItem();
			    final List<FXMedicationSearchResult> selectedItems =
				getTableView().getSelectionModel().getSelectedItems();
			    final Point2D point2D = FXUtils.getClickCoordinates(getScene(), btn);
			    // Rows without a medication entry open no menu.
			    if(selected.getMedicationEntry() != null) {
				// With withText false, the menu header is only the dot for the current status.
				final Label label = buildStatusGraphic(
				    selected.getMedicationEntry().getStatus() == StatusType.ACTIVE ?
					MedicationStatusType.ACTIVE :
					MedicationStatusType.STOPPED,
				    false,
				    languageProperty
				);
				final CustomContextMenu menu = new CustomContextMenu(
				    label,
				    buildStatusContextMenu(
					selected,
					selectedItems,
					languageProperty,
					selectedSearchResultConsumer
				    )
				);

				// The popup opens one pixel to the left of and five pixels below the click point.
				menu.showPopup(
				    btn,
				    point2D.getX() - 1,
				    point2D.getY() + 5
				);
			    }
			}
		    );

		    setGraphic(btn);
		    // The tooltip is localised from the StatusType value itself rather than from a string
		    // key.
		    setPermanentTooltip(I18NControlDecorator.I18N(
			new Tooltip(),
			item,
			languageProperty
		    ));
		}
	    });
	// The cell is bound to the entry's own status property, so the dot is redrawn when the status
	// changes. Rows without an entry get null.
	statusTypeColumn.setCellValueFactory(p -> {
	    final FXMedicationSearchResult medicationSearchResult = p.getValue();
	    final FXMedicationEntry entry = medicationSearchResult.getMedicationEntry();
	    if(entry != null) {
		return entry.statusProperty();
	    } else {
		return null;
	    }
	});
	return statusTypeColumn;
    }

//------------------------------------------------------------------------------
    private Label buildStatusGraphic(
	final MedicationStatusType medicationStatusType,
	final boolean withText,
	final ObjectProperty<Language> languageProperty
    ) {
	// Only ACTIVE gets the active colour; every other MedicationStatusType gets the stopped
	// colour.
	final Color color =
	    medicationStatusType == MedicationStatusType.ACTIVE ? COLOR_ACTIVE_MEDICATION : COLOR_STOPPED_MEDICATION;
	final Circle circle = new Circle(FXTools.scaleEmsToScreen(0.5));
	circle.setFill(color);

	final Label label = new Label();

	// Without text the label holds only the circle. With text, the label's text is localised from
	// the MedicationStatusType.
	if(withText) {
	    I18NControlDecorator.I18N(
		label,
		medicationStatusType,
		languageProperty
	    );
	}

	label.setGraphic(circle);
	return label;
    }

//------------------------------------------------------------------------------
    private List<TransparentButton> buildStatusContextMenu(
	final FXMedicationSearchResult searchResult,
	final List<FXMedicationSearchResult> selectedItems,
	final ObjectProperty<Language> languageProperty,
	final BiConsumer<FXMedicationSearchResult, List<FXMedicationSearchResult>> selectedSearchResultConsumer
    ) {
	// The entry must be non-null; the click handler calls this only after checking that.
	final FXMedicationEntry entry = searchResult.getMedicationEntry();
	final List<TransparentButton> buttons = new ArrayList<>();
	// The menu offers the opposite of the current status
	final Label graphic = buildStatusGraphic(
	    entry.getStatus() != StatusType.ACTIVE ? MedicationStatusType.ACTIVE : MedicationStatusType.STOPPED,
	    true,
	    languageProperty
	);
	graphic.setGraphicTextGap(FXTools.scaleEmsToScreen(0.667));

	final TransparentButton button = new TransparentButton();
	button.setGraphic(graphic);

	// With a null consumer, the button is still shown but does nothing when pressed.
	if(selectedSearchResultConsumer != null) {
	    button.setOnAction(actionEvent -> selectedSearchResultConsumer.accept(searchResult, selectedItems));
	}
	buttons.add(button);

	// The list always holds exactly one button.
	return buttons;
    }
}
