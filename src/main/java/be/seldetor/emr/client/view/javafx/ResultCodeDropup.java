/*
 * Shows search-result codes in a Dropup popup list, rendering each entry with its French or Dutch
 * description according to the record language property. Entries that carry no result code get an
 * extra translated own-code label. Clicking a cell hands its item to the Dropup's selection action
 * and then closes the popup, so the caller receives the chosen code through that action.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXSearchResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

public class ResultCodeDropup extends Dropup<FXSearchResultCodeResponse> {

	/**
	 * Picks which description a cell shows and is passed to the own-code label's translation. The
	 * description text is set as a plain string when a cell updates, so changing the language does
	 * not rewrite cells already shown.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	public ResultCodeDropup(final Window root) {
		super(root);

		// The code label stays hidden; cells show only descriptions.
		getCodeLabel().setVisible(false);
	}

	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	@Override
	protected ListView<FXSearchResultCodeResponse> createListView(final boolean withTooltip) {
		ListView<FXSearchResultCodeResponse> listview = super.createListView(withTooltip);

		listview.setCellFactory(listView -> new ListCellBase<FXSearchResultCodeResponse>() {

			@Override
			public void updateNonEmpty(final FXSearchResultCodeResponse item) {

				FXSearchResultCode searchResultCode = item.getSearchResultCode();

				HBox hBox = new HBox(FXConstants.PIXELS_10);

				Label name = new Label();
				Label ownCode = I18NControlDecorator.I18N(new Label(), "labSearch.ownCode", recordLanguageProperty());

				// Any language other than FR, including null, falls back to the Dutch description.
				if (getRecordLanguage() == Language.FR)
					name.setText(searchResultCode.getDescriptionFR());
				else
					name.setText(searchResultCode.getDescriptionNL());

				// codes without a result code are own codes and get an extra label
				if (searchResultCode.getResultCode() == null) {
					hBox.getChildren().addAll(name, ownCode);
				} else {
					hBox.getChildren().add(name);
				}

				setGraphic(hBox);

				// The handler is replaced on every update so it captures the item now shown. With
				// no selected action set, a click does nothing and the popup stays open.
				setOnMouseClicked(mouseEvent -> {
					if (getOnSelectedAction() != null && mouseEvent.getClickCount() > 0) {
						getOnSelectedAction().call(item);
						hidePopup();
					}
				});

			}

			@Override
			protected void updateEmpty() {
				super.updateEmpty();
				setOnMouseClicked(null);
			}
		});

		return listview;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}
}
