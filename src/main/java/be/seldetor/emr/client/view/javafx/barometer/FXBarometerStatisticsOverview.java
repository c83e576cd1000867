/*
 * Shows barometer overview records in a three-column table: title, frequency text, and a
 * subscription cell that depends on the barometer's status. The table is built once on first
 * access by getOverviewTable and placed in the centre by the constructor, so later calls reuse it.
 * setModel replaces the rows and selects the first one. Listeners are kept in an ordered set.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;
import be.seldetor.emr.common.dto.barometer.BarometerStatus;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.util.Callback;

public class FXBarometerStatisticsOverview extends BorderPane implements BarometerStatisticsOverview {

    /**
     * A LinkedHashSet keeps registration order and ignores a second registration of the same
     * listener.
     */
    private final Collection<BarometerStatisticsOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Stays null until the first getOverviewTable call, which fills it; after that the same
     * instance is always returned.
     */
    private TableView<BarometerInfoOverviewDto> barometerOverviewTable;

    @Inject
    public FXBarometerStatisticsOverview() {
        // Pads only the top and left edges; right and bottom padding are zero.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
        // Building the table here means it already exists and is shown before any model is set.
        init();
    }

    @Override
    public void addListener(final BarometerStatisticsOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final BarometerStatisticsOverviewListener listener) {
        listeners.remove(listener);
    }

    private void init() {
        setCenter(getOverviewTable());
    }

    @Override
    public void setModel(final List<BarometerInfoOverviewDto> barometerInfoOverviewResponseList) {
        final TableView<BarometerInfoOverviewDto> overviewTable = getOverviewTable();
        overviewTable.getItems().clear();

        if (barometerInfoOverviewResponseList != null) {
            overviewTable.getItems().addAll(barometerInfoOverviewResponseList);
            // For example, a list of three records gives three rows with row 0 selected; an empty
            // list gives no rows, and selectFirst then selects nothing.
            overviewTable.getSelectionModel().selectFirst();
        }
    }

    /**
     * Other code can embed the table it returns, so building it only once keeps every caller on
     * the same instance.
     */
    public TableView<BarometerInfoOverviewDto> getOverviewTable() {
        if (barometerOverviewTable == null) {
            final PercentageTableColumn<BarometerInfoOverviewDto, String> barometerNameColumn = new PercentageTableColumn<>();
            barometerNameColumn.setText(I18NUtility.getMessage("statistics.barometer.barometername"));
            barometerNameColumn.setCellValueFactory(cellData -> SyncProperties.sync(new SimpleStringProperty(cellData.getValue().getBarometerTitle())));
            // The widths 25, 60 and 15 add up to 100 percent across the three columns.
            barometerNameColumn.setPercentWidth(25);

            final PercentageTableColumn<BarometerInfoOverviewDto, String> frequencyColumn = new PercentageTableColumn<>();
            frequencyColumn.setText(I18NUtility.getMessage("statistics.barometer.frequency"));
            frequencyColumn.setCellValueFactory(cellData -> SyncProperties.sync(new SimpleStringProperty(cellData.getValue().getFrequencyText())));
            frequencyColumn.setPercentWidth(60);

            final PercentageTableColumn<BarometerInfoOverviewDto, BarometerInfoOverviewDto> subscriptionColumn = new PercentageTableColumn<>();
            subscriptionColumn.setText(I18NUtility.getMessage("statistics.barometer.subscription"));
            // The cell value is the whole record, not one field, so the cell can read both the
            // status and the subscription flag.
            subscriptionColumn
                    .setCellValueFactory(cellData -> SyncProperties.sync(new SimpleObjectProperty<>(cellData.getValue())));
            subscriptionColumn.setCellFactory(new Callback<>() {
                @Override
                public TableCell<BarometerInfoOverviewDto, BarometerInfoOverviewDto> call(final TableColumn<BarometerInfoOverviewDto, BarometerInfoOverviewDto> param) {
                    return new TableCellBase<>() {
                        @Override
                        public void updateNonEmpty(final BarometerInfoOverviewDto barometerInfoOverviewDto) {
                            final Label checkGraphic = new Label();
                            if (barometerInfoOverviewDto.getBarometerStatus() == BarometerStatus.ACTIVE) {
                                checkGraphic.setGraphic(barometerInfoOverviewDto.isSubscribed() ? FXTools.buildCheckMarkGraphic() : FXTools.buildCancelGraphic());
                            } else {
                                checkGraphic.setText(I18NUtility.getMessage("statistics.barometer.status.inactive"));
                            }
                            setGraphic(checkGraphic);
                        }
                    };
                }
            });
            subscriptionColumn.setPercentWidth(15);


            final PercentageTableView<BarometerInfoOverviewDto> tableView = new PercentageTableView<BarometerInfoOverviewDto>();
            tableView.getColumns().addAll(Arrays.asList(barometerNameColumn, frequencyColumn, subscriptionColumn));
            // JavaFX shows this placeholder whenever the item list is empty, including after
            // setModel(null).
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            tableView.setId("BAROMETER_TABLE");
            // The field is set only after the table is fully configured.
            barometerOverviewTable = tableView;
        }
        return barometerOverviewTable;
    }
}
