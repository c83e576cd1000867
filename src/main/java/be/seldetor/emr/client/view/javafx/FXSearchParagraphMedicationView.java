/*
 * Shows a modal-style search for paragraph medication: a text field, a results table and Cancel
 * and Select buttons, with a loading mask laid over the field and table. Typing in the field sends
 * each new text to the listeners, which answer with setSearchResults; a double-click on a row or
 * the Select button reports the chosen result, and Cancel reports onCancel. attach builds the
 * layout once, shows the mask and registers with the ViewManager, and the mask stays up until done
 * is called. The table columns, their headers and the empty-table placeholder all take their text
 * from the record language property, while the button labels are read only once, when the buttons
 * are created.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.SearchParagraphMedicationView;
import be.seldetor.emr.client.view.SearchParagraphMedicationViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.factory.MedicationIndexColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationInfoColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationNameColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationPriceColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationSsecrColumnFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.IconTextField;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

public @Singleton class FXSearchParagraphMedicationView extends BorderPane implements SearchParagraphMedicationView {
	protected final ViewManager viewManager;
	protected final Collection<SearchParagraphMedicationViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Stacked over the field and table in init; shown by attach and hidden only by done.
	 */
	private final LoadingMask loadingMask = new LoadingMask();

	/**
	 * Passed to every column factory and to I18NControlDecorator, so it must be the same property
	 * instance for the life of the view.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private TableView<FXMedicationSearchResult> searchResultTable;
	private Button selectButton;
	private Button cancelButton;

	private HBox buttonHBox;

	private IconTextField searchField;

	@Inject
	public FXSearchParagraphMedicationView(final ViewManager viewManager) {
		this.viewManager = viewManager;
		setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
	}

	/**
	 * The advanced-search popup is the only child this view accepts; it is anchored to the text
	 * field, and any other location throws.
	 */
	public void attachChild(Object subView, ViewLocation location) {
		switch (location) {
		case ADVANCEDSEARCH_MEDICATION:
			if (!(subView instanceof Popup)) {
				throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
			}
			FXUtils.showPopup(this.getSearchField(), (Popup) subView);
			break;
		default:
			throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	/**
	 * A non-popup subView clears the center only if it is the StackPane built by init, and the
	 * next attach then builds that pane again.
	 */
	public void detachChild(Object subView) {
		if (subView instanceof Popup) {
			((Popup) subView).hide();
		} else if (this.getCenter() == subView) {
			this.setCenter(null);
		}
	}

	public void attach() {
		// init runs first because the loading mask only becomes part of the scene when init builds
		// the center.
		init();
		loadingMask.showMask();
		this.viewManager.attach(this, ViewLocation.SEARCH_PARAGRAPH_MEDICATION);
		// Only the advanced-search location is registered here; results arrive through
		// setSearchResults and not as a child view.
		this.viewManager.registerLocation(this, ViewLocation.ADVANCEDSEARCH_MEDICATION);
	}

	public void detach() {
		this.viewManager.detach(this, ViewLocation.SEARCH_PARAGRAPH_MEDICATION);
		this.viewManager.unregisterLocations(this);
	}

	public void done() {
		loadingMask.hideMask();
	}

	public void addListener(SearchParagraphMedicationViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SearchParagraphMedicationViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Null or empty input clears the table, and anything else replaces all rows at once, so
	 * results from earlier searches never add up.
	 */
	public void setSearchResults(List<FXMedicationSearchResult> searchResults) {
		if (CollectionUtils.isEmpty(searchResults)) {
			this.getMedicationResultTable().getItems().clear();
		} else {
			this.getMedicationResultTable().getItems().setAll(searchResults);
		}
	}

	public void setSearchText(String text) {
		// Setting the text fires the field's change listener, so listeners get
		// onMedicationQuickSearch for this text as well; setting the text it already holds fires
		// nothing.
		this.getSearchField().textProperty().setValue(text);
	}

	public ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * Built once; the row factory adds double-click selection on top of the columns from
	 * buildMedicationTable.
	 */
	protected TableView<FXMedicationSearchResult> getMedicationResultTable() {
		if (searchResultTable == null) {
			TableView<FXMedicationSearchResult> tableView = buildMedicationTable();

			tableView.setRowFactory(new Callback<TableView<FXMedicationSearchResult>, TableRow<FXMedicationSearchResult>>() {
				@Override
				public TableRow<FXMedicationSearchResult> call(final TableView<FXMedicationSearchResult> param) {
					return new TableRowBase<FXMedicationSearchResult>() {

						@Override
						protected void updateNonEmpty(final FXMedicationSearchResult medicationSearchResult) {
							// The handler is set each time the row shows a non-empty item, so a
							// reused row always reports the result it currently displays.
							setOnMouseClicked(new EventHandler<MouseEvent>() {
								@Override
								public void handle(MouseEvent mouseEvent) {
									if (mouseEvent.getButton().equals(MouseButton.PRIMARY) && medicationSearchResult != null) {
										// Only a primary-button click with a click count of 2 or
										// more selects, so a single click just moves the table
										// selection.
										if (mouseEvent.getClickCount() >= 2) {
											listeners.forEach(listener -> listener.onSelectMedicationSearchResult(medicationSearchResult));
										}
									}
								}
							});
						}
					};
				}
			});

			this.searchResultTable = tableView;
		}
		return searchResultTable;
	}

	/**
	 * Builds the eight columns in display order with percentage widths of 30, 15, 4, 5, 20, 8, 10
	 * and 10, plus a placeholder label shown when there are no rows.
	 */
	protected TableView<FXMedicationSearchResult> buildMedicationTable() {
		PercentageTableColumn<FXMedicationSearchResult, String> nameColumn = new MedicationNameColumnFactory().percentageWidth(30)
				.build(recordLanguageProperty());

		// The header text comes from the given message key through I18NControlDecorator, using the
		// record language property.
		PercentageTableColumn<FXMedicationSearchResult, String> formColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medication.Properties.Medicationtable.Form",
				recordLanguageProperty());

		formColumn.setCellFactory((TableColumn<FXMedicationSearchResult, String> column) -> QuaroMexCellFactories.<FXMedicationSearchResult, String> createSimpleTooltipCell());

		formColumn.setMinWidth(FXConstants.PIXELS_30);
		formColumn.setPercentWidth(15);
		formColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXMedicationSearchResult, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXMedicationSearchResult, String> p) {
				return p.getValue().formProperty();
			}
		});

		PercentageTableColumn<FXMedicationSearchResult, Boolean> prescriptionColumn = new PercentageTableColumn<>();
		prescriptionColumn.setCellValueFactory(p -> p.getValue().prescriptionProperty());
		prescriptionColumn.setMinWidth(FXConstants.PIXELS_20);
		prescriptionColumn.setPercentWidth(4);
		// The cell graphic is made from the row's prescription flag by
		// FXApplicationUtility.buildPrescriptionSymbol, and the column shows no text.
		prescriptionColumn.setCellFactory((TableColumn<FXMedicationSearchResult, Boolean> column) -> {
			return new TableCellBase<FXMedicationSearchResult, Boolean>() {
				@Override
				public void updateNonEmpty(final Boolean item) {
					setGraphic(FXApplicationUtility.buildPrescriptionSymbol(item));
				}
			};
		});

		PercentageTableColumn<FXMedicationSearchResult, String> infoColumn = new MedicationInfoColumnFactory().percentageWidth(5)
				.build(recordLanguageProperty());

		PercentageTableColumn<FXMedicationSearchResult, String> ssecrColumn = new MedicationSsecrColumnFactory()
				.percentageWidth(20)
				.build(recordLanguageProperty());

		PercentageTableColumn<FXMedicationSearchResult, Number> priceColumn = new MedicationPriceColumnFactory()
				.percentageWidth(8)
				.build(recordLanguageProperty());

		PercentageTableColumn<FXMedicationSearchResult, String> contentColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
				"Medication.Properties.Medicationtable.Content", recordLanguageProperty());
		contentColumn.setMinWidth(FXConstants.PIXELS_20);
		contentColumn.setPercentWidth(10);
		contentColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXMedicationSearchResult, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXMedicationSearchResult, String> p) {
				return p.getValue().contentProperty();
			}
		});

		PercentageTableColumn<FXMedicationSearchResult, Number> indexColumn = new MedicationIndexColumnFactory()
				.percentageWidth(10)
				.build(recordLanguageProperty());

		PercentageTableView<FXMedicationSearchResult> tableView = new PercentageTableView<>();

		tableView.getColumns().addAll(Arrays.asList(nameColumn, formColumn, prescriptionColumn, infoColumn, ssecrColumn, priceColumn, contentColumn, indexColumn));

		// The placeholder shows while the table has no items, for example after setSearchResults
		// is given an empty list.
		tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

		return tableView;
	}

	protected Button getSelectButton() {
		if (selectButton == null) {
			// The label is looked up once, with the record language at creation time, so setting
			// the record language later does not change the button text.
			Button selectButton = new Button(I18NUtility.getMessageForLanguage("Medical.episode.newepisode.Select", getRecordLanguage()));
			selectButton.setPrefHeight(FXConstants.PIXELS_30);
			selectButton.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent arg0) {
					// Uses the same listener call as a row double-click, so both ways of choosing
					// reach listeners the same way.
					FXMedicationSearchResult searchResultRecord = getMedicationResultTable().getSelectionModel()
							.getSelectedItem();
					if (searchResultRecord != null) {
						listeners.forEach(listener -> listener.onSelectMedicationSearchResult(searchResultRecord));
					}
				}
			});
			// Bound to the selection, so the button is disabled while no row is selected and the
			// null check below is a second guard.
			selectButton.disableProperty().bind(getMedicationResultTable().getSelectionModel().selectedItemProperty().isNull());
			selectButton.getStyleClass().addAll("emr-button");
			selectButton.setGraphic(FXTools.getLabel("ui-icon-send"));
			this.selectButton = selectButton;
		}
		return this.selectButton;
	}

	protected Button getCancelButton() {
		if (this.cancelButton == null) {
			Button cancelButton = new Button(I18NUtility.getMessageForLanguage("Medical.episode.newepisode.Cancel", getRecordLanguage()));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			cancelButton.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(final ActionEvent arg0) {
					// Every listener gets onCancel; this view does not detach itself here.
					for (SearchParagraphMedicationViewListener listener : listeners) {
						listener.onCancel();
					}
				}
			});
			this.cancelButton = cancelButton;
		}

		return cancelButton;
	}

	protected IconTextField getSearchField() {
		if (searchField == null) {
			IconTextField searchField = new IconTextField();
			searchField.setMinWidth(FXConstants.PIXELS_400);
			searchField.getIconButton().getStyleClass().add("search-button");
			// Fires on every change, clearing and setSearchText included, so listeners can receive
			// an empty string and have to decide for themselves whether to search.
			searchField.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> paramObservableValue, String oldVal, String newVal) {
					for (SearchParagraphMedicationViewListener l : listeners) {
						l.onMedicationQuickSearch(newVal);
					}
				}
			});
			this.searchField = searchField;
		}
		return this.searchField;
	}

	private void init() {
		// The null check keeps repeated attach calls from building a second layout, so the lazily
		// built field, table and buttons stay single instances.
		if (this.getCenter() == null) {
			VBox vbox = new VBox(FXConstants.PIXELS_10);
			vbox.setPadding(new Insets(FXConstants.PIXELS_20, 0, 0, 0));
			vbox.getChildren().addAll(this.getSearchField(), this.getMedicationResultTable());
			// Children of a StackPane are drawn in order, so the loading mask added after the VBox
			// lies on top of the field and table.
			setCenter(new StackPane(vbox, loadingMask));
			setBottom(getButtonHBox());
		}
	}

	private HBox getButtonHBox() {
		if (buttonHBox == null) {
			HBox buttonHBox = new HBox();
			// Aligned to the right, with Cancel placed to the left of Select.
			buttonHBox.getChildren().addAll(getCancelButton(), getSelectButton());
			buttonHBox.setPrefHeight(FXConstants.PIXELS_50);
			buttonHBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
			buttonHBox.setSpacing(FXConstants.PIXELS_10);
			buttonHBox.setAlignment(Pos.CENTER_RIGHT);
			this.buttonHBox = buttonHBox;
		}
		return buttonHBox;
	}

	private Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(Language recordLanguage) {
		// Column headers and the placeholder react through the shared property; the button labels,
		// already built, keep their text.
		this.recordLanguageProperty.set(recordLanguage);
	}

}
