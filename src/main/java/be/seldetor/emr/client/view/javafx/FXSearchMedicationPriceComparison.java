/*
 * Shows medication search results in a table for comparing prices, preselects the entry matching a
 * given product and reports row actions to registered listeners. The constructor builds the table
 * once. Every column, the empty-table placeholder and the listener callbacks are wired up there,
 * sharing one language property and one listener set. Callers then feed rows through
 * setPriceComparisonItems and resize columns through updateColumnWidths. Double-clicks,
 * ENTER/SPACE and the column buttons all fan out to every listener in the order they were added.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.SearchMedicationPriceComparisonListener;
import be.seldetor.emr.client.view.factory.MedicationAddColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationHospitalUseColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationIconColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationIndexColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationInfoColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationLawColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationNameColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationPriceColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationSsecrColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationTypeColumnFactory;
import be.seldetor.emr.client.view.factory.MedicationVmpColumnFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableRowBase;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXSearchMedicationPriceComparison extends StackPane implements HasListeners<SearchMedicationPriceComparisonListener> {
    /**
     * One property object is handed to every column factory and to the placeholder, so setLanguage
     * reaches all of them through this single instance.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * Insertion-ordered set: adding the same listener twice keeps one entry, and callbacks run in
     * registration order.
     */
    private final Collection<SearchMedicationPriceComparisonListener> listeners = new LinkedHashSet<>();
    private final TableView<FXMedicationSearchResult> priceComparisonTable;

    /**
     * Assigned only inside buildPriceComparisonTable, which the constructor calls, so
     * updateColumnWidths can rely on them being non-null.
     */
    private PercentageTableColumn<FXMedicationSearchResult, String> nameColumn;
    private PercentageTableColumn<FXMedicationSearchResult, FXMedicationSearchResult> iconColumn;
    private PercentageTableColumn<FXMedicationSearchResult, MedicationType> typeColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Boolean> lawColumn;
    private PercentageTableColumn<FXMedicationSearchResult, String> infoColumn;
    private PercentageTableColumn<FXMedicationSearchResult, String> ssecrColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Boolean> hospitalUseColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Number> indexColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Number> priceColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Button> vmpColumn;
    private PercentageTableColumn<FXMedicationSearchResult, Button> addColumn;

    /**
     * Widens what counts as addable: when true, the add column and double-click ignore the
     * prescribable/repeatable checks.
     */
    private final boolean fromRegisterMedicationScreen;

    public FXSearchMedicationPriceComparison(boolean fromRegisterMedicationScreen) {
        super();

        this.fromRegisterMedicationScreen = fromRegisterMedicationScreen;

        priceComparisonTable = buildPriceComparisonTable();
        priceComparisonTable.setId("PRICE_COMPARISON_TABLE");

        getChildren().addAll(priceComparisonTable);
    }

    public void setPriceComparisonItems(List<FXMedicationSearchResult> priceComparisonItems, FXMedicationSearchResult defaultValue) {
        // Cleared first, so any call whose conditions below fail leaves an empty table showing the
        // placeholder.
        priceComparisonTable.getItems().clear();

        // Rows are shown only for a non-empty list with a non-null default that is not OTC;
        // otherwise the table stays empty.
        if (CollectionUtils.isNotEmpty(priceComparisonItems) && defaultValue != null && !defaultValue.getOtc()) {
            priceComparisonTable.getItems().addAll(priceComparisonItems);

            // Selects the first row whose CNK code matches the default's ignoring case, e.g.
            // "abc1" matches "ABC1"; with no match nothing is selected.
            priceComparisonItems.stream()
                    .filter(item -> StringUtils.equalsIgnoreCase(item.getCnkCode(), defaultValue.getCnkCode()))
                    .findFirst()
                    .ifPresent(item -> {
                                priceComparisonTable.getSelectionModel().select(item);
                                // Focus lets the ENTER/SPACE handler act on the preselected row
                                // without a click first.
                                priceComparisonTable.requestFocus();
                            }
                    );
        }
    }

    /**
     * Each branch sums to exactly 100 percent (collapsed: 40+11+6+3+3+8+3+6+8+8+4). The collapsed
     * layout moves width from the other columns into the name column.
     */
    public void updateColumnWidths(boolean collapsedPrescriptionView) {
        /* Column Width (percent): */
        if (collapsedPrescriptionView) {
            nameColumn.setPercentWidth(40);
            iconColumn.setPercentWidth(11);
            typeColumn.setPercentWidth(6);
            lawColumn.setPercentWidth(3);
            infoColumn.setPercentWidth(3);
            ssecrColumn.setPercentWidth(8);
            hospitalUseColumn.setPercentWidth(3);
            indexColumn.setPercentWidth(6);
            priceColumn.setPercentWidth(8);
            vmpColumn.setPercentWidth(8);
            addColumn.setPercentWidth(4);
        } else {
            nameColumn.setPercentWidth(32);
            iconColumn.setPercentWidth(13);
            typeColumn.setPercentWidth(7);
            lawColumn.setPercentWidth(3);
            infoColumn.setPercentWidth(3);
            ssecrColumn.setPercentWidth(10);
            hospitalUseColumn.setPercentWidth(3);
            indexColumn.setPercentWidth(7);
            priceColumn.setPercentWidth(9);
            vmpColumn.setPercentWidth(9);
            addColumn.setPercentWidth(4);
        }
    }

    @Override
    public void addListener(SearchMedicationPriceComparisonListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(SearchMedicationPriceComparisonListener listener) {
        this.listeners.remove(listener);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * The parameter is a Language value despite its name; it replaces the shared property's value.
     */
    public void setLanguage(Language languageProperty) {
        this.languageProperty.set(languageProperty);
    }

    @SuppressWarnings("unchecked")
    private TableView<FXMedicationSearchResult> buildPriceComparisonTable() {
        nameColumn = new MedicationNameColumnFactory().build(languageProperty());
        // The icon column gets two callbacks, external links and OTC leaflets, each forwarded to
        // every listener.
        iconColumn = new MedicationIconColumnFactory()
                .build(languageProperty(),
                        externalLinks -> listeners.forEach(l -> l.onOpenExternalLink(externalLinks)),
                        medicationSearchResult -> listeners.forEach(l -> l.onOpenOtcLeaflets(medicationSearchResult)));
        typeColumn = new MedicationTypeColumnFactory().build(languageProperty());
        lawColumn = new MedicationLawColumnFactory().build(languageProperty());
        infoColumn = new MedicationInfoColumnFactory().build(languageProperty());
        ssecrColumn = new MedicationSsecrColumnFactory().build(languageProperty());
        hospitalUseColumn = new MedicationHospitalUseColumnFactory().build(languageProperty());
        indexColumn = new MedicationIndexColumnFactory().build(languageProperty());
        priceColumn = new MedicationPriceColumnFactory().build(languageProperty());
        vmpColumn = new MedicationVmpColumnFactory()
                .build(languageProperty(),
                        selected -> listeners.forEach(l -> l.onVmpIdSearch(selected)),
                        selected -> listeners.forEach(l -> l.onVmpGroupIdSearch(selected)));
        // First lambda forwards an add to all listeners; second is a per-row test, true on the
        // register screen or when the row is prescribable.
        addColumn = new MedicationAddColumnFactory()
                .build(selected -> listeners.forEach(l -> l.onMedicationAdd(selected)),
                        selected -> this.fromRegisterMedicationScreen || FXMedicationUtility.isPrescribable(selected));

        final TableView<FXMedicationSearchResult> tableView = new PercentageTableView<>();

        // Placeholder text comes from the i18n key and follows the shared language property.
        final Label placeholder = I18NControlDecorator.I18N(new Label(), "application.table.empty.message", languageProperty());
        tableView.setPlaceholder(placeholder);
        // Percent widths totalling 100 fill the table, and this style class targets the horizontal
        // scroll bar.
        tableView.getStyleClass().add("no-hscroll-bar");
        tableView.getColumns().addAll(nameColumn, iconColumn, typeColumn, lawColumn, infoColumn, ssecrColumn, hospitalUseColumn, indexColumn, priceColumn, vmpColumn, addColumn);
        // Each row owns one click handler that is attached while the row shows an item and
        // detached when it becomes empty.
        tableView.setRowFactory(myTableView -> new TableRowBase<FXMedicationSearchResult>() {
            private transient final EventHandler<MouseEvent> mouseClickedHandler = mouseEvent -> {
                // The item is read at click time, so a reused row acts on whatever it currently
                // displays.
                FXMedicationSearchResult medicationSearchResult = getItem();
                // Acts only on a primary-button double-click (or more) on a row whose result is
                // not already flagged selected. Off the register screen, the row must also be
                // repeatable.
                if (medicationSearchResult != null)
                    if (!medicationSearchResult.getSelected())
                        if (mouseEvent.getButton().equals(MouseButton.PRIMARY))
                            if (mouseEvent.getClickCount() >= 2) {
                                if (fromRegisterMedicationScreen) {
                                    listeners.forEach(l -> l.onMedicationAdd(medicationSearchResult));
                                } else if (FXMedicationUtility.isRepeatable(medicationSearchResult))
                                    listeners.forEach(l -> l.onMedicationAdd(medicationSearchResult));
                            }
            };

            @Override
            protected void updateEmpty() {
                super.updateEmpty();

                // Without removal, clicks on empty rows would still run the handler, though
                // getItem would then be null.
                removeEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickedHandler);
            }

            @Override
            protected void updateNonEmpty(FXMedicationSearchResult item) {
                super.updateNonEmpty(item);

                addEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickedHandler);

                /* Reset: */
                getStyleClass().removeAll("deleted-table-row");

                // Deleted or non-renewable results get the deleted style, e.g. renewable=false
                // alone is enough.
                if (item.getDeleted() || !item.getRenewable()) {
                    /* Add Style Class: */
                    getStyleClass().add("deleted-table-row");
                }
            }
        });
        // The keyboard path uses the table selection and, unlike double-click, does not test
        // repeatability or the register-screen flag.
        tableView.setOnKeyPressed(keyEvent -> {
            FXMedicationSearchResult medicationSearchResult = tableView.getSelectionModel().getSelectedItem();
            if (medicationSearchResult != null)
                if (!medicationSearchResult.getSelected())
                    if (keyEvent.getCode() == KeyCode.ENTER || keyEvent.getCode() == KeyCode.SPACE) {
                        // Consumed so ENTER/SPACE do not also trigger the table's default key
                        // handling.
                        keyEvent.consume();
                        listeners.forEach(l -> l.onMedicationAdd(medicationSearchResult));
                    }
        });

        return tableView;
    }

    /**
     * Private accessor used by the builder to hand the shared property to factories.
     */
    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }
}
