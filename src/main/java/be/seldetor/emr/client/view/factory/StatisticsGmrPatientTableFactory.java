/*
 * Builds the patient statistics table: a selection checkbox, names, INSS, birth/start/end dates,
 * payment, the two payment columns the caller supplies, and a source column. The caller supplies
 * the header checkbox, the action handler for each row checkbox, and a map. Every row checkbox is
 * recorded in that map against its DTO, so the caller can unbind them later. Name and INSS columns
 * come from the base class helpers; the date columns pair each DTO date property with a fixed
 * DDMMYYYY mask and sort through MaskedDateComparator. Cell values are built with
 * SyncProperties.sync over the DTO's properties.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;

import java.util.Map;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

public class StatisticsGmrPatientTableFactory extends AbstractStatisticsPatientTableFactory {

    public TableView<FXStatisticsResponseDTO> build(final CheckBox checkBox,
                                                    final EventHandler<ActionEvent> checkBoxEvent,
                                                    final Map<FXStatisticsResponseDTO, CheckBox> propertiesToUnbind,
                                                    final PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> paymentDateColumn,
                                                    final PercentageTableColumn<FXStatisticsResponseDTO, String> paymentRefColumn) {

        // patient table
        PercentageTableView<FXStatisticsResponseDTO> gmrPatientsTable = new PercentageTableView<>();

        gmrPatientsTable.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
        gmrPatientsTable.setMaxHeight(FXConstants.PIXELS_240);

        // make the table editable for the checkboxCell
        gmrPatientsTable.setEditable(true);

        // The percentages given here add up to 77 (4+12+12+10+9+9+9+6+6). The payment date and
        // reference columns keep whatever widths the caller gave them.
        PercentageTableColumn<FXStatisticsResponseDTO, Boolean> checkBoxNameColumn = getCheckBoxColumn(4, checkBox, checkBoxEvent, propertiesToUnbind);
        PercentageTableColumn<FXStatisticsResponseDTO, String> lastNameColumn = getFamilyNameColumn(12);
        PercentageTableColumn<FXStatisticsResponseDTO, String> firstNameColumn = getFirstNameColumn(12);
        PercentageTableColumn<FXStatisticsResponseDTO, String> inssColumn = getInssColumn(10);
        PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> birthDateColumn = getBirthDateColumn(9);
        PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> startDateColumn = getStartDateColumn(9);
        PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> endDateColumn = getEndDateColumn(9);
        PercentageTableColumn<FXStatisticsResponseDTO, String> paymentColumn = getPaymentColumn(6);
        PercentageTableColumn<FXStatisticsResponseDTO, String> sourceColumn = getSourceColumn(6);

        // The caller's payment date and reference columns are placed between payment and source,
        // in that order.
        gmrPatientsTable.getColumns().addAll(checkBoxNameColumn, lastNameColumn, firstNameColumn, inssColumn, birthDateColumn, startDateColumn, endDateColumn, paymentColumn, paymentDateColumn, paymentRefColumn, sourceColumn);

        return gmrPatientsTable;
    }

    private PercentageTableColumn<FXStatisticsResponseDTO, Boolean> getCheckBoxColumn(final int percentWidth,
                                                                                      final CheckBox checkBox,
                                                                                      final EventHandler<ActionEvent> checkBoxEvent,
                                                                                      final Map<FXStatisticsResponseDTO, CheckBox> propertiesToUnbind) {
        PercentageTableColumn<FXStatisticsResponseDTO, Boolean> checkBoxNameColumn = new PercentageTableColumn<>();
        checkBoxNameColumn.setPercentWidth(percentWidth);
        checkBoxNameColumn.setMinWidth(FXConstants.PIXELS_30);
        // The caller's header checkbox is wrapped in a StackPane and used as the column header
        // graphic.
        checkBoxNameColumn.setGraphic(new StackPane(checkBox));

        // The cell below ignores this Boolean value for display. It binds its own checkbox
        // straight to the row's selectedProperty.
        checkBoxNameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().selectedProperty()));

        checkBoxNameColumn.setCellFactory(column -> {
            TableCell<FXStatisticsResponseDTO, Boolean> cell = new TableCellBase<FXStatisticsResponseDTO, Boolean>() {
                @Override
                public void updateNonEmpty(final Boolean item) {
                    // The row is looked up by index in the table's items rather than taken from
                    // the item value. Every update creates a new checkbox bound both ways to that
                    // row. Map.put then replaces any checkbox recorded earlier for the same DTO,
                    // so the map holds only the most recent one per row object.
                    FXStatisticsResponseDTO patient = getTableView().getItems().get(getIndex());
                    CheckBox checkBox = new CheckBox();
                    checkBox.setOnAction(checkBoxEvent);
                    checkBox.selectedProperty().bindBidirectional(patient.selectedProperty());

                    CheckBox previous = propertiesToUnbind.put(patient, checkBox);
                    if (previous != null && previous != checkBox) {
                        previous.selectedProperty().unbindBidirectional(patient.selectedProperty());
                    }
                    setGraphic(checkBox);
                }
            };

            cell.setAlignment(Pos.CENTER);
            return cell;
        });
        return checkBoxNameColumn;
    }

    /**
     * Unlike the start and end date columns, this one sets no cell factory and so uses the
     * column's default cell.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> getBirthDateColumn(final int percentWidth) {
        PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> birthDateColumn = new PercentageTableColumn<>();
        birthDateColumn.setText(I18NUtility.getMessage("exportPatients.Searchpatients.table.birthDate"));
        birthDateColumn.setPercentWidth(percentWidth);
        birthDateColumn.setMinWidth(FXConstants.PIXELS_80);
        // Each request creates a new MaskedDateBinding over the synced birth date with a fixed
        // DDMMYYYY mask. Sorting compares the MaskedDate values through MaskedDateComparator.
        birthDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue().birthDateProperty()), new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYY)));
        birthDateColumn.setComparator(new MaskedDateComparator());
        return birthDateColumn;
    }

    private PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> getStartDateColumn(final int percentWidth) {
        PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> startDateColumn = new PercentageTableColumn<>();
        startDateColumn.setText(I18NUtility.getMessage("statistics.searchpatient.table.startdate"));
        startDateColumn.setPercentWidth(percentWidth);
        startDateColumn.setMinWidth(FXConstants.PIXELS_70);
        // Start and end dates are rendered by QuaroMexCellFactories.createMaskedDateCell
        // instead of the default cell.
        startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
        startDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue().startDateProperty()), new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYY)));
        startDateColumn.setComparator(new MaskedDateComparator());
        return startDateColumn;
    }

    private PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> getEndDateColumn(final int percentWidth) {
        PercentageTableColumn<FXStatisticsResponseDTO, MaskedDate> endDateColumn = new PercentageTableColumn<>();
        endDateColumn.setText(I18NUtility.getMessage("statistics.searchpatient.table.enddate"));
        endDateColumn.setPercentWidth(percentWidth);
        endDateColumn.setMinWidth(FXConstants.PIXELS_70);
        endDateColumn.setCellValueFactory(cellData -> new MaskedDateBinding(SyncProperties.sync(cellData.getValue().endDateProperty()), new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYY)));
        endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
        endDateColumn.setComparator(new MaskedDateComparator());
        return endDateColumn;
    }

    /**
     * Text is derived from the DTO's payment string and recomputed whenever paymentProperty
     * changes, through the bind in the initializer block.
     */
    private PercentageTableColumn<FXStatisticsResponseDTO, String> getPaymentColumn(final int percentWidth) {
        PercentageTableColumn<FXStatisticsResponseDTO, String> paymentColumn = new PercentageTableColumn<>();
        paymentColumn.setText(I18NUtility.getMessage("statistics.searchpatient.table.payment"));
        paymentColumn.setPercentWidth(percentWidth);
        paymentColumn.setMinWidth(FXConstants.PIXELS_80);
        paymentColumn.setCellValueFactory(cellData -> new StringBinding() {
            // This field is declared before the initializer block, so the postfix is looked up
            // before bind runs. It is looked up again each time a binding is created for a cell
            // value.
            final String euroCurrencySymbol = I18NUtility.getMessage("statistics.searchpatient.table.payment.postfix");
            {
                // recompute the text when the payment changes
                bind(cellData.getValue().paymentProperty());
            }
            @Override
            protected String computeValue() {
                String payment = cellData.getValue().getPayment();
                if (StringUtils.isNotBlank(payment)) {
                    // Every lowercase "eur" is removed before the postfix is appended. For
                    // example, "12.50eur" becomes "12.50" followed by the postfix message; a null
                    // or blank payment gives an empty string.
                    return payment.replace("eur", "") + euroCurrencySymbol;
                }
                return "";
            }
        });
        return paymentColumn;
    }

    private PercentageTableColumn<FXStatisticsResponseDTO, String> getSourceColumn(final int percentWidth) {
        PercentageTableColumn<FXStatisticsResponseDTO, String> sourceColumn = new PercentageTableColumn<>();
        // A fixed header text, with no message lookup, unlike the other columns.
        sourceColumn.setText("VI");
        sourceColumn.setPercentWidth(percentWidth);
        sourceColumn.setMinWidth(FXConstants.PIXELS_80);
        // Shows the DTO's source value as is, synced from sourceProperty, with no cell factory or
        // comparator set.
        sourceColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().sourceProperty()));
        return sourceColumn;
    }

}
