/*
 * Shows a patient's therapeutic relationships in a table with five columns sized by percentage,
 * plus a Close button and a button that asks for a new relationship. The presenter supplies the
 * list through setModel and the language through setRecordLanguage. Every translated header,
 * placeholder and button is tied to that one language property. User actions go out by calling
 * each registered listener in registration order: onRevoke from a row, onClose, and
 * onNewEHealthTherapeuticRelationship. The table and button bar are built lazily. The bar follows
 * the table's current items, so the new-relationship button updates when the list changes or is
 * replaced.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.view.EHealthTherapeuticRelationshipManagePopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.Callback;

public class FXEHealthTherapeuticRelationshipManagePopupView extends FXPopupView implements EHealthTherapeuticRelationshipManagePopupView {

    private final Context context;

    /**
     * Shared by all I18N decorations in this view, so setting it relabels them. The type column
     * reads its current value directly each time a cell value is computed.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * A LinkedHashSet ignores adding the same listener twice and notifies in the order listeners
     * were added.
     */
    private final Collection<EHealthTherapeuticRelationshipManagePopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * The table is given this same list instance in bind(), so changes made to the list by its
     * owner appear in the rows.
     */
    private ObservableList<FXEHealthTherapeuticRelationship> therapeuticalRelationships;
    private PercentageTableView<FXEHealthTherapeuticRelationship> therapeuticalRelationshipsTableView;
    private HBox bottomButtonBar;

    @Inject
    public FXEHealthTherapeuticRelationshipManagePopupView(final @Root Stage root, final Context context) {
        super(root);

        this.context = context;

        I18NControlDecorator.I18N(titleLabel, "Medical.privacyMgt.tr.manage.popup.title", recordLanguageProperty());

        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void addListener(final EHealthTherapeuticRelationshipManagePopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EHealthTherapeuticRelationshipManagePopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final ObservableList<FXEHealthTherapeuticRelationship> therapeuticalRelationships) {
        // The previous list is kept only to decide whether unbind() must run before the new list
        // is installed.
        final ObservableList<FXEHealthTherapeuticRelationship> oldModel = this.therapeuticalRelationships;

        if (oldModel != null) {
            unbind();
        }

        this.therapeuticalRelationships = therapeuticalRelationships;

        // When null is passed, bind() is skipped and the table keeps whatever items it was last
        // given.
        if (therapeuticalRelationships != null) {
            bind();
        }
    }

    @Override
    protected void init() {
        // Builds the contents only once, so repeated init() calls keep the same table, bar and
        // bound state.
        if (getContents() == null) {
            final BorderPane contents = new BorderPane();

            // If setModel already ran, bind() has created the table and this returns that same
            // instance.
            contents.setCenter(getOrCreateTherapeuticalRelationshipsTableView());
            contents.setBottom(getOrCreateBottomButtonBar());

            setContents(contents);
        }
    }

    private void bind() {
        // Goes through the lazy getter so setModel can be called before init() has built anything.
        getOrCreateTherapeuticalRelationshipsTableView().setItems(therapeuticalRelationships);
    }

    private void unbind() {
        // The table items are replaced in bind().
    }

    private void buildTherapeuticalRelationshipTable() {
        therapeuticalRelationshipsTableView = new PercentageTableView<>();
        // The placeholder is shown whenever the item list is empty.
        therapeuticalRelationshipsTableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

        final PercentageTableColumn<FXEHealthTherapeuticRelationship, Date> startDateColumn = createDatePercentageColumn(
                "Medical.privacyMgt.tr.manage.popup.startDate", FXEHealthTherapeuticRelationship::getStartDate);
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, Date> endDateColumn = createDatePercentageColumn(
                "Medical.privacyMgt.tr.manage.popup.endDate", FXEHealthTherapeuticRelationship::getEndDate);
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, String> authorColumn = createAuthorPercentageColumn();
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, String> typeColumn = createTypePercentageColumn();
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, FXEHealthTherapeuticRelationship> revokeColumn = createRevokePercentageColumn();
        // The widths add up to 100 percent: 10 + 10 + 25 + 50 + 5.
        startDateColumn.setPercentWidth(10d);
        endDateColumn.setPercentWidth(10d);
        authorColumn.setPercentWidth(25d);
        typeColumn.setPercentWidth(50d);
        revokeColumn.setPercentWidth(5d);

        // setAll replaces any existing columns, and the argument order is the left-to-right
        // display order.
        therapeuticalRelationshipsTableView.getColumns().setAll(startDateColumn, endDateColumn, authorColumn, typeColumn, revokeColumn);
    }

    /**
     * Builds a date column with a translated header, cells from createEuropeanDateCell, and values
     * read through the given getter, such as getStartDate or getEndDate.
     */
    private PercentageTableColumn<FXEHealthTherapeuticRelationship, Date> createDatePercentageColumn(final String titleLabelKey, final Function<FXEHealthTherapeuticRelationship, Date> dateProvider) {
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, Date> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), titleLabelKey, recordLanguageProperty());
        dateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
        dateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXEHealthTherapeuticRelationship, Date>, ObservableValue<Date>>() {
            @Override
            public ObservableValue<Date> call(final TableColumn.CellDataFeatures<FXEHealthTherapeuticRelationship, Date> cellData) {
                // A fresh property is made for each value request, so the cell shows a snapshot of
                // the date, not a live binding.
                final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>();
                final Date actionDate = dateProvider.apply(cellData.getValue());
                // A missing date leaves the property holding null instead of setting it.
                if (actionDate != null) {
                    date.set(actionDate);
                }
                return date;
            }
        });
        return dateColumn;
    }

    private PercentageTableColumn<FXEHealthTherapeuticRelationship, String> createAuthorPercentageColumn() {
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, String> authorColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.privacyMgt.tr.manage.popup.author", recordLanguageProperty());
        // Unlike the date and type columns, this returns the row's own author property, so later
        // changes to it refresh the cell.
        authorColumn.setCellValueFactory(cellData -> cellData.getValue().authorProperty());
        return authorColumn;
    }

    private PercentageTableColumn<FXEHealthTherapeuticRelationship, String> createTypePercentageColumn() {
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, String> typeColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.privacyMgt.tr.manage.popup.type", recordLanguageProperty());
        typeColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXEHealthTherapeuticRelationship, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXEHealthTherapeuticRelationship, String> param) {
                // The link type's literal is used as the message key, translated with the language
                // current at the time this value is computed.
                return new SimpleStringProperty(I18NUtility.getMessageForLanguage(
                        param.getValue().getTherapeuticLinkType().getLiteral(), recordLanguageProperty.get()));
            }
        });
        return typeColumn;
    }

    private PercentageTableColumn<FXEHealthTherapeuticRelationship, FXEHealthTherapeuticRelationship> createRevokePercentageColumn() {
        // No header text is set, and sorting is off because each value is the row object itself.
        final PercentageTableColumn<FXEHealthTherapeuticRelationship, FXEHealthTherapeuticRelationship> revokeColumn = new PercentageTableColumn<>();
        revokeColumn.setSortable(false);

        // Wraps the whole row so the cell can test its link type and pass it to listeners.
        revokeColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));

        revokeColumn.setCellFactory(column -> {

            final TableCell<FXEHealthTherapeuticRelationship, FXEHealthTherapeuticRelationship> cell = new TableCellBase<FXEHealthTherapeuticRelationship, FXEHealthTherapeuticRelationship>() {

                // Receives the row item handed over by TableCellBase, and rebuilds the graphic on
                // every update because cells are reused across rows.
                @Override
                public void updateNonEmpty(final FXEHealthTherapeuticRelationship item) {
                    // Only consultation links get a delete button; for any other type the graphic
                    // is cleared so a reused cell drops a button from an earlier row.
                    if (isRevocable(item)) {

                        final TransparentButton btn = new TransparentButton();
                        btn.getStyleClass().add("delete-button");
                        // The lambda captures this update's item, so a click reports the row
                        // currently shown, not an earlier one.
                        btn.setOnAction(event -> listeners.forEach(l -> l.onRevoke(item)));

                        setGraphic(new HBox(FXConstants.PIXELS_15, btn));
                    } else {
                        setGraphic(null);
                    }
                }
            };

            cell.setAlignment(Pos.CENTER);

            return cell;
        });

        return revokeColumn;
    }

    /**
     * A row is revocable exactly when isConsultationRelation is true, meaning its link type is
     * GPCONSULTATION or CONSULTATION.
     */
    private boolean isRevocable(final FXEHealthTherapeuticRelationship fxeHealthTherapeuticRelationship) {
        return isConsultationRelation(fxeHealthTherapeuticRelationship);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Shared by bind() and init(), so whichever runs first creates the single table.
     */
    private PercentageTableView<FXEHealthTherapeuticRelationship> getOrCreateTherapeuticalRelationshipsTableView() {
        if (therapeuticalRelationshipsTableView == null) {
            buildTherapeuticalRelationshipTable();
        }
        return therapeuticalRelationshipsTableView;
    }

    private HBox getOrCreateBottomButtonBar() {
        if (bottomButtonBar == null) {
            bottomButtonBar = new HBox();
            bottomButtonBar.setAlignment(Pos.CENTER);
            bottomButtonBar.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
            bottomButtonBar.setSpacing(FXConstants.PIXELS_10);

            // Both buttons use fixed translated keys bound to the record language, like the column
            // headers.
            final Button closeButton = I18NControlDecorator.I18N(new Button(), "Medical.privacyMgt.tr.manage.popup.close", recordLanguageProperty());
            closeButton.setPrefHeight(FXConstants.PIXELS_30);
            closeButton.setMaxHeight(FXConstants.PIXELS_30);
            // The Close button only notifies listeners; it does not hide the popup itself.
            closeButton.setOnAction(event -> listeners.forEach(EHealthTherapeuticRelationshipManagePopupViewListener::onClose));
            closeButton.getStyleClass().addAll("emr-button", "pref-width-12");
            bottomButtonBar.getChildren().add(closeButton);

            final Button newButton = I18NControlDecorator.I18N(new Button(), "Medical.privacyMgt.hubs.putpatientconsent", recordLanguageProperty());
            newButton.setOnAction(event -> listeners.forEach(EHealthTherapeuticRelationshipManagePopupViewListener::onNewEHealthTherapeuticRelationship));
            newButton.getStyleClass().addAll("emr-button", "pref-width-12");
            // The binding is true when no row is a consultation link, recomputed from the table's
            // items whenever the list changes or is replaced. Example: a list holding one
            // CONSULTATION row gives false, so the new-relationship button is hidden.
            final ListProperty<FXEHealthTherapeuticRelationship> tableItems = new SimpleListProperty<>();
            tableItems.bind(getOrCreateTherapeuticalRelationshipsTableView().itemsProperty());
            final BooleanBinding hasConsultationRelationProperty = Bindings.createBooleanBinding(
                    () -> tableItems.stream().noneMatch(this::isConsultationRelation), tableItems);
            newButton.visibleProperty().bind(hasConsultationRelationProperty);
            // Binding managed as well as visible makes a hidden button take no layout space,
            // leaving Close alone in the centre.
            newButton.managedProperty().bind(hasConsultationRelationProperty);
            bottomButtonBar.getChildren().add(newButton);
        }
        return bottomButtonBar;
    }

    private boolean isConsultationRelation(final FXEHealthTherapeuticRelationship item) {
        // Enum constants are compared by identity; any other link type, or a null one, gives
        // false.
        return item.getTherapeuticLinkType() == EHealthTherapeuticLinkType.GPCONSULTATION || item.getTherapeuticLinkType() == EHealthTherapeuticLinkType.CONSULTATION;
    }
}
