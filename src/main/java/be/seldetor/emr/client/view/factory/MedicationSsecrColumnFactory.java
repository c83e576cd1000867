/*
 * Builds a narrow, untitled column that draws each row's chapterP value. It shows a centred row of
 * images from FXApplicationUtility.buildSSECRImages, followed by a vertical stack of icon labels,
 * one for each comma-separated chapter. The cell value comes from chapterPProperty, and the cell
 * reads the same field again from its table row to build the labels.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.util.FXTools;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class MedicationSsecrColumnFactory
	extends AbstractMedicationColumnFactory<MedicationSsecrColumnFactory> {

//------------------------------------------------------------------------------
    public MedicationSsecrColumnFactory(
    ) {
	// Eight percent of the table width, read once when build runs.
	setPercentageWidth(8);
    }

//------------------------------------------------------------------------------
    public PercentageTableColumn<FXMedicationSearchResult, String> build(
	final ObjectProperty<Language> languageProperty
    ) {
	final PercentageTableColumn<FXMedicationSearchResult, String> ssecrColumn = new PercentageTableColumn<>();
	ssecrColumn.setText("");
	ssecrColumn.setPercentWidth(getPercentageWidth());
	ssecrColumn.setCellValueFactory(p -> p.getValue().chapterPProperty());
	ssecrColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXMedicationSearchResult, String>() {
	    @Override
	    public void updateNonEmpty(final String item) {
		// The language is read once at render time, so the images change language only when the
		// cell is updated again.
		final List<HBox> allSecrImages = FXApplicationUtility.buildSSECRImages(item, languageProperty.get());
		final HBox hBox = new HBox();

		hBox.getChildren().addAll(allSecrImages);
		hBox.setAlignment(Pos.CENTER);

		final VBox chapterVBox = new VBox();
		chapterVBox.setAlignment(Pos.CENTER);

		// The chapter stack is added only when the row's item has a non-blank chapterP. A blank or
		// missing value leaves just the image row.
		if((getTableRow() != null) && (getTableRow().getItem() != null) &&
		    StringUtils.isNotBlank(getTableRow().getItem().getChapterP())) {
		    hBox.getChildren().add(chapterVBox);
		    // StringUtils.split treats adjacent commas as one separator, so "I,,II" gives two
		    // labels, built from "ui-icon-roman-I" and "ui-icon-roman-II".
		    Arrays.stream(StringUtils.split(getTableRow().getItem().getChapterP(), ","))
			.forEach(chapter -> {
			    final Label chapterPLabel = FXTools.getLabel("ui-icon-roman-" + chapter);
			    chapterVBox.getChildren().add(chapterPLabel);
			});
		}
		setGraphic(hBox);
	    }
	});
	return ssecrColumn;
    }
}
