/*
 * Shows a patient's vaccinations grouped by indication as a master-detail view. A multi-select
 * table lists one row per indication, and beside it a details pane lists that indication's
 * vaccinations with edit, delete and polio-attestation buttons. attach() builds the node tree once
 * through init() and registers it with the ViewManager, after which the presenter pushes rows with
 * setModel and sets the patient, record language and confidentialities. User actions from the
 * buttons, row context menus and confidentiality choices are not handled here but forwarded to
 * every registered VaccinationsOverviewIndicationsViewListeners, with disable() and done()
 * toggling the node and its loading mask around that work. Every control is created lazily by its
 * getter and cached in a field, so code must reach controls through those getters rather than the
 * fields.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.VaccinationOverviewIndicationView;
import be.seldetor.emr.client.view.VaccinationsOverviewIndicationsViewListeners;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationOverviewData;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

/**
 * Annotated as a singleton for the injector, so the cached controls, listener set and pending
 * delete indications belong to one shared instance and survive detach and reattach.
 */
@Singleton
public class FXVaccinationOverviewIndicationView extends StackPane implements VaccinationOverviewIndicationView {

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet keeps registration order and ignores a second registration of the same
     * listener, so each listener is notified once per action, in the order it was added.
     */
    protected final Collection<VaccinationsOverviewIndicationsViewListeners> listeners = new LinkedHashSet<>();
    /**
     * Built during field initialisation, before the constructor body runs; buildTitleLabel always
     * gives it a Tooltip, which updateDetailsPane writes to without a null check.
     */
    private final Label titleLabel = buildTitleLabel();
    /**
     * Holds the indications of the rows last sent for deletion by deleteIndications; setModel
     * reads it after a reload to reselect a matching row and clears it only once such a row is
     * found.
     */
    private final List<String> currentDeleteIndication = new ArrayList<>();
    /**
     * Built once in the constructor; the update attribute hides the edit button and disables the
     * edit and confidentiality menu items, and the delete attribute does the same for the delete
     * controls.
     */
    private final AccessAttributes updateAccessAttribute;
    private final AccessAttributes deleteAccessAttribute;
    /**
     * I18N decorators bound to this property relabel columns, tooltips and placeholders when it
     * changes, whereas text built through getRecordLanguage() uses the language current at the
     * moment it is built.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * These controls stay null until their getter first runs; setModel relies on a null
     * indicationTable to tell that nothing has been built yet.
     */
    private TableView<FXVaccinationOverviewData> indicationTable;
    private TableView<FXVaccination> vaccinationDetailsTable;
    private BorderPane detailsPane;
    private LoadingMask loadingMask;
    private Button editButton;
    private Button deleteButton;
    private Button polioButton;
    private FXPatient patient;
    /**
     * Starts empty and is replaced by reference in setConfidentialities; the confidentiality
     * submenu offers exactly these values, in this order.
     */
    private List<ConfidentialityType> confidentialities = new ArrayList<>();

    /**
     * Stores the injected dependencies and builds the two access attributes; apart from the title
     * label, no controls are created until attach() or a getter needs them.
     */
    @Inject
    public FXVaccinationOverviewIndicationView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setAlignment(Pos.TOP_CENTER);
        this.updateAccessAttribute = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION)
                .crudTypes(CRUDType.UPDATE).build();
        this.deleteAccessAttribute = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION)
                .crudTypes(CRUDType.DELETE).build();

        setAlignment(Pos.TOP_CENTER);
    }

    /**
     * Disables the whole view before notifying listeners, and nothing in this method re-enables
     * it; done() is the call that clears the disabled state.
     */
    @Override
    public void deleteIndications() {
        setDisable(true);
        // This is the selection model's list of selected rows, read once here to collect the rows
        // to delete.
        final List<FXVaccinationOverviewData> vaccinationOverviewDataList = getIndicationTable().getSelectionModel().getSelectedItems();
        final List<FXVaccination> vaccinations = new ArrayList<>();
        vaccinationOverviewDataList.forEach(vaccinationOverviewData -> {
            // Rows that are null or have no vaccinations are skipped, so listeners can receive an
            // empty list when only such rows are selected.
            if (vaccinationOverviewData != null && !vaccinationOverviewData.getVaccinations().isEmpty()) {
                // Remembered so that setModel can reselect a row with the same indication after
                // the list is reloaded.
                currentDeleteIndication.add(vaccinationOverviewData.getIndication());
                // getMostRecentVaccination sorts the row's own vaccination list in place, so only
                // the first vaccination after sorting is sent for deletion.
                vaccinations.add(getMostRecentVaccination(vaccinationOverviewData.getVaccinations()));
            }
        });
        listeners.forEach(l -> {
            l.onVaccinationsDelete(vaccinations);
        });
    }

    /**
     * Replaces all indication rows and selects the first, then may move the selection to an
     * indication from the last delete request. When the view was never built and the list is null
     * there is nothing to reset, so it returns early. A non-null list arriving before attach
     * builds the indication table through its getter.
     */
    @Override
    public void setModel(final List<FXVaccinationOverviewData> list) {
        if (indicationTable == null && list == null) {
            return;
        }
        // Re-enabled on every load; the empty-list branch below disables it again.
        getDeleteButton().setDisable(false);
        final TableView<FXVaccinationOverviewData> indicationTable = getIndicationTable();
        indicationTable.getItems().clear();
        if (list != null) {
            indicationTable.getItems().addAll(list);
            // Selecting the first row fires the selected-indices listener, which recomputes
            // whether the edit button is disabled.
            indicationTable.getSelectionModel().selectFirst();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            // Example: after deleting from the "Tetanus" row, a reload of [Hepatitis B, Tetanus]
            // clears the first-row selection, selects index 1, and empties the remembered list so
            // later reloads select the first row again.
            final List<String> currentDeleteIndication = this.currentDeleteIndication;
            if (CollectionUtils.isNotEmpty(currentDeleteIndication)) {
                // Select the first indication that was part of the last delete request
                for (FXVaccinationOverviewData fxVaccinationOverviewData : list) {
                    if (currentDeleteIndication.contains(fxVaccinationOverviewData.getIndication())) {
                        getIndicationTable().getSelectionModel().clearSelection();
                        getIndicationTable().getSelectionModel().select(list.indexOf(fxVaccinationOverviewData));
                        this.currentDeleteIndication.clear();
                        break;
                    }
                }
            }
        } else {
            // With a null or empty list the details are reset: the vaccination table is emptied,
            // updateDetailsPane(null) blanks the title and hides the polio button, and both edit
            // and delete are disabled.
            getVaccinationDetailsTable().getItems().clear();
            updateDetailsPane(null);
            getDeleteButton().setDisable(true);
            getEditButton().setDisable(true);
        }
    }

    public AccessAttributes getUpdateAccessAttribute() {
        return updateAccessAttribute;
    }

    public AccessAttributes getDeleteAccessAttribute() {
        return deleteAccessAttribute;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child locations, so both child operations throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() must run first so the StackPane already holds its layout when the ViewManager
        // places it; init() does nothing on later calls.
        init();
        viewManager.attach(this, ViewLocation.VACCINATIONS_OVERVIEW_INDICATIONS);
    }

    @Override
    public void detach() {
        // Controls stay cached in their fields after detaching, so a later attach() shows the same
        // nodes with their current contents.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.VACCINATIONS_OVERVIEW_INDICATIONS);
    }

    @Override
    public void done() {
        // Counterpart of disable(): re-enables the view and hides the loading mask.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public List<FXVaccination> getSelectedVaccinations() {
        final ObservableList<FXVaccinationOverviewData> selectedItems = getIndicationTable().getSelectionModel().getSelectedItems();
        final List<FXVaccination> selectedVaccinations = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(selectedItems)) {
            selectedItems.forEach(selectedItem -> {

                final FXVaccination selectedVaccination = getMostRecentVaccination(selectedItem.getVaccinations());
                if (!selectedVaccinations.contains(selectedVaccination)) {
                    selectedVaccinations.add(selectedVaccination);
                }
            });
        }
        return selectedVaccinations;
    }

    @Override
    public void addListener(final VaccinationsOverviewIndicationsViewListeners listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final VaccinationsOverviewIndicationsViewListeners listener) {
        listeners.remove(listener);
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Builds the layout only while the StackPane has no children, so repeated attach() calls reuse
     * the existing nodes.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            // The callback passed to OverviewLayout fills the details pane for the given row; it
            // returns null only to satisfy the callback's return type.
            final OverviewLayout<FXVaccinationOverviewData> overviewLayout = new OverviewLayout<>(getIndicationTable(), getDetailsPane(), vaccinationData -> {
                updateDetailsPane(vaccinationData);
                return null;
            });

            I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
            // The loading mask is added after the layout, and a StackPane paints later children
            // above earlier ones, so the mask covers the whole overview when shown.
            getChildren().addAll(overviewLayout, getLoadingMask());
        }
    }

    /**
     * Builds the details table once, with date, vaccination, link, info and confidentiality
     * columns whose percentage widths add up to 100.
     */
    protected TableView<FXVaccination> getVaccinationDetailsTable() {
        if (vaccinationDetailsTable == null) {
            Callback<TableColumn<FXVaccination, String>, TableCell<FXVaccination, String>> infoCellFactory = column -> new SimpleTooltipCell<FXVaccination, String>() {
                @Override
                protected String getTooltipText(final String item) {
                    // Shows the author's first and last name as the tooltip when the author has a
                    // linked person, otherwise the author's username; the vaccination must have an
                    // author.
                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        final FXVaccination vaccination = getTableRow().getItem();
                        final FXPerson person = vaccination.getAuthor().getPerson();
                        if (person != null) {
                            return person.getFirstName() + " " + person.getLastName();
                        }
                        return vaccination.getAuthor().getUsername();
                    }
                    return null;
                }
            };

            Callback<TableColumn<FXVaccination, ConfidentialityType>, TableCell<FXVaccination, ConfidentialityType>> confidentialityCellFactory = column -> {
                // One tooltip per cell is created with the record language at cell creation; only
                // its text is replaced as the cell is reused for other rows.
                final TableCell<FXVaccination, ConfidentialityType> cell = new PermanentTooltipTableCell<FXVaccination, ConfidentialityType>() {
                    final Tooltip tooltip = new Tooltip(I18NUtility.getMessageForLanguage("episodes.overview.confidentiality.mouseover", getRecordLanguage()));

                    @Override
                    protected void updateNonEmpty(final ConfidentialityType item) {
                        // Both confidentiality classes are removed before the new one is added, so
                        // a recycled cell never keeps the style of a row it showed earlier.
                        getStyleClass().removeAll("confidentiality-button-open", "confidentiality-button-close");
                        getStyleClass().add(FXApplicationUtility.getConfidentialityStyleClass(item));
                        tooltip.setText(item != null
                                ? I18NUtility.getMessageForLanguage(item, getRecordLanguage())
                                : "");
                        setPermanentTooltip(tooltip);
                    }

                    @Override
                    protected void updateEmpty() {
                        super.updateEmpty();
                        getStyleClass().removeAll("confidentiality-button-open", "confidentiality-button-close");
                    }
                };

                cell.setAlignment(Pos.CENTER);
                return cell;
            };

            Callback<TableColumn<FXVaccination, String>, TableCell<FXVaccination, String>> linkCellFactory = column -> {
                // The tooltip lists the vaccination's linked health approaches, grouped by status:
                // one line per status with a status-styled circle and the titles in that group.
                final TableCell<FXVaccination, String> cell = new PermanentTooltipTableCell<FXVaccination, String>() {
                    final AutoWidthTooltip tooltip = new AutoWidthTooltip(20, true);

                    @Override
                    public void updateEmpty() {
                        super.updateEmpty();
                        tooltip.setGraphic(null);
                    }

                    @Override
                    public void updateNonEmpty(final String item) {
                        setText(item);
                        if (getTableRow() != null && getTableRow().getItem() != null) {
                            final FXVaccination vaccination = getTableRow().getItem();
                            if (vaccination != null) {
                                final VBox vbox = new VBox(FXConstants.PIXELS_5);
                                final Map<StatusType, StringBuilder> uniqueStatusTypes = new HashMap<>();
                                final Context.PatientContext patientContext = context.getPatientContext(vaccination.getPatient());
                                // Only subcontacts returned by Revisions.current are read; each
                                // one's health approach is resolved against the patient context,
                                // and the first match supplies the title.
                                for (final FXSubContact subContact : Revisions.current(vaccination.getSubContacts())) {
                                    final List<FXHealthApproach> currenHealthApproaches = Revisions.of(subContact.getHealthApproach()).in(patientContext.getHealthApproaches());
                                    if (!currenHealthApproaches.isEmpty()) {
                                        final String healthApproachTitle = FXApplicationUtility.getHealthApproachTitle(currenHealthApproaches.get(0), patientContext.getEpisodes(), getRecordLanguage());
                                        final List<FXEpisode> currentEpisodes = Revisions.of(currenHealthApproaches.get(0).getEpisode()).in(patientContext.getEpisodes());
                                        // The status comes from the approach's episode when that
                                        // episode resolves in the patient context, otherwise from
                                        // the health approach itself.
                                        final StatusType statusType = currentEpisodes.isEmpty() ? currenHealthApproaches.get(0).getStatus() : currentEpisodes.get(0).getStatus();
                                        // Example: approaches A and B with status X and C with
                                        // status Y give X -> "A,  B," and Y -> "C,", which are
                                        // shown as "A,  B." and "C.". Lines follow HashMap
                                        // iteration order, so their order between statuses is not
                                        // fixed.
                                        if (uniqueStatusTypes.containsKey(statusType)) {
                                            uniqueStatusTypes.get(statusType).append(" ").append(" ").append(healthApproachTitle).append(",");
                                        } else {
                                            uniqueStatusTypes.put(statusType, new StringBuilder(healthApproachTitle).append(","));
                                        }
                                    }
                                }
                                for (final Map.Entry<StatusType, StringBuilder> entrySet : uniqueStatusTypes.entrySet()) {
                                    final Circle linkStatusIcon = new Circle(FXConstants.PIXELS_6);
                                    FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, entrySet.getKey());
                                    // Every builder ends in a comma when it is stored, so trimming
                                    // one character always drops that comma before the period is
                                    // appended.
                                    entrySet.getValue().setLength(entrySet.getValue().length() - 1);
                                    final Label label = new Label(entrySet.getValue().toString() + ".");
                                    label.setWrapText(true);
                                    label.setMinWidth(FXConstants.PIXELS_50);
                                    label.setMaxWidth(FXConstants.PIXELS_200);
                                    final HBox hbox = new HBox(linkStatusIcon, label);
                                    hbox.setSpacing(FXConstants.PIXELS_5);
                                    hbox.getChildren().addAll();
                                    vbox.getChildren().add(hbox);
                                }
                                tooltip.setGraphic(vbox);
                                setPermanentTooltip(tooltip);
                            }
                        }
                    }
                };
                return cell;
            };

            final PercentageTableColumn<FXVaccination, MaskedDate> dateColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(dateColumn, "vaccinations.details.table.date", recordLanguageProperty());
            // MaskedDateBinding combines the action date with its mask, and the same
            // MaskedDateComparator is used when the column is sorted.
            dateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXVaccination, MaskedDate>, ObservableValue<MaskedDate>>() {
                @Override
                public ObservableValue<MaskedDate> call(final TableColumn.CellDataFeatures<FXVaccination, MaskedDate> p) {
                    final FXVaccination vaccination = p.getValue();
                    return vaccination != null
                            ? new MaskedDateBinding(vaccination.actionDateProperty(), vaccination.actionDateMaskProperty())
                            : null;
                }
            });

            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            dateColumn.setPercentWidth(20F);
            dateColumn.setMinWidth(FXConstants.PIXELS_45);
            dateColumn.setComparator(new MaskedDateComparator());
            final PercentageTableColumn<FXVaccination, String> vaccinationColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(vaccinationColumn, "vaccinations.details.table.vaccination", recordLanguageProperty());
            // PropertyValueFactory looks up the "name" property on FXVaccination by reflection, so
            // renaming that property without updating this string empties the column.
            vaccinationColumn.setCellValueFactory(new PropertyValueFactory<>("name"));
            vaccinationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            vaccinationColumn.setPercentWidth(40F);
            vaccinationColumn.setMinWidth(FXConstants.PIXELS_90);
            final PercentageTableColumn<FXVaccination, String> linkColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(linkColumn, "risks.new.link", recordLanguageProperty());
            linkColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXVaccination, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXVaccination, String> p) {
                    final FXVaccination vaccination = p.getValue();
                    if (vaccination != null) {
                        final StringBuilder stringBuilder = new StringBuilder(0);
                        int i = 0;
                        final Context.PatientContext patientContext = context.getPatientContext(vaccination.getPatient());
                        for (final FXSubContact subContact : Revisions.current(vaccination.getSubContacts())) {
                            final List<FXHealthApproach> currenHealthApproaches = Revisions.of(subContact.getHealthApproach()).in(patientContext.getHealthApproaches());
                            if (!currenHealthApproaches.isEmpty()) {
                                final String healthApproachTitle = FXApplicationUtility.getHealthApproachTitle(currenHealthApproaches.get(0), patientContext.getEpisodes(), getRecordLanguage());
                                if (i == 0) {
                                    stringBuilder.append(healthApproachTitle);
                                } else {
                                    stringBuilder.append(" ," + healthApproachTitle);
                                }
                                i++;
                            }
                        }
                        if (!stringBuilder.isEmpty()) {
                            return new SimpleStringProperty(stringBuilder.toString());
                        }
                        return null;
                    }
                    return null;
                }
            });
            linkColumn.setCellFactory(linkCellFactory);
            linkColumn.setPercentWidth(20F);
            linkColumn.setMinWidth(FXConstants.PIXELS_40);
            final PercentageTableColumn<FXVaccination, String> infoColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(infoColumn, "vaccinations.details.table.info", recordLanguageProperty());
            // A missing description gives a null value, so the cell stays empty; when present, the
            // live property keeps the cell current as the description changes.
            infoColumn.setCellValueFactory(p -> {
                final FXVaccination vaccination = p.getValue();
                return vaccination != null && vaccination.getDescription() != null ? vaccination.descriptionProperty() : null;
            });
            infoColumn.setCellFactory(infoCellFactory);
            infoColumn.setPercentWidth(15F);
            infoColumn.setMinWidth(FXConstants.PIXELS_50);
            // No header text is bound for this column; each cell shows only a style class and a
            // tooltip.
            final PercentageTableColumn<FXVaccination, ConfidentialityType> confidentialityColumn = new PercentageTableColumn<>();
            confidentialityColumn.setCellFactory(confidentialityCellFactory);
            confidentialityColumn.setCellValueFactory(cellData -> {
                final FXVaccination vaccination = cellData.getValue();
                return vaccination != null ? vaccination.confidentialityProperty() : null;
            });
            confidentialityColumn.setPercentWidth(5F);
            confidentialityColumn.setMinWidth(FXConstants.PIXELS_20);
            final TableView<FXVaccination> vaccinationDetailsTable = new PercentageTableView<>();
            vaccinationDetailsTable.getColumns().addAll(Arrays.asList(dateColumn, vaccinationColumn, linkColumn, infoColumn, confidentialityColumn));
            vaccinationDetailsTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            this.vaccinationDetailsTable = vaccinationDetailsTable;
        }
        return vaccinationDetailsTable;
    }

    /**
     * Starts hidden and disabled; updateDetailsPane decides when it is shown. Its action shows the
     * loading mask and sends every vaccination currently in the details table to the listeners;
     * nothing in this handler hides the mask again.
     */
    protected Button getPolioButton() {
        if (polioButton == null) {
            final Button polioButton = new Button();
            polioButton.setVisible(false);
            polioButton.setDisable(true);
            polioButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "vaccination.Details.polioattestation", recordLanguageProperty()));
            polioButton.setPrefHeight(FXConstants.PIXELS_30);
            polioButton.setPrefWidth(FXConstants.PIXELS_30);
            polioButton.getStyleClass().addAll("overview-action-button", "print-button");
            polioButton.setOnAction(actionEvent -> {
                final List<FXVaccination> vaccinations = getVaccinationDetailsTable().getItems();
                getLoadingMask().showMask();
                listeners.forEach(l -> {
                    l.onVaccinationPolioAttestPrint(vaccinations);
                });
            });
            this.polioButton = polioButton;
        }
        return polioButton;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * Hidden by the view manager when the user lacks update rights. Its action passes the first
     * vaccination of the details table after getMostRecentVaccination sorts the table's own item
     * list, so the visible order of the details table changes as well.
     */
    protected Button getEditButton() {
        if (editButton == null) {
            editButton = new Button();
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Vaccination.image.Edit.mouseover", recordLanguageProperty()));
            editButton.setOnAction(actionEvent -> {
                getLoadingMask().showMask();
                final List<FXVaccination> vaccinations = getVaccinationDetailsTable().getItems();
                if (CollectionUtils.isNotEmpty(vaccinations)) {
                    for (VaccinationsOverviewIndicationsViewListeners listener : listeners) {
                        listener.onVaccinationEdit(getMostRecentVaccination(vaccinations));
                        done();
                    }
                }
            });
            viewManager.applyAccessAttributes(editButton, getUpdateAccessAttribute(), ViewAccessAction.HIDE);
        }
        return editButton;
    }

    /**
     * Hidden by the view manager when the user lacks delete rights; a click goes through
     * deleteIndications, which deletes by the indication table's selection.
     */
    protected Button getDeleteButton() {
        if (deleteButton == null) {
            Button deleteButton = new Button();
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Vaccination.image.Delete.mouseover", recordLanguageProperty()));
            deleteButton.setOnAction(e -> deleteIndications());
            viewManager.applyAccessAttributes(deleteButton, getDeleteAccessAttribute(), ViewAccessAction.HIDE);
            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    /**
     * Builds the indication table once, with indication, amount and last-date columns at 60, 15
     * and 25 percent. It allows multiple selection, and each non-empty row gets a fresh context
     * menu every time it is updated.
     */
    protected TableView<FXVaccinationOverviewData> getIndicationTable() {
        if (indicationTable == null) {
            final PercentageTableView<FXVaccinationOverviewData> indicationTable = new PercentageTableView<>();
            indicationTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            final PercentageTableColumn<FXVaccinationOverviewData, String> indicationColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(indicationColumn, "vaccinations.overview.indication", recordLanguageProperty());
            indicationColumn.setPercentWidth(60.0f);
            indicationColumn.setMinWidth(FXConstants.PIXELS_40);
            indicationColumn.setCellValueFactory(cellData -> {
                return cellData.getValue().indicationProperty();
            });
            indicationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            final PercentageTableColumn<FXVaccinationOverviewData, Number> amountColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(amountColumn, "vaccinations.overview.amount", recordLanguageProperty());
            amountColumn.setPercentWidth(15.0f);
            amountColumn.setMinWidth(FXConstants.PIXELS_90);
            amountColumn.setCellValueFactory(cellData -> {
                return cellData.getValue().amountProperty();
            });
            amountColumn.setCellFactory(column -> new TableCellBase<FXVaccinationOverviewData, Number>() {
                @Override
                public void updateNonEmpty(final Number item) {
                    // Example: an amount of 3 shows "3 " followed by the translation of
                    // "tab.title.Vaccinations" in the record language.
                    setText(item + " " + I18NUtility.getMessageForLanguage("tab.title.Vaccinations", getRecordLanguage()));
                }
            });
            final PercentageTableColumn<FXVaccinationOverviewData, Date> dateColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(dateColumn, "vaccinations.overview.date", recordLanguageProperty());
            dateColumn.setPercentWidth(25.0f);
            dateColumn.setMinWidth(FXConstants.PIXELS_90);
            dateColumn.setCellValueFactory(cellData -> {
                return cellData.getValue().lastVaccinationDateProperty();
            });
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCellForShortDate());
            indicationTable.getColumns().setAll(indicationColumn, amountColumn, dateColumn);
            indicationTable.setRowFactory(tableView -> new TableRowBase<FXVaccinationOverviewData>() {
                @Override
                protected void updateNonEmpty(final FXVaccinationOverviewData vaccinationData) {
                    setContextMenu(buildActionMenu(this));
                }
            });
            indicationTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // Recomputes the edit button on every selection change. Edit is disabled when more
            // than one row is selected, when Vaccinnet upload is on but neither RSB nor RSW is
            // configured, or when upload is on and the row holds a COVID-19 vaccination. An empty
            // selection leaves the button as it was.
            indicationTable.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                final List<FXVaccinationOverviewData> records = getSelectedRecords();
                if (CollectionUtils.isNotEmpty(records)) {
                    final boolean isMultiSelect = records.size() != 1;
                    // Only the first selected row is checked, because with more than one row
                    // selected the button is already disabled by the multi-select test.
                    final boolean isCovid19Indication = records.get(0).getVaccinations().stream().anyMatch(FXVaccinationUtility::isCovid19Vaccination);
                    final boolean vaccinnetUpload = context.getVaultConfiguration().getVaccinnetUpload();
                    getEditButton().setDisable(
                            isMultiSelect ||
                                    (vaccinnetUpload && !context.isRSBConfigured() && !context.isRSWConfigured()) ||
                                    (vaccinnetUpload && isCovid19Indication));
                }
            });
            this.indicationTable = indicationTable;
        }
        return indicationTable;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // Stores the list reference as given; it only affects context menus built after this call.
        this.confidentialities = confidentialities;
    }

    /**
     * Refills the details table with the row's vaccinations and sets the title to the translated
     * "vaccination against" prefix plus the indication, with the plain indication as tooltip. A
     * null row blanks the title and leaves the table empty.
     */
    private void updateDetailsPane(final FXVaccinationOverviewData fXVaccinationOverviewData) {
        final TableView<FXVaccination> vaccinationDetailsTable = getVaccinationDetailsTable();
        vaccinationDetailsTable.getItems().clear();
        if (fXVaccinationOverviewData != null) {
            titleLabel.setText(I18NUtility.getMessageForLanguage("vaccination.autofill.vaccinationagainst", getRecordLanguage()) + " " + fXVaccinationOverviewData.getIndication());
            titleLabel.getTooltip().setText(fXVaccinationOverviewData.getIndication());
            if (CollectionUtils.isNotEmpty(fXVaccinationOverviewData.getVaccinations())) {
                vaccinationDetailsTable.getItems().addAll(fXVaccinationOverviewData.getVaccinations());
            }
        } else {
            titleLabel.setText("");
        }
        final Button polioButton = getPolioButton();
        // The polio button shows only for the "poliomyelitis" indication, ignoring case, and is
        // enabled only when that row has at least four vaccinations: three gives a visible but
        // disabled button, four enables it. The indication of any non-null row must itself be
        // non-null.
        if (fXVaccinationOverviewData != null && fXVaccinationOverviewData.getIndication().equalsIgnoreCase("poliomyelitis")) {
            polioButton.setVisible(true);
            polioButton.setDisable(fXVaccinationOverviewData.getVaccinations() == null || fXVaccinationOverviewData.getVaccinations().size() < 4);
        } else {
            polioButton.setVisible(false);
            polioButton.setDisable(true);
        }
    }

    /**
     * Lays out the title on top, the details table in the centre, and a bottom bar with the polio
     * button on the left and the edit and delete buttons on the right, each wrapped in a
     * ClipContainer.
     */
    private BorderPane getDetailsPane() {
        if (detailsPane == null) {
            final HBox bottomPaneBox = new HBox(new ClipContainer(getEditButton()), new ClipContainer(getDeleteButton()));
            bottomPaneBox.setAlignment(Pos.BOTTOM_RIGHT);
            bottomPaneBox.setSpacing(FXConstants.PIXELS_10);
            final HBox leftPaneBox = new HBox(new ClipContainer(getPolioButton()));
            leftPaneBox.setAlignment(Pos.BOTTOM_LEFT);
            leftPaneBox.setSpacing(FXConstants.PIXELS_10);
            final BorderPane bottomPane = new BorderPane();
            bottomPane.setLeft(leftPaneBox);
            bottomPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            bottomPane.setRight(bottomPaneBox);
            final BorderPane detailsPane = new BorderPane();
            detailsPane.getStyleClass().add("overview-details-contentspane");
            detailsPane.setTop(titleLabel);
            detailsPane.setCenter(new VBox(getVaccinationDetailsTable()));
            detailsPane.setBottom(bottomPane);
            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    /**
     * Sorts the given list in place with FXEntityUtils.ACTION_DATE_COMPARATOR and returns its
     * first element, so the list must be mutable and non-empty and the caller's list stays
     * reordered.
     */
    private FXVaccination getMostRecentVaccination(final List<FXVaccination> vaccinations) {
        Collections.sort(vaccinations, FXEntityUtils.ACTION_DATE_COMPARATOR);
        return vaccinations.get(0);
    }

    /**
     * Builds the right-click menu for one row with edit, delete and a confidentiality submenu. The
     * submenu icon and its preselected choice come from the first vaccination in that row's list.
     */
    private ContextMenu buildActionMenu(final TableRow<FXVaccinationOverviewData> tableRow) {
        final ContextMenu actionMenu = new ContextMenu();
        final MenuItem editVaccinationMenuItem = I18NControlDecorator.I18N(new MenuItem(), "vaccination.rightclick.edit", recordLanguageProperty());
        editVaccinationMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        final MenuItem deleteVaccinationMenuItem = I18NControlDecorator.I18N(new MenuItem(), "vaccination.rightclick.delete", recordLanguageProperty());
        deleteVaccinationMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        // Delete access is applied when the menu is built and again each time it opens.
        viewManager.applyAccessAttributes(deleteVaccinationMenuItem, getDeleteAccessAttribute(), ViewAccessAction.DISABLE);
        final Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality", recordLanguageProperty());
        final FXVaccinationOverviewData vaccinationData = getIndicationTable().getItems().get(tableRow.getIndex());
        final FXVaccination item = vaccinationData.getVaccinations().get(0);
        confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(item.getConfidentiality()));
        confidentialityMenuItem.getItems().addAll(getConfidentialityMenu(getIndicationTable(), tableRow).getItems());
        viewManager.applyAccessAttributes(confidentialityMenuItem, getUpdateAccessAttribute(), ViewAccessAction.DISABLE);
        // One handler serves both items: it tells them apart by comparing the event source, and it
        // acts on the table's current selection rather than on the row the menu was built for.
        final EventHandler<ActionEvent> event = actionEvent -> {
            final FXVaccinationOverviewData selectedItem = getIndicationTable().getSelectionModel().getSelectedItem();
            final List<FXVaccination> vaccinations = selectedItem.getVaccinations();
            final MenuItem selectedMenu = (MenuItem) actionEvent.getSource();
            if (selectedMenu == editVaccinationMenuItem) {
                listeners.forEach(l -> {
                    l.onVaccinationEdit(getMostRecentVaccination(vaccinations));
                });
            } else if (selectedMenu == deleteVaccinationMenuItem) {
                listeners.forEach(l -> {
                    l.onVaccinationsDelete(getSelectedVaccinations());
                });
            }
        };
        editVaccinationMenuItem.setOnAction(event);
        deleteVaccinationMenuItem.setOnAction(event);
        // Item states are recomputed each time the menu opens. With one row selected, edit is
        // disabled when Vaccinnet upload is on and otherwise follows update access, and the
        // confidentiality submenu follows update access. With several rows, both are disabled.
        actionMenu.setOnShowing(windowEvent -> {
            if (getSelectedRecords().size() == 1) {
                if (context.getVaultConfiguration().getVaccinnetUpload()) {
                    editVaccinationMenuItem.setDisable(true);
                } else {
                    viewManager.applyAccessAttributes(editVaccinationMenuItem, getUpdateAccessAttribute(), ViewAccessAction.DISABLE);
                }
                viewManager.applyAccessAttributes(confidentialityMenuItem, getUpdateAccessAttribute(), ViewAccessAction.DISABLE);
            } else {
                editVaccinationMenuItem.setDisable(true);
                confidentialityMenuItem.setDisable(true);
            }
            viewManager.applyAccessAttributes(deleteVaccinationMenuItem, getDeleteAccessAttribute(), ViewAccessAction.DISABLE);
        });
        actionMenu.getItems().addAll(editVaccinationMenuItem, deleteVaccinationMenuItem, confidentialityMenuItem);
        return actionMenu;
    }

    /**
     * Returns the selection model's selected rows, which the selected-indices listener and the
     * context menu read each time they run.
     */
    private List<FXVaccinationOverviewData> getSelectedRecords() {
        return getIndicationTable().getSelectionModel().getSelectedItems();
    }

    /**
     * Offers the confidentialities from getConfidentialities(), preselecting that of the row's
     * first vaccination. A non-null choice is written directly onto that vaccination before
     * listeners are told through onUpdateConfidentiality; a null choice is ignored.
     */
    private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(final TableView<FXVaccinationOverviewData> vaccinationTableView, final TableRow<FXVaccinationOverviewData> tableCell) {
        final FXVaccinationOverviewData vaccination = vaccinationTableView.getItems().get(tableCell.getIndex());
        final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
        final ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
        final ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(vaccination.getVaccinations().get(0).getConfidentiality());
        menu.selectedItemProperty().addListener((ChangeListener) (property, oldValue, newValue) -> {
            if (newValue != null) {
                final FXVaccination selectedVaccination = vaccination.getVaccinations().get(0);
                selectedVaccination.setConfidentiality((ConfidentialityType) newValue);
                listeners.forEach(l -> {
                    l.onUpdateConfidentiality(selectedVaccination);
                });
            }
        });
        return menu;
    }

    /**
     * The tooltip is always attached here because updateDetailsPane sets its text without checking
     * for null.
     */
    private Label buildTitleLabel() {
        final Label titleLabel = new Label();
        titleLabel.getStyleClass().add("module-title");
        titleLabel.setTooltip(new Tooltip());
        return titleLabel;
    }
}
