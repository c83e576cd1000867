/*
 * Shows a list of e-agreement states as a two-column table of status and short date, with the
 * column headers and the empty-table placeholder translated through the shared recordLanguage
 * property. A row factory gives each non-empty row a primary-click handler that fires
 * onHistoryItemSelected to every registered AgreementHistoryListener with that row's item. Callers
 * fill the table through setModel, which replaces the items with a copy of the given list. They
 * can save the selection with getSelectionState and restore it with setSelectionState.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.AgreementHistoryListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.SelectionModelHelper;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.scene.input.MouseButton;

import org.apache.commons.lang3.event.EventListenerSupport;

/**
 * The JavaFX implementation of the e-agreement history overview.
 */
public final class AgreementHistory extends PercentageTableView<FXEAgreementState> {

  /**
   * Passed to every I18N decoration here and read by the status cell factory whenever a cell value
   * is computed, so the language should be set before rows are shown for the status text to match
   * it.
   */
  private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
  private final EventListenerSupport<AgreementHistoryListener> listeners = EventListenerSupport.create(AgreementHistoryListener.class);

  /**
   * Creates an instance.
   */
  public AgreementHistory() {

    setRowFactory(tableView -> new TableRowBase<FXEAgreementState>() {
      @Override
      protected void updateNonEmpty(final FXEAgreementState item) {
        // Rows are reused for different items, and setOnMouseClicked replaces the previous
        // handler, so a click always reports the item the row shows now; only the primary button
        // fires, other buttons are ignored.
        setOnMouseClicked(mouseEvent -> {
          if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
            listeners.fire().onHistoryItemSelected(item);
          }
        });
      }
    });

    I18NControlDecorator.I18N(this, "physio.agreement.overview.overview.empty", recordLanguage);

    PercentageTableColumn<FXEAgreementState, String> statusColumn = new PercentageTableColumn<>();
    I18NControlDecorator.I18N(statusColumn, "physio.agreement.eagreement.edit.history.status", recordLanguage);
    // The status is treated as a message key and looked up in the current record language each
    // time the cell value is built.
    statusColumn.setCellValueFactory(column ->
        new SimpleStringProperty(I18NUtility.getMessage(column.getValue().getStatus(), recordLanguage.get())));
    getColumns().add(statusColumn);

    PercentageTableColumn<FXEAgreementState, String> dateColumn = new PercentageTableColumn<>();
    I18NControlDecorator.I18N(dateColumn, "physio.agreement.eagreement.edit.history.date", recordLanguage);
    dateColumn.setCellValueFactory(column ->
        new SimpleStringProperty(new SimpleDateFormat("dd/MM/yy").format(column.getValue().getDate())));
    getColumns().add(dateColumn);
  }

  /**
   * Sets the {@code Language} for internationalization.
   *
   * @param recordLanguage The {@code Language} for internationalization.
   */
  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage.set(recordLanguage);
  }

  /**
   * Sets the historic e-agreement states to be displayed.
   *
   * @param model The historic e-agreement states to be displayed.
   */
  public void setModel(final List<FXEAgreementState> model) {
    // Clearing first means a null model leaves the table empty rather than keeping the previous
    // rows.
    getItems().clear();
    if (model != null) {
      // The list is copied, so later changes to the caller's list do not appear in the table.
      setItems(FXCollections.observableList(new ArrayList<>(model)));
    }
  }

  /**
   * Adds an {@link AgreementHistoryListener} to this instance.
   *
   * @param listener The {@code AgreementHistoryListener} to be added.
   */
  public void addListener(final AgreementHistoryListener listener) {
    listeners.addListener(listener);
  }

  /**
   * Returns the current selection state of the table.
   */
  public SelectionState getSelectionState() {
    return SelectionModelHelper.getSelectionState(getSelectionModel());
  }

  /**
   * Restores the given selection state, or selects the first item if none is given.
   */
  public void setSelectionState(final SelectionState selectionState) {
    if (selectionState != null) {
      // The cast only succeeds for states that came from getSelectionState, since other
      // SelectionState types throw ClassCastException; scrolling to the focused index keeps the
      // restored selection in view.
      SelectionModelHelper.setSelectionState(getSelectionModel(), (SelectionModelHelper.FXSelectionState)selectionState);
      scrollTo(getSelectionModel().getFocusedIndex());
    } else {
      getSelectionModel().selectFirst();
    }
  }
}
