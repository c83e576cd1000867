/*
 * Builds the columns of a patient statistics results table, each a PercentageTableColumn over
 * FXStatisticsResponseDTO rows with a percent width and a minimum pixel width. Subclasses call
 * these protected getters and add the results to their table. Cell value factories expose row
 * properties through SyncProperties.sync, and cell factories based on TableCellBase draw
 * checkboxes, icons or buttons in updateNonEmpty. The header checkbox, its action handler and the
 * open-patient listeners all come from the caller, and the only shared state is the icon images,
 * which are loaded once.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.enums.medical.RegistrationStatus;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.function.Supplier;

import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractStatisticsPatientTableFactory {

    /**
     * These images are loaded once, when the class initialises, and shared by every cell. Each
     * cell wraps them in a new ImageView, because a node can have only one parent.
     */
    private static final Image DASHBOARD_IMAGE = new Image(FXTools.getResource("/images/dashboard.png"));
    private static final Image HELENA_ACTIVE_IMAGE = new Image(FXTools.getResource("/images/helena_icon_active.png"));
    private static final Image HELENA_INACTIVE_IMAGE = new Image(FXTools.getResource("/images/helena_icon_inactive.png"));
    private static final Image ENVELOPE_IMAGE = new Image(FXTools.getResource("/images/envelope.fw.png"));

    protected PercentageTableColumn<FXStatisticsResponseDTO, Boolean> getCheckBoxColumn(
            final int percentWidth,
            final CheckBox checkBox,
            final Supplier<FXStatisticsQuery> modelSupplier,
            final EventHandler<ActionEvent> checkBoxEvent) {
        final PercentageTableColumn<FXStatisticsResponseDTO, Boolean> checkBoxColumn = new PercentageTableColumn<>();
        checkBoxColumn.setPercentWidth(percentWidth);
        checkBoxColumn.setMinWidth(FXConstants.PIXELS_30);
        // The caller's checkbox becomes the header graphic, wrapped in a StackPane so that it is
        // centred.
        checkBoxColumn.setGraphic(new StackPane(checkBox));
        checkBoxColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().selectedProperty()));
        checkBoxColumn.setCellFactory(column -> new TableCellBase<FXStatisticsResponseDTO, Boolean>() {
            @Override
            public void updateNonEmpty(final Boolean item) {
                // The row is looked up by index from the table, because the cell's item is only
                // the Boolean and carries no reference to the patient.
                final FXStatisticsResponseDTO patient = getTableView().getItems().get(getIndex());
                final CheckBox checkBox = new CheckBox();

                // A new checkbox is made on each update and bound both ways to the row's selected
                // property. A tick is written back to the row, and a change made elsewhere, for
                // example by the header, shows in the cell.
                checkBox.selectedProperty().bindBidirectional(SyncProperties.sync(patient.selectedProperty()));

                final HBox hbox = new HBox(checkBox);
                // CheckBox.fire changes the selection before it fires the ActionEvent, so the
                // caller's handler sees the row already updated through the binding.
                checkBox.setOnAction(checkBoxEvent);
                setGraphic(hbox);
                hbox.setAlignment(Pos.CENTER);

            }
        });
        return checkBoxColumn;
    }

    protected PercentageTableColumn<FXStatisticsResponseDTO, FXStatisticsResponseDTO> getRegistrationStatusColumn(final int percentWidth) {
        final PercentageTableColumn<FXStatisticsResponseDTO, FXStatisticsResponseDTO> registrationStatusColumn = new PercentageTableColumn<>();
        registrationStatusColumn.setPercentWidth(percentWidth);
        registrationStatusColumn.setMinWidth(FXConstants.PIXELS_30);
        registrationStatusColumn
                .setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
        registrationStatusColumn.setCellFactory(column -> new TableCellBase<FXStatisticsResponseDTO, FXStatisticsResponseDTO>() {
            @Override
            protected void updateNonEmpty(final FXStatisticsResponseDTO item) {
                final RegistrationStatus registrationStatus = item.getRegistrationStatus();
                final String source = item.getVaccinationSource();
                // ACTIVATED with source GP or MEDIPRIO1 shows the success icon, DEACTIVATED shows
                // stop, and null shows nothing. Any other case shows cancel, including ACTIVATED
                // with a null or different source, because StringUtils.equals returns false for
                // null.
                if (registrationStatus == RegistrationStatus.ACTIVATED
                        && (StringUtils.equals("GP", source) || StringUtils.equals("MEDIPRIO1", source))) {
                    setGraphic(FXTools.getLabel("ui-icon-success-s"));
                } else if (registrationStatus == RegistrationStatus.DEACTIVATED) {
                    setGraphic(FXTools.getLabel("ui-icon-stop-d"));
                } else if (registrationStatus == null) {
                    setGraphic(null);
                } else {
                    setGraphic(FXTools.getLabel("ui-icon-cancel-d"));
                }
            }
        });
        return registrationStatusColumn;
    }

    protected PercentageTableColumn<FXStatisticsResponseDTO, String> getFamilyNameColumn(final int percentWidth) {
        final PercentageTableColumn<FXStatisticsResponseDTO, String> familyNameColumn = new PercentageTableColumn<>();
        familyNameColumn.setText(I18NUtility.getMessage("Statistics.new.Resultstable.lastName"));
        familyNameColumn.setPercentWidth(percentWidth);
        familyNameColumn.setMinWidth(FXConstants.PIXELS_100);
        // The value is read through SyncProperties.sync, as in the other text columns. No cell
        // factory is set, so the default cell shows the string as plain text.
        familyNameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().lastNameProperty()));
        return familyNameColumn;
    }

    protected PercentageTableColumn<FXStatisticsResponseDTO, String> getFirstNameColumn(final int percentWidth) {
        final PercentageTableColumn<FXStatisticsResponseDTO, String> firstNameColumn = new PercentageTableColumn<>();
        firstNameColumn.setText(I18NUtility.getMessage("Statistics.new.Resultstable.firstName"));
        firstNameColumn.setPercentWidth(percentWidth);
        firstNameColumn.setMinWidth(FXConstants.PIXELS_100);
        firstNameColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().firstNameProperty()));
        return firstNameColumn;
    }

    protected PercentageTableColumn<FXStatisticsResponseDTO, String> getInssColumn(final int percentWidth) {
        final PercentageTableColumn<FXStatisticsResponseDTO, String> inssColumn = new PercentageTableColumn<>();
        inssColumn.setText(I18NUtility.getMessage("Statistics.new.Resultstable.INSS"));
        inssColumn.setPercentWidth(percentWidth);
        // The INSS column has a smaller pixel minimum than the name columns, 80 against 100.
        inssColumn.setMinWidth(FXConstants.PIXELS_80);
        inssColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().inssProperty()));
        return inssColumn;
    }

    protected PercentageTableColumn<FXStatisticsResponseDTO, Boolean> getEmailStatusColumn(final int percentWidth) {
        final PercentageTableColumn<FXStatisticsResponseDTO, Boolean> emailStatus = new PercentageTableColumn<>();
        emailStatus.setPercentWidth(percentWidth);
        emailStatus.setMinWidth(FXConstants.PIXELS_25);
        // The value is true when the row's email property holds a non-empty string. The cell shows
        // only an envelope icon, never the address itself.
        emailStatus.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().emailProperty().isNotEmpty()));
        emailStatus.setCellFactory(column -> new TableCellBase<FXStatisticsResponseDTO, Boolean>() {
            @Override
            public void updateNonEmpty(final Boolean item) {
                if (item) {
                    final Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.Resultstable.mail.tooltip"));
                    setGraphic(FXTools.scalePixelImageToScreen(new ImageView(ENVELOPE_IMAGE)));
                    setTooltip(tooltip);
                } else {
                    // Graphic and tooltip are both cleared because cells are reused across rows.
                    // Without this, a row without email could keep the envelope from a previous
                    // row.
                    setGraphic(null);
                    setTooltip(null);
                }
            }
        });
        return emailStatus;
    }

    protected PercentageTableColumn<FXStatisticsResponseDTO, HelenaStatus> getHelenaStatusColumn(final int percentWidth) {
        final PercentageTableColumn<FXStatisticsResponseDTO, HelenaStatus> helenaStatus = new PercentageTableColumn<>();
        helenaStatus.setPercentWidth(percentWidth);
        helenaStatus.setMinWidth(FXConstants.PIXELS_25);
        helenaStatus.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().helenaStatusProperty()));
        helenaStatus.setCellFactory(column -> new TableCellBase<FXStatisticsResponseDTO, HelenaStatus>() {
            @Override
            public void updateNonEmpty(final HelenaStatus helenaStatus) {
                // An active status gets the coloured icon and an inactive one the greyed icon,
                // each with its own tooltip. Any status that neither helper accepts shows nothing
                // and clears a stale tooltip.
                if (HelenaStatus.isActive(helenaStatus)) {
                    final Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.Resultstable.helena.tooltip"));
                    setGraphic(FXTools.scalePixelImageToScreen(new ImageView(HELENA_ACTIVE_IMAGE)));
                    setTooltip(tooltip);
                } else if (HelenaStatus.isInactive(helenaStatus)) {
                    final Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.Resultstable.helena.tooltip.greyedout"));
                    setGraphic(FXTools.scalePixelImageToScreen(new ImageView(HELENA_INACTIVE_IMAGE)));
                    setTooltip(tooltip);
                } else {
                    setGraphic(null);
                    setTooltip(null);
                }
            }
        });
        return helenaStatus;
    }

    protected PercentageTableColumn<FXStatisticsResponseDTO, Boolean> getGoToPatientColumn(
            final int percentWidth,
            final Collection<StatisticsDetailsPaneListener> listeners) {

        final PercentageTableColumn<FXStatisticsResponseDTO, Boolean> goToPatientColumn = new PercentageTableColumn<>();
        goToPatientColumn.setPercentWidth(percentWidth);
        goToPatientColumn.setMinWidth(FXConstants.PIXELS_25);
        // The value is the selected property, but the cell ignores it. It reads the row's id from
        // the table at update time instead.
        goToPatientColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().selectedProperty()));
        goToPatientColumn.setCellFactory(column -> new TableCellBase<FXStatisticsResponseDTO, Boolean>() {
            @Override
            public void updateNonEmpty(final Boolean item) {
                final FXStatisticsResponseDTO patient = getTableView().getItems().get(getIndex());

                final TransparentButton btn = new TransparentButton();
                btn.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(DASHBOARD_IMAGE)));
                // On a click, every listener is told the id of the row that was bound at the last
                // update. The collection is iterated at click time, so listeners added after the
                // column was built are reached too.
                btn.setOnAction(event -> listeners.forEach(l ->
                        l.openPatient(patient.getId())));

                final HBox hbox = new HBox(btn);
                setGraphic(hbox);
                // The tooltip is set on every update and is never cleared, unlike in the icon
                // columns.
                setTooltip(new Tooltip(I18NUtility.getMessage("module.workinglist.openfile.tooltip")));
                hbox.setAlignment(Pos.CENTER);
            }
        });
        return goToPatientColumn;
    }
}
