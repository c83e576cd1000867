/*
 * Builds the patient result table for the statistics screen. It is a PercentageTableView with an
 * empty-table placeholder, a height cap of FXConstants.PIXELS_240 and editing turned on, filled
 * with ten columns whose widths are given as percentages. Most columns come from helpers of the
 * parent factory; the street and city columns are built here from the row's street and
 * municipality properties. The caller's checkbox, query supplier, checkbox handler and detail-pane
 * listeners are only handed on to the checkbox column and the go-to-patient column.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.function.Supplier;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;

public class StatisticsPatientTableFactory extends AbstractStatisticsPatientTableFactory {

    /**
     * Returns a new table on every call, so nothing is shared between tables; checkBox,
     * modelSupplier and checkBoxEvent reach only the checkbox column, and listeners only the
     * go-to-patient column.
     */
    public TableView<FXStatisticsResponseDTO> build(final CheckBox checkBox, final Supplier<FXStatisticsQuery> modelSupplier,
                                                    final EventHandler<ActionEvent> checkBoxEvent,
                                                    final Collection<StatisticsDetailsPaneListener> listeners) {
        PercentageTableView<FXStatisticsResponseDTO> table = new PercentageTableView<>();
        table.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
        table.setMaxHeight(FXConstants.PIXELS_240);
        // Editing is switched on at table level because without it no cell in the table, the
        // checkbox column included, can enter edit mode.
        table.setEditable(true);

        // The percentages add up to exactly 100 (5 + 5 + 20 + 14 + 10 + 17 + 14 + 5 + 5 + 5), so
        // widening one column means taking the same share from another to keep the total.
        PercentageTableColumn<FXStatisticsResponseDTO, Boolean> checkBoxColumn = getCheckBoxColumn(5, checkBox, modelSupplier, checkBoxEvent);
        PercentageTableColumn<FXStatisticsResponseDTO, FXStatisticsResponseDTO> registrationStatusColumn = getRegistrationStatusColumn(5);
        PercentageTableColumn<FXStatisticsResponseDTO, String> familyNameColumn = getFamilyNameColumn(20);
        PercentageTableColumn<FXStatisticsResponseDTO, String> firstNameColumn = getFirstNameColumn(14);
        PercentageTableColumn<FXStatisticsResponseDTO, String> inssColumn = getInssColumn(10);
        PercentageTableColumn<FXStatisticsResponseDTO, String> streetNumberColumn = getStreetNumberColumn(17);
        PercentageTableColumn<FXStatisticsResponseDTO, String> cityColumn = getCityColumn(14);
        PercentageTableColumn<FXStatisticsResponseDTO, Boolean> emailStatus = getEmailStatusColumn(5);
        PercentageTableColumn<FXStatisticsResponseDTO, HelenaStatus> helenaStatus = getHelenaStatusColumn(5);
        PercentageTableColumn<FXStatisticsResponseDTO, Boolean> goToPatientColumn = getGoToPatientColumn(5, listeners);

        // The order of this list is the on-screen order from left to right; each width stays tied
        // to its column, not to a position.
        table.getColumns().addAll(checkBoxColumn, registrationStatusColumn, familyNameColumn, firstNameColumn, inssColumn, streetNumberColumn,
                cityColumn, emailStatus, helenaStatus, goToPatientColumn);
        return table;
    }

    /**
     * The minimum width keeps the column from shrinking below FXConstants.PIXELS_110, whatever its
     * percentage works out to on a narrow table.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, String> getStreetNumberColumn(final int percentWidth) {
        PercentageTableColumn<FXStatisticsResponseDTO, String> streetNumberColumn = new PercentageTableColumn<>();
        streetNumberColumn.setText(I18NUtility.getMessage("Statistics.new.Resultstable.Streetandnr"));
        streetNumberColumn.setPercentWidth(percentWidth);
        streetNumberColumn.setMinWidth(FXConstants.PIXELS_110);
        // Each cell takes its value from the row's streetProperty, passed through
        // SyncProperties.sync rather than handed over directly.
        streetNumberColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().streetProperty()));
        return streetNumberColumn;
    }

    /**
     * Built the same way as the street column, but with a floor of FXConstants.PIXELS_100 and the
     * row's municipalityProperty as its value.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, String> getCityColumn(final int percentWidth) {
        PercentageTableColumn<FXStatisticsResponseDTO, String> cityColumn = new PercentageTableColumn<>();
        cityColumn.setText(I18NUtility.getMessage("Statistics.new.Resultstable.city"));
        cityColumn.setPercentWidth(percentWidth);
        cityColumn.setMinWidth(FXConstants.PIXELS_100);
        cityColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().municipalityProperty()));
        return cityColumn;
    }
}
