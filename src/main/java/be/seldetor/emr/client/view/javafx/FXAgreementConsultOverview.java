/*
 * Shows a filterable, paginated table of physiotherapy agreements with two filter combo boxes, one
 * for agreement type and one for status, and a loading mask over the whole view. All parts are
 * built lazily by their getters, and attach() assembles the layout once before registering the
 * view with the ViewManager. The caller pushes data in through the setters and brackets slow work
 * with disable() and done(). Any change of a combo value is reported to every registered
 * AgreementConsultOverviewListener. The shared recordLanguage property drives every translated
 * header, prompt and cell text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.AgreementConsultOverview;
import be.seldetor.emr.client.view.AgreementConsultOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementConsult;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXAgreementConsultOverview extends StackPane implements AgreementConsultOverview {

    /**
     * The LinkedHashSet ignores a listener registered twice and notifies listeners in the order
     * they were added.
     */
    private final Collection<AgreementConsultOverviewListener> listeners = new LinkedHashSet<>();

    /**
     * Every I18N binding and cell renderer reads this property, so setRecordLanguage re-labels the
     * whole view.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    private final ViewManager viewManager;

    /**
     * These components are created on first use by their getters, so other code reaches them only
     * through those getters and never through the fields.
     */
    private LoadingMask loadingMask;
    private PaginatedTableView<FXAgreementConsult> agreementTable;

    private AutoFillComboBox<AgreementType> agreementTypeComboBox;
    private AutoFillComboBox<AgreementStatus> agreementStatusComboBox;

    /**
     * This fires on any change of value, including changes made by setSelectedAgreementType, so
     * listeners also hear about selections pushed in from outside. Clearing the box passes null.
     * Setting the value it already holds fires nothing.
     */
    private final ChangeListener<AgreementType> agreementTypeChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onAgreementTypeChanged(newValue));
    private final ChangeListener<AgreementStatus> agreementStatusChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onAgreementStatusChanged(newValue));

    @Inject
    public FXAgreementConsultOverview(final ViewManager viewManager) {
        this.viewManager = viewManager;
        // The padding is 15 px on the right and 10 px at the bottom, with none at the top or left.
        setPadding(new Insets(0, FXConstants.PIXELS_15, FXConstants.PIXELS_10, 0));
    }

    @Override
    public void attach() {
        // init() runs first so the pane already holds its content when the manager places it.
        // init() is idempotent, so attaching again after detach() reuses the same nodes.
        init();
        viewManager.attach(this, ViewLocation.AGREEMENT_OVERVIEW_IO);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.AGREEMENT_OVERVIEW_IO);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(final AgreementConsultOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AgreementConsultOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void done() {
        // This reverses disable(): it re-enables input and hides the mask.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        // The pane is greyed out and the mask is shown until done() is called.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void setFilteredAgreements(final List<FXAgreementConsult> agreements) {
        // After new data arrives, the first row is selected so a row is always selected when data
        // exists. A null or empty list leaves no selection, because CollectionUtils.isNotEmpty
        // treats null as empty.
        getAgreementTable().setData(agreements);
        if (CollectionUtils.isNotEmpty(agreements)) {
            getAgreementTable().getTable().getSelectionModel().selectFirst();
        }
    }

    @Override
    public void setAgreementTypes(final List<AgreementType> agreementTypes) {
        getAgreementTypeComboBox().setRecords(agreementTypes);
    }

    @Override
    public void setAgreementStatuses(final List<AgreementStatus> agreementStatuses) {
        getAgreementStatusComboBox().setRecords(agreementStatuses);
    }

    @Override
    public void setSelectedAgreementType(final AgreementType agreementType) {
        // Setting the value goes through agreementTypeChangeListener, so listeners are notified.
        getAgreementTypeComboBox().setValue(agreementType);
    }

    @Override
    public void setSelectedAgreementStatus(final AgreementStatus agreementStatus) {
        // Like the type setter, this notifies listeners through agreementStatusChangeListener.
        getAgreementStatusComboBox().setValue(agreementStatus);
    }

    private void init() {
        // This guard keeps a repeated attach() from adding a second layout.
        if (getChildren().isEmpty()) {
            HBox hBox = new HBox(buildLegendBox());
            hBox.setSpacing(FXConstants.PIXELS_12);

            BorderPane borderPane = new BorderPane();
            borderPane.setTop(hBox);
            borderPane.setCenter(getAgreementTable());

            // The mask is added after the border pane, so the StackPane draws it on top of the
            // table and legend.
            getChildren().addAll(borderPane, getLoadingMask());
        }
    }

    /**
     * The mask is created lazily so that done() and disable() work even before attach() has built
     * the layout.
     */
    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private PaginatedTableView<FXAgreementConsult> getAgreementTable() {
        if (agreementTable == null) {
            // The column percent widths are 16, 16, 10, 10, 16, 16 and 16, which add up to 100.
            PercentageTableColumn<FXAgreementConsult, String> pathologySituationColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(pathologySituationColumn, "physio.agreement.pathology", recordLanguageProperty());
            pathologySituationColumn.setPercentWidth(16d);
            pathologySituationColumn.setCellValueFactory(features -> new ReadOnlyStringWrapper(features.getValue().getPathologySituationCode()));
            // Only this column is made unsortable. The other columns keep the table's default
            // sorting.
            pathologySituationColumn.setSortable(false);

            PercentageTableColumn<FXAgreementConsult, AgreementType> physioApproachColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(physioApproachColumn, "physio.agreement.physioapproach", recordLanguageProperty());
            physioApproachColumn.setPercentWidth(16d);
            physioApproachColumn.setCellValueFactory(features -> new ReadOnlyObjectWrapper<>(features.getValue().getAgreementType()));
            physioApproachColumn.setCellFactory(column -> new TableCellBase<>() {
                @Override
                protected void updateNonEmpty(final AgreementType item) {
                    super.updateNonEmpty(item);
                    // The label text is looked up with the record language at the moment the cell
                    // updates, not when the column is built.
                    setGraphic(item != null ? new Label(I18NUtility.getMessage(item, getRecordLanguage())) : null);
                }
            });

            PercentageTableColumn<FXAgreementConsult, MaskedDate> startDateColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(startDateColumn, "physio.agreement.startdate", recordLanguageProperty());
            startDateColumn.setPercentWidth(10d);
            // A missing start date still gives a MaskedDate, one wrapping null, rather than a null
            // cell value. The masked-date cell and MaskedDateComparator then handle it.
            startDateColumn.setCellValueFactory(features -> new ReadOnlyObjectWrapper<>(new MaskedDate(features.getValue().getStartDate().orElse(null), DateMaskEnum.DDMMYYYY)));
            startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            startDateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXAgreementConsult, MaskedDate> endDateColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(endDateColumn, "physio.agreement.enddate", recordLanguageProperty());
            endDateColumn.setPercentWidth(10d);
            // The end date follows the same rule as the start date: an absent end date is wrapped
            // rather than left as null.
            endDateColumn.setCellValueFactory(features -> new ReadOnlyObjectWrapper<>(new MaskedDate(features.getValue().getEndDate().orElse(null), DateMaskEnum.DDMMYYYY)));
            endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
            endDateColumn.setComparator(new MaskedDateComparator());

            PercentageTableColumn<FXAgreementConsult, AgreementStatus> statusColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(statusColumn, "physio.agreement.status", recordLanguageProperty());
            statusColumn.setCellValueFactory(features -> new ReadOnlyObjectWrapper<>(features.getValue().getStatus()));
            statusColumn.setCellFactory(column -> new TableCellBase<>() {
                @Override
                protected void updateNonEmpty(final AgreementStatus item) {
                    super.updateNonEmpty(item);
                    // Status labels are translated with the record language in the same way as
                    // agreement types.
                    setGraphic(item != null ? new Label(I18NUtility.getMessage(item, getRecordLanguage())) : null);
                }
            });
            statusColumn.setPercentWidth(16d);

            PercentageTableColumn<FXAgreementConsult, String> idColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(idColumn, "physio.agreement.id", recordLanguageProperty());
            idColumn.setCellValueFactory(features -> new ReadOnlyStringWrapper(features.getValue().getId()));
            idColumn.setPercentWidth(16d);

            PercentageTableColumn<FXAgreementConsult, String> requestorColumn = new PercentageTableColumn<>();
            I18NControlDecorator.I18N(requestorColumn, "physio.agreement.requestor", recordLanguageProperty());
            // An absent requestor is shown as an empty string.
            requestorColumn.setCellValueFactory(features -> new ReadOnlyStringWrapper(features.getValue().getRequestorName().orElse("")));
            requestorColumn.setPercentWidth(16d);

            PercentageTableView<FXAgreementConsult> tableView = new PercentageTableView<>();
            // The placeholder label appears whenever the table has no rows, and its text follows
            // the record language.
            tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
            tableView.getColumns().add(pathologySituationColumn);
            tableView.getColumns().add(physioApproachColumn);
            tableView.getColumns().add(startDateColumn);
            tableView.getColumns().add(endDateColumn);
            tableView.getColumns().add(statusColumn);
            tableView.getColumns().add(idColumn);
            tableView.getColumns().add(requestorColumn);

            // The paginated wrapper receives a function that always returns null. Its loading and
            // end-of-data messages are bound to the record language.
            agreementTable = I18NControlDecorator.I18N(new PaginatedTableView<>(tableView, f -> null), "application.message.loading", "contact.journal.endofsearchdata", recordLanguageProperty());
        }

        return agreementTable;
    }

    private Node buildLegendBox() {
        HBox legendBox = new HBox();
        // The legend row is fixed at 40 px high.
        legendBox.setMaxHeight(FXConstants.PIXELS_40);
        legendBox.setPrefHeight(FXConstants.PIXELS_40);
        legendBox.setSpacing(FXConstants.PIXELS_10);
        legendBox.getChildren().add(getAgreementTypeComboBox());
        legendBox.getChildren().add(getAgreementStatusComboBox());

        return legendBox;
    }

    private AutoFillComboBox<AgreementType> getAgreementTypeComboBox() {
        if (agreementTypeComboBox == null) {
            // This local variable shadows the field. The field is assigned only after the box is
            // fully configured, including its value listener.
            AutoFillComboBox<AgreementType> agreementTypeComboBox = new AutoFillComboBox<>();
            agreementTypeComboBox.setPrefWidth(FXConstants.PIXELS_255);
            agreementTypeComboBox.setPrefHeight(FXConstants.PIXELS_26);
            // Restricting input to the predefined items is what lets
            // EnumStringConverter.fromString resolve a value only from the listed records.
            agreementTypeComboBox.setOnlyAllowPredefinedItems(true);
            agreementTypeComboBox.setConverter(new EnumStringConverter<>(agreementTypeComboBox));
            // The listener is attached before any records or values are set, so the first
            // selection is already reported.
            agreementTypeComboBox.valueProperty().addListener(agreementTypeChangeListener);
            agreementTypeComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("physio.agreement.filter.type.empty", recordLanguageProperty()));

            this.agreementTypeComboBox = agreementTypeComboBox;
        }

        return agreementTypeComboBox;
    }

    private AutoFillComboBox<AgreementStatus> getAgreementStatusComboBox() {
        if (agreementStatusComboBox == null) {
            AutoFillComboBox<AgreementStatus> agreementStatusComboBox = new AutoFillComboBox<>();
            agreementStatusComboBox.setPrefWidth(FXConstants.PIXELS_255);
            agreementStatusComboBox.setPrefHeight(FXConstants.PIXELS_26);
            agreementStatusComboBox.setOnlyAllowPredefinedItems(true);
            // Unlike the type box, the status converter is wrapped in NullSafeStringConverter.
            agreementStatusComboBox.setConverter(new NullSafeStringConverter<>(new EnumStringConverter<>(agreementStatusComboBox)));
            agreementStatusComboBox.valueProperty().addListener(agreementStatusChangeListener);
            agreementStatusComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("physio.agreement.filter.status.empty", recordLanguageProperty()));

            this.agreementStatusComboBox = agreementStatusComboBox;
        }

        return agreementStatusComboBox;
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    /**
     * This is an inner class, not a static one, so it can read the view's current record language.
     */
    private class EnumStringConverter<T extends Enum<T>> extends StringConverter<T> {

        /**
         * The converter keeps its combo box to look up the selected item when text is parsed back
         * into a value.
         */
        private final AutoFillComboBox<T> comboBox;

        private EnumStringConverter(final AutoFillComboBox<T> comboBox) {
            this.comboBox = Objects.requireNonNull(comboBox);
        }

        @Override
        public String toString(final T object) {
            if (object == null) {
                // A null value renders as empty text.
                return "";
            }
            return I18NUtility.getMessage(object, getRecordLanguage());
        }

        @Override
        public T fromString(final String string) {
            // Blank or null text parses to null, which clears the value.
            if (string == null || string.isBlank()) {
                return null;
            }

            // The typed text is not matched against item labels. The method returns the box's
            // currently selected item, compared by identity, if that item is in the unfiltered
            // list. For example, typing "Act" while ACTIVE is selected gives ACTIVE, and the same
            // text with nothing selected gives null.
            for (T t : comboBox.getUnfilteredList()) {
                if ((t != null) && (t == comboBox.getSelectionModel().getSelectedItem())) {
                    return t;
                }
            }

            // No listed item is selected, thus the expected entity cannot be derived.
            return null;
        }
    }
}
