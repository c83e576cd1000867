/*
 * Shows a patient's prescriptions in a paginated, multi-select table, with a details pane for the
 * selected row, a legend of status toggle buttons, an author filter and up to three lines of sync
 * status. The view does no data work of its own: filtering, reading, editing, deleting, printing
 * and paging requests all go out as calls to the registered PrescriptionOverviewListener
 * instances, which send data back through setModel, addMoreData, setAuthors and
 * setPrescriptionSyncInfo. Every child control is built lazily by its getter, and init assembles
 * them only once, when attach is called. A shared language property drives all translated texts,
 * and external sync info is mirrored into observable properties so the sync labels refresh by
 * themselves.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.PrescriptionStatus;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.client.view.PrescriptionOverview;
import be.seldetor.emr.client.view.PrescriptionOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.PrescriptionOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.response.ExternalServiceSyncDTO;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.SyncMessage;
import be.seldetor.emr.common.enums.management.SyncState;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.validation.NIHIIValidator;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ListChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.utils.FXUserUtility.getTooltipTextForAuthor;
import static be.seldetor.emr.common.enums.DateMaskEnum.DDMMYYYYHHMMSS;
import static be.seldetor.emr.common.utils.DateTimeUtils.formatDate;
import static be.seldetor.emr.common.utils.DateTimeUtils.toLongEuropeanDate;
import static be.seldetor.emr.common.utils.DateTimeUtils.toShortDate;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_13;
import static be.seldetor.javafx.util.FXConstants.PIXELS_180;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_340;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_50;
import static be.seldetor.javafx.util.FXConstants.PIXELS_6;
import static be.seldetor.javafx.util.FXConstants.PIXELS_600;
import static be.seldetor.javafx.util.FXConstants.PIXELS_70;
import static be.seldetor.javafx.util.FXConstants.PIXELS_8;

/*
  JavaFX implementation of the prescription overview.
 */
@Singleton
public class FXPrescriptionOverview extends StackPane implements PrescriptionOverview, PrescriptionOverviewDetailsPaneListener {

    /**
     * Holds the current UI language; every I18N-decorated control, the sync line binding and the
     * converter texts read it, so changing it retranslates the whole view.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final ViewManager viewManager;
    private final Context context;
    private final AccessManager accessManager;
    private final NumberTranslator numberTranslationService;
    /**
     * A LinkedHashSet ignores a listener that is added twice and notifies listeners in the order
     * they were registered.
     */
    private final Collection<PrescriptionOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Shared by all five legend buttons, so at most one prescription status filter is selected at
     * a time.
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();
    /**
     * Both attribute sets target the MEDICAL_PLANNING module; update gates double-click editing
     * and the edit menu item, delete gates the delete menu item.
     */
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;
    /**
     * Created during field initialisation; the lambda reads the listeners set only when a change
     * arrives, so the set is always in place by then.
     */
    private final ListChangeListener<FXUser> receiverFilterChangeListener = getReceiverFilterChangeListener();
    /**
     * The sync properties mirror the current ExternalServiceSyncDTO; they exist mainly so the
     * first sync label's binding is invalidated when a new DTO is applied.
     */
    private final ObjectProperty<SyncState> syncState = new SimpleObjectProperty<>(this, "syncState");
    private final ObjectProperty<Date> syncDate = new SimpleObjectProperty<>(this, "syncDate");
    private final ObjectProperty<Date> syncModificationDate = new SimpleObjectProperty<>(this, "syncModificationDate");
    /**
     * True only when the sync status is ERROR; the third sync label's visibility is bound to it.
     */
    private final BooleanProperty syncError = new SimpleBooleanProperty();
    /**
     * True only for a FINISHED sync whose message names hidden prescriptions; the second sync
     * label's visibility is bound to it.
     */
    private final BooleanProperty hiddenPrescriptions = new SimpleBooleanProperty();

    private PaginatedTableView<FXPrescription> prescriptionsTable;
    private OverviewLayout<FXPrescription> overviewLayout;
    private FXPrescriptionOverviewDetailsPane detailsPane;
    private LoadingMask loadingMask;
    private ToggleButton toggleButtonCollected;
    private ToggleButton toggleButtonNotCollected;
    private ToggleButton toggleButtonNotOnRecipe;
    private ToggleButton toggleButtonRevoked;
    private ToggleButton toggleButtonExpired;
    private FXPatient patient;
    /**
     * One-shot memory of the prescription to reselect after the next setModel call; setModel
     * clears it once used.
     */
    private Long selectedPrescriptionOrigId;
    /**
     * Kept so the author converter can turn typed text back into one of these users.
     */
    private List<FXUser> authors;
    private FilterComboBox<FXUser> authorFilterComboBox;
    private Label prescriptionSyncLineOne;
    private Label prescriptionSyncLineTwo;
    private Label prescriptionSyncLineThree;
    /**
     * Read lazily by the first sync label's binding, so it must be assigned before that binding is
     * created or recomputed.
     */
    private ExternalServiceSyncDTO prescriptionSyncInfo;

    @Inject
    public FXPrescriptionOverview(final ViewManager viewManager,
                                  final Context context,
                                  final AccessManager accessManager,
                                  final NumberTranslator numberTranslationService) {
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        this.numberTranslationService = numberTranslationService;

        // The access attributes are built once here and returned unchanged by their getters, so
        // every access check in the view uses the same objects.
        this.updateAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                .crudTypes(CRUDType.UPDATE)
                .build();
        this.deleteAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                .crudTypes(CRUDType.DELETE)
                .build();

        // Aligns every stacked child top-left, so the filter box and legend overlay the top of the
        // overview layout instead of its centre.
        this.setAlignment(Pos.TOP_LEFT);
    }

    @Override
    public void disable() {
        // Shows the loading mask over the whole view; done hides it again, and the mask is created
        // on first use.
        getLoadingMask().showMask();
    }

    @Override
    public void done() {
        getLoadingMask().hideMask();
    }

    @Override
    public void attachChild(Object view, ViewLocation location) {
        // The view has no child slots, so attaching or detaching child views always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Builds the content before handing the view to the view manager; init only builds on the
        // first call, so repeated attaches reuse the same controls.
        init();

        viewManager.attach(this, ViewLocation.MEDICATION_PRESCRIPTION_OVERVIEW);
    }

    @Override
    public void detach() {
        // Only removes the view from its location; the built controls and their data stay in place
        // for the next attach.
        viewManager.detach(this, ViewLocation.MEDICATION_PRESCRIPTION_OVERVIEW);

    }

    @Override
    public void addListener(final PrescriptionOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PrescriptionOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXPrescription> prescriptions) {
        final var prescriptionsTable = getPrescriptionsTable();

        // Passing the same list instance the table already shows is a no-op, so the details pane
        // and selection are kept as they are.
        if (prescriptionsTable.getTable().getItems() == prescriptions) {
            return;
        }

        // Clears the details pane and its layout before new data arrives, so stale details never
        // show next to a different list.
        getPrescriptionDetailsPane().setModel(null);
        getOverviewLayout().resetDetailsPaneLayout();

        prescriptionsTable.setData(prescriptions);

        // A null or empty list leaves nothing selected, and the details pane stays cleared.
        if (CollectionUtils.isNotEmpty(prescriptions)) {
            final var selectedPrescriptionOrigId = getSelectedPrescriptionOrigId();
            if (selectedPrescriptionOrigId != null) {
                for (final FXPrescription prescription : prescriptions) {
                    if (selectedPrescriptionOrigId.equals(prescription.getOrigId())) {
                        prescriptionsTable.getTable().getSelectionModel().select(prescription);
                        break;
                    }
                }
                // The remembered id is used only once, even when no prescription in the new list
                // matches it, in which case nothing is selected.
                setSelectedPrescriptionOrigId(null);
                return;
            }
            // With no remembered id, the first row is selected so the details pane immediately
            // shows something.
            prescriptionsTable.getTable().getSelectionModel().selectFirst();
        }
    }

    @Override
    public void onNotification() {
        // Remembers the selected prescription's origId before notifying, so that when listeners
        // reload the list, setModel reselects the same prescription.
        setSelectedPrescriptionOrigId(getSelectedPrescription().getOrigId());
        listeners.forEach(PrescriptionOverviewListener::onNotification);
    }

    @Override
    public FXPrescription getSelectedPrescription() {
        return getPrescriptionsTable().getTable().getSelectionModel().getSelectedItem();
    }

    @Override
    public List<FXPrescription> getSelectedPrescriptions() {
        // Returns a copy, so callers can keep or change the list without affecting the table's
        // selection.
        return new ArrayList<>(getPrescriptionsTable().getTable().getSelectionModel().getSelectedItems());
    }

    @Override
    public void onHelenaExportRequest(final FXPrescription prescription) {
        // These details-pane callbacks pass each request straight on to every registered listener,
        // in registration order, with the same arguments.
        listeners.forEach(l -> l.onHelenaExportRequest(prescription));
    }

    @Override
    public void onPrintPrescription(final FXPrescription prescription) {
        listeners.forEach(l -> l.onPrintPrescription(prescription));
    }

    @Override
    public void onPdfClicked(final FXPrescription prescription) {
        listeners.forEach(l -> l.onPdfClicked(prescription));
    }

    @Override
    public void onDelete() {
        listeners.forEach(PrescriptionOverviewListener::onDelete);
    }

    @Override
    public void onDownloadKmher(final File selectedDirectory, final FXPrescription prescription) {
        listeners.forEach(l -> l.onDownloadKmher(selectedDirectory, prescription));
    }

    @Override
    public void onEdit() {
        listeners.forEach(PrescriptionOverviewListener::onEdit);
    }

    @Override
    public void onChangeRecipeVision() {
        listeners.forEach(PrescriptionOverviewListener::onChangeRecipeVision);
    }

    @Override
    public void onPrepareIntegratePrescription(final FXPrescription prescription) {
        listeners.forEach(prescriptionOverviewListener ->
                prescriptionOverviewListener.onPrepareIntegratePrescription(prescription));
    }

    @Override
    public void addMoreData(final List<FXPrescription> prescriptions) {
        // Appends a page of results; needsMoreData reports whether the paginated table still wants
        // more.
        getPrescriptionsTable().addData(prescriptions);
    }

    @Override
    public boolean needsMoreData() {
        return getPrescriptionsTable().needsMoreData();
    }

    public AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    public AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Unbinds the old patient's episodes and health approaches from the details pane before
        // binding the new patient's; if the pane does not exist yet, nothing is bound here and the
        // pane binds itself to the current patient when it is created.
        unbindPrescriptionPanePatientProperties(detailsPane, this.patient);
        this.patient = patient;
        bindPrescriptionPanePatientProperties(detailsPane, patient);
    }

    @Override
    public List<FXUser> getAuthors() {
        return authors;
    }

    @Override
    public void setAuthors(final List<FXUser> authors) {
        this.authors = authors;

        // Clears the author selection before swapping the item list, so no previously selected
        // user remains selected among the new authors.
        getAuthorFilterComboBox().setSelectedItems(new ArrayList<>());
        getAuthorFilterComboBox().setItems(authors);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }


    @Override
    public void setLanguage(final Language language) {
        // The details pane keeps its own language, so it is updated here next to the shared
        // property.
        languageProperty.set(language);
        getPrescriptionDetailsPane().setLanguage(language);
    }

    @Override
    public void setSelectedStatus(final PrescriptionStatusType selectedStatusType) {
        // Selecting null clears the toggle group; a non-null type selects its legend button, which
        // is created if it does not exist yet.
        toggleGroup.selectToggle(selectedStatusType != null ? getToggleButton(selectedStatusType) : null);
    }

    @Override
    public SelectionState getSelectionState() {
        return SelectionModelHelper.getSelectionState(getPrescriptionsTable().getTable().getSelectionModel());
    }

    private ExternalServiceSyncDTO getPrescriptionSyncInfo() {
        return prescriptionSyncInfo;
    }

    @Override
    public void setPrescriptionSyncInfo(final ExternalServiceSyncDTO prescriptionSyncInfo) {
        // Always unbinds and resets the sync state first; a null DTO leaves every sync property
        // reset and the first sync label empty.
        unbindPrescriptionSyncProperties();
        this.prescriptionSyncInfo = prescriptionSyncInfo;
        if (prescriptionSyncInfo != null) {
            bindPrescriptionSyncProperties(prescriptionSyncInfo);
        }
    }

    private void unbindPrescriptionSyncProperties() {
        // The properties are released before being reset, because a bound property cannot be set
        // directly.
        syncStateProperty().unbind();
        syncDateProperty().unbind();
        syncErrorProperty().unbind();
        hiddenPrescriptionsProperty().unbind();

        setSyncState(null);
        setSyncDate(null);
        setSyncModificationDate(null);
        setSyncError(false);
        setHiddenPrescriptions(false);

        // Unbinds and blanks the first sync label so it shows nothing until a new DTO is bound.
        getPrescriptionSyncLineOne().textProperty().unbind();
        getPrescriptionSyncLineOne().textProperty().setValue("");
    }

    private void bindPrescriptionSyncProperties(final ExternalServiceSyncDTO externalServiceSyncDto) {
        // The anonymous binding depends on the sync date, modification date, state and language
        // properties only to get invalidated; computeValue reads its data from the stored DTO.
        getPrescriptionSyncLineOne().textProperty().bind(new StringBinding() {
            {
                bind(syncDateProperty());
                bind(syncModificationDateProperty());
                bind(syncStateProperty());
                bind(languageProperty());
            }

            @Override
            protected String computeValue() {
                // Builds the label from three translated fragments: the fetched text, the status
                // text, and the fetched-on text that goes in front of the date.
                final String fetchPrescriptions = I18NUtility.getMessageForLanguage("medication.prescriptions.overview.sync.line.one.fetched", getLanguage());
                // The status key ends in the sync status name; a null status falls back to the
                // ERROR key.
                final String fetchStatus = I18NUtility.getMessageForLanguage("medication.prescriptions.overview.sync.line.one.status.%s".formatted(getPrescriptionSyncInfo().getStatus() != null ? getPrescriptionSyncInfo().getStatus() : SyncState.ERROR), getLanguage());
                final String fetchPrescriptionsOn = I18NUtility.getMessageForLanguage("medication.prescriptions.overview.sync.line.one.fetched.on", getLanguage());
                // A FINISHED sync shows its sync date; any other status shows the DTO's last
                // modification date.
                final Date syncDate = getPrescriptionSyncInfo().getStatus() == SyncState.FINISHED ? getPrescriptionSyncInfo().getSyncDate() : getPrescriptionSyncInfo().getLastModificationDate();

                // Without a date the label has only two parts, for example the fetched text
                // followed by the status text, and the fetched-on text is left out.
                if (syncDate == null) {
                    return "%s %s".formatted(fetchPrescriptions, fetchStatus);
                }

                return "%s %s %s %s".formatted(fetchPrescriptions, fetchStatus, fetchPrescriptionsOn, formatDate(syncDate, DDMMYYYYHHMMSS));

            }
        });

        // These sets happen after the binding is installed, so they invalidate it and the label is
        // recomputed for the new DTO.
        syncStateProperty().set(externalServiceSyncDto.getStatus());
        syncDateProperty().set(externalServiceSyncDto.getSyncDate());
        syncModificationDateProperty().set(externalServiceSyncDto.getLastModificationDate());

        // Reads the field, not the parameter; setPrescriptionSyncInfo assigns the field before
        // calling this method, so both refer to the same DTO.
        final boolean syncError = prescriptionSyncInfo.getStatus() == SyncState.ERROR;
        syncErrorProperty().set(syncError);

        // The message comparison ignores case; a message naming hidden prescriptions on any status
        // other than FINISHED leaves the second line hidden.
        final boolean hiddenPrescriptions = prescriptionSyncInfo.getStatus() == SyncState.FINISHED && SyncMessage.HIDDEN_RECIPE_PRESCRIPTIONS.getName().equalsIgnoreCase(prescriptionSyncInfo.getMessage());
        hiddenPrescriptionsProperty().set(hiddenPrescriptions);
    }

    protected void init() {
        // An empty child list means the content has not been built yet; later calls find the
        // children already added and do nothing.
        if (getChildren().isEmpty()) {
            createAuthorTableFilter();
        }
    }

    private void createAuthorTableFilter() {
        final VBox vBox = new VBox();

        final HBox hBox = new HBox();
        hBox.setPadding(new Insets(PIXELS_10));

        // The author filter sits in a padded row under the legend, and the surrounding box is
        // capped at 40 by 600 pixels.
        final FilterComboBox<FXUser> filterComboBox = getAuthorFilterComboBox();
        hBox.getChildren().addAll(filterComboBox);
        HBox.setHgrow(hBox, Priority.ALWAYS);

        vBox.getChildren().addAll(buildLegendBox(), hBox);

        vBox.setMaxHeight(PIXELS_40);
        vBox.setMaxWidth(PIXELS_600);

        final var prescriptionSyncLineOne = getPrescriptionSyncLineOne();
        // Each sync label has a negative top inset, pulling it up towards the line above; the
        // three labels are stacked at the top right.
        prescriptionSyncLineOne.setPadding(new Insets(-PIXELS_13, PIXELS_8, PIXELS_20, 0));
        final var prescriptionSyncLineTwo = getPrescriptionSyncLineTwo();
        prescriptionSyncLineTwo.setPadding(new Insets(-PIXELS_13, PIXELS_8, PIXELS_25, 0));
        final var prescriptionSyncLineThree = getPrescriptionSyncLineThree();
        prescriptionSyncLineThree.setPadding(new Insets(-PIXELS_13, PIXELS_8, PIXELS_20, 0));

        final var vBoxLabels = new VBox();
        vBoxLabels.getChildren().addAll(
                prescriptionSyncLineOne,
                prescriptionSyncLineTwo,
                prescriptionSyncLineThree
        );
        vBoxLabels.setAlignment(Pos.TOP_RIGHT);
        vBoxLabels.setPadding(new Insets(-PIXELS_13, PIXELS_8, PIXELS_50, 0));

        // StackPane paints later children on top, so the filter box covers the layout and the
        // loading mask, added last, covers everything.
        getChildren().addAll(vBoxLabels, getOverviewLayout(), vBox, getLoadingMask());

        // Pushes the table down by 65 percent of the filter box height, for example a box 40 px
        // high gives 26 px of padding.
        vBox.heightProperty().addListener((observable, oldValue, newValue) -> getOverviewLayout().setPaddingToTableView(newValue.doubleValue() * 0.65, LengthUnit.PX));
        // Whenever the sync label box changes height, the overview layout gets a fixed 20 px top
        // inset, whatever the new height is.
        vBoxLabels.heightProperty().addListener((observable, oldValue, newValue) -> getOverviewLayout().setPadding(new Insets(PIXELS_20, 0, 0, 0)));
    }

    protected OverviewLayout<FXPrescription> getOverviewLayout() {
        if (overviewLayout == null) {
            final var prescriptionsTable = getPrescriptionsTable();
            // The layout calls this callback with the prescription to show and pushes it into the
            // details pane; returning null only satisfies the callback type.
            final var overviewLayout = new OverviewLayout<>(prescriptionsTable, getPrescriptionDetailsPane(), (fxPrescription) -> {
                getPrescriptionDetailsPane().setModel(fxPrescription);
                return null;
            });
            // The message label, which shows when no item is selected, is translated through the
            // shared language property.
            I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", languageProperty);
            this.overviewLayout = overviewLayout;

        }
        return overviewLayout;
    }

    protected PaginatedTableView<FXPrescription> getPrescriptionsTable() {
        if (prescriptionsTable == null) {
            // Name cells show the free-text content both as a label and as a permanent tooltip,
            // and highlight rows whose feedback is unread.
            final Callback<TableColumn<FXPrescription, String>, TableCell<FXPrescription, String>> nameCellFactory = column -> new PermanentTooltipTableCell<>() {

                private final Tooltip toolTip = new AutoWidthTooltip(200d);

                @Override
                public void updateNonEmpty(final String item) {
                    toolTip.setText(item);
                    setPermanentTooltip(toolTip);

                    final Label label = new Label(item);
                    setGraphic(label);

                    // The row or its item can be missing while a cell is being reused, so the
                    // highlight check is skipped in that case.
                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        final FXPrescription prescription = getTableRow().getItem();
                        if (prescription.getFeedbackUnread()) {
                            label.getStyleClass().add("prescription-record-highlight");
                        }
                    }
                }
            };

            // Date cells show a short date and a long European date tooltip in the user's language
            // from the context, which can differ from the view language.
            final Callback<TableColumn<FXPrescription, Date>, TableCell<FXPrescription, Date>> dateCellFactory = column -> new PermanentTooltipTableCell<>() {

                private final Tooltip toolTip = new AutoWidthTooltip(200d);

                @Override
                public void updateNonEmpty(final Date item) {
                    setPermanentTooltip(toolTip);
                    toolTip.setText(toLongEuropeanDate(item, context.getUserLanguage()));

                    final Label label = new Label(toShortDate(item));
                    setGraphic(label);

                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        final FXPrescription prescription = getTableRow().getItem();
                        if (prescription.getFeedbackUnread()) {
                            label.getStyleClass().add("prescription-record-highlight");
                        }
                    }
                }
            };
            // Author cells only get their tooltip when the row item is known, since the tooltip
            // text is built from the whole prescription.
            final Callback<TableColumn<FXPrescription, String>, TableCell<FXPrescription, String>> authorCellFactory = column -> new PermanentTooltipTableCell<>() {

                private final Tooltip toolTip = new AutoWidthTooltip(200d);

                @Override
                public void updateNonEmpty(final String item) {
                    final Label label = new Label(item);
                    setGraphic(label);

                    if (getTableRow() != null && getTableRow().getItem() != null) {
                        final FXPrescription prescription = getTableRow().getItem();

                        setPermanentTooltip(toolTip);
                        toolTip.setText(buildAuthorToolTip(prescription));

                        if (prescription.getFeedbackUnread()) {
                            label.getStyleClass().add("prescription-record-highlight");
                        }
                    }
                }
            };
            // Status cells draw a circle coloured by the status and tooltip it with the status
            // text in the view language.
            final Callback<TableColumn<FXPrescription, PrescriptionStatus>, TableCell<FXPrescription, PrescriptionStatus>> statusCellFactory = column -> new PermanentTooltipTableCell<>() {

                private final Tooltip toolTip = new AutoWidthTooltip(200d);

                @Override
                public void updateNonEmpty(final PrescriptionStatus item) {
                    final Circle circle = new Circle();
                    circle.setRadius(PIXELS_6);
                    circle.setFill(item.getColor());
                    circle.setStroke(item.getBorderColor());
                    circle.setStrokeWidth(1.0);

                    final TransparentButton btn = new TransparentButton();
                    btn.setGraphic(circle);

                    // A primary click on the circle focuses and selects the cell's row through the
                    // table's own focus and selection models.
                    btn.setOnMouseClicked(mouseEvent -> {
                        if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                            final TableView<FXPrescription> table = getPrescriptionsTable().getTable();
                            table.getFocusModel().focus(getTableRow().getIndex());
                            table.getSelectionModel().select(getTableRow().getIndex());
                        }
                    });

                    setGraphic(btn);
                    setPermanentTooltip(toolTip);
                    toolTip.setText(I18NUtility.getMessageForLanguage(item.getTextKey(), getLanguage()));
                }
            };

            final PercentageTableColumn<FXPrescription, PrescriptionStatus> statusColumn = new PercentageTableColumn<>();
            statusColumn.setText("");
            statusColumn.setCellFactory(statusCellFactory);
            statusColumn.setPercentWidth(5d);
            statusColumn.setMinWidth(PIXELS_30);
            // Maps the prescription's recipe status to the display status, for example
            // NOT_IN_RECIPE becomes NOT_THROUGH_RECIP_E; the property is new on every call, so the
            // cell value never changes by itself.
            statusColumn.setCellValueFactory(p -> {
                final SimpleObjectProperty<PrescriptionStatus> simpleObjectProperty = new SimpleObjectProperty<>();
                switch (p.getValue().getRecipeStatus()) {
                    case NOT_COLLECTED -> simpleObjectProperty.set(PrescriptionStatus.NOT_COLLECTED);
                    case COLLECTED -> simpleObjectProperty.set(PrescriptionStatus.COLLECTED);
                    case NOT_IN_RECIPE -> simpleObjectProperty.set(PrescriptionStatus.NOT_THROUGH_RECIP_E);
                    case EXPIRED -> simpleObjectProperty.set(PrescriptionStatus.EXPIRED);
                    case REVOKED -> simpleObjectProperty.set(PrescriptionStatus.REVOKED);
                    // Any status outside the five known ones fails here, with its literal in the
                    // message.
                    default ->
                            throw new IllegalArgumentException("Unknown recipe status [%s]".formatted(p.getValue().getRecipeStatus().getLiteral()));
                }

                return simpleObjectProperty;
            });

            final PercentageTableColumn<FXPrescription, String> nameColumn = new PercentageTableColumn<>();
            nameColumn.setText("");
            nameColumn.setCellValueFactory(p -> p.getValue().freeTextContentProperty());
            nameColumn.setCellFactory(nameCellFactory);
            nameColumn.setPercentWidth(35d);
            nameColumn.setMinWidth(PIXELS_50);


            // The date and author headers are translated; the status and name headers stay blank.
            final PercentageTableColumn<FXPrescription, Date> dateColumn = I18N(new PercentageTableColumn(), "Medication.prescriptions.table.date", languageProperty());
            dateColumn.setCellValueFactory(p -> p.getValue().actionDateProperty());
            dateColumn.setCellFactory(dateCellFactory);
            dateColumn.setPercentWidth(15d);
            dateColumn.setMinWidth(PIXELS_70);
            // Sets the direction this column sorts in when the table is sorted by it.
            dateColumn.setSortType(TableColumn.SortType.DESCENDING);

            final PercentageTableColumn<FXPrescription, String> authorColumn = I18N(new PercentageTableColumn(), "Medication.prescriptions.table.Author", languageProperty());
            authorColumn.setCellFactory(authorCellFactory);
            authorColumn.setPercentWidth(15d);
            authorColumn.setMinWidth(PIXELS_50);
            // Internal authors show their triagram; an author that is missing or external shows
            // the fixed text EXT.
            authorColumn.setCellValueFactory(p -> p.getValue().getOriginalAuthor() != null && p.getValue().getOriginalAuthor().getType() != UserType.EXTERNAL ? p.getValue().getOriginalAuthor().triagramProperty() : new SimpleStringProperty("EXT"));

            final PercentageTableView<FXPrescription> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(
                    statusColumn,
                    nameColumn,
                    dateColumn,
                    authorColumn
            ));
            // The placeholder shows when the table has no rows, translated like the rest of the
            // view.
            tableView.setPlaceholder(I18N(new Label(), "application.table.empty.message", languageProperty()));

            // Double-click editing is wired only when the user has update access at the time the
            // table is built; otherwise rows use the default row factory.
            if (accessManager.hasAccess(getUpdateAccessAttributes())) {
                tableView.setRowFactory(view -> new TableRowBase<>() {
                    @Override
                    protected void updateNonEmpty(final FXPrescription prescription) {
                        setOnMouseClicked(mouseEvent -> {
                            // Only a double or higher primary click on a filled row fires onEdit.
                            if (prescription != null && mouseEvent.getButton().equals(MouseButton.PRIMARY) && (mouseEvent.getClickCount() >= 2)) {
                                listeners.forEach(PrescriptionOverviewListener::onEdit);
                            }
                        });
                    }
                });
            }

            // Multiple selection lets the context menu act on several prescriptions at once, for
            // example to delete them.
            tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            // The unread prescription is reported as read when the selection moves away from it,
            // not when it is selected.
            tableView.getSelectionModel().selectedItemProperty().addListener((observable, oldPrescription, newPrescription) -> {
                if (oldPrescription != null && oldPrescription.getFeedbackUnread()) {
                    listeners.forEach(l -> l.onRead(oldPrescription));
                }
            });

            // Reacts to any change in the selected indices; with an empty selection the buttons
            // and context menu keep their previous state.
            tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
                final List<FXPrescription> prescriptions = tableView.getSelectionModel().getSelectedItems();
                if (CollectionUtils.isNotEmpty(prescriptions)) {
                    // Two or more selected rows disable the details pane actions that work on one
                    // prescription: print, download, notification and edit.
                    final boolean isMultiSelect = prescriptions.size() != 1;

                    getPrescriptionDetailsPane().getPrintControl().setDisableAction(isMultiSelect);
                    getPrescriptionDetailsPane().getDownloadKmehrButton().setDisable(isMultiSelect);
                    getPrescriptionDetailsPane().getNotificationButton().setDisable(isMultiSelect);
                    getPrescriptionDetailsPane().getEditButton().setDisable(isMultiSelect);

                    // A new context menu is built for every selection change, so its actions and
                    // visibility always match the selection it was built for.
                    tableView.setContextMenu(buildContextMenu(prescriptions));
                }
            });

            // The paginated wrapper calls back when it wants another page and forwards that to the
            // listeners; the two keys translate its loading and end-of-data messages.
            prescriptionsTable = I18N(new PaginatedTableView<>(tableView, (v) -> {
                listeners.forEach(PrescriptionOverviewListener::onRequestMoreData);
                return null;
            }), "application.message.loading", "contact.journal.endofsearchdata", languageProperty());
        }
        return prescriptionsTable;
    }

    protected FXPrescriptionOverviewDetailsPane getPrescriptionDetailsPane() {
        if (detailsPane == null) {
            // The details pane reports its actions back through this view, which forwards them to
            // the listeners.
            final FXPrescriptionOverviewDetailsPane detailsPane = new FXPrescriptionOverviewDetailsPane(context, numberTranslationService);
            detailsPane.addListener(this);

            // Binds the pane to the patient already set, covering the case where setPatient ran
            // before the pane existed.
            bindPrescriptionPanePatientProperties(detailsPane, getPatient());
            this.detailsPane = detailsPane;
        }
        return detailsPane;
    }

    protected Long getSelectedPrescriptionOrigId() {
        return selectedPrescriptionOrigId;
    }

    protected void setSelectedPrescriptionOrigId(final Long selectedPrescriptionOrigId) {
        this.selectedPrescriptionOrigId = selectedPrescriptionOrigId;
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    protected LoadingMask getLoadingMask() {
        // Created on first use, so disable or done can be called before init has added the mask to
        // the view.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private ContextMenu buildContextMenu(final List<FXPrescription> prescriptions) {
        final ContextMenu actionMenu = new ContextMenu();

        final MenuItem printMenuItem = I18N(new MenuItem(), "Medication.prescriptions.rightclickmenu.print", languageProperty());
        printMenuItem.setGraphic(FXTools.getLabel("emr-icon-print"));
        // Print and PDF act on the first prescription of the selection the menu was built with.
        printMenuItem.setOnAction(event -> listeners.forEach(l -> l.onPrintPrescription(prescriptions.get(0))));

        final MenuItem pdfMenuItem = I18N(new MenuItem(), "Medication.prescriptions.rightclickmenu.pdf", languageProperty());
        pdfMenuItem.setGraphic(FXTools.buildPDFGraphic());
        pdfMenuItem.setOnAction(event -> listeners.forEach(l -> l.onPdfClicked(prescriptions.get(0))));

        final MenuItem notificationMenuItem = I18N(new MenuItem(), "Medication.prescriptions.rightclickmenu.sendnotification", languageProperty());
        notificationMenuItem.setGraphic(FXTools.getLabel("ui-icon-mail"));
        notificationMenuItem.setOnAction(event -> listeners.forEach(PrescriptionOverviewListener::onNotification));
        // The notification item is visible only when every prescription in the selection is
        // NOT_COLLECTED; one other status, or a null entry, hides it.
        notificationMenuItem.setVisible(prescriptions.stream().filter(p -> p != null && PrescriptionStatusType.NOT_COLLECTED.equals(p.getRecipeStatus())).count() == prescriptions.size());

        final MenuItem editMenuItem = I18N(new MenuItem(), "Medication.prescriptions.rightclickmenu.edit", languageProperty());
        editMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
        editMenuItem.setOnAction(event -> listeners.forEach(PrescriptionOverviewListener::onEdit));

        final MenuItem deleteMenuItem = I18N(new MenuItem(), "Medication.prescriptions.rightclickmenu.delete", languageProperty());
        deleteMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
        deleteMenuItem.setOnAction(event -> listeners.forEach(PrescriptionOverviewListener::onDelete));

        // The view manager disables edit and delete according to the update and delete access
        // attributes.
        viewManager.applyAccessAttributes(editMenuItem, getUpdateAccessAttributes(), ViewAccessAction.DISABLE);
        viewManager.applyAccessAttributes(deleteMenuItem, getDeleteAccessAttributes(), ViewAccessAction.DISABLE);

        actionMenu.getItems().addAll(printMenuItem, pdfMenuItem, notificationMenuItem, editMenuItem, deleteMenuItem);
        // Each time the menu opens, print, PDF, notification and edit are disabled for a multi-row
        // selection, while delete stays available for it.
        actionMenu.setOnShowing(windowEvent -> {
            final boolean isMultiSelect = prescriptions.size() != 1;
            printMenuItem.setDisable(isMultiSelect);
            pdfMenuItem.setDisable(isMultiSelect);
            notificationMenuItem.setDisable(isMultiSelect);
            editMenuItem.setDisable(isMultiSelect);
        });

        return actionMenu;
    }

    /**
     * Lays out the five legend buttons in a grid of three columns, aligned left, centre and right,
     * and two rows, capped at 340 by 50 pixels.
     */
    private Node buildLegendBox() {
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHgrow(Priority.ALWAYS);
        columnConstraints1.setHalignment(HPos.LEFT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHgrow(Priority.ALWAYS);
        columnConstraints2.setHalignment(HPos.CENTER);
        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setHgrow(Priority.ALWAYS);
        columnConstraints3.setHalignment(HPos.RIGHT);

        final var rowConstraints1 = new RowConstraints();
        rowConstraints1.setValignment(VPos.CENTER);
        final var rowConstraints2 = new RowConstraints();
        rowConstraints2.setValignment(VPos.CENTER);

        final GridPane legendBox = new GridPane();
        legendBox.setPrefWidth(PIXELS_340);
        legendBox.setPrefHeight(PIXELS_50);
        legendBox.setMaxHeight(PIXELS_50);
        legendBox.setMaxWidth(PIXELS_340);
        legendBox.setGridLinesVisible(false);
        legendBox.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
        legendBox.getRowConstraints().addAll(rowConstraints1, rowConstraints2);
        legendBox.getStyleClass().add("legend-box");
        legendBox.setPadding(new Insets(0.0, PIXELS_10, 0, 0));

        // The first row holds not collected and collected; the second holds revoked, expired and
        // not on recipe.
        legendBox.add(getToggleButtonNotCollected(), 0, 0);
        legendBox.add(getToggleButtonCollected(), 1, 0);

        legendBox.add(getToggleButtonRevoked(), 0, 1);
        legendBox.add(getToggleButtonExpired(), 1, 1);
        legendBox.add(getToggleButtonNotOnRecipe(), 2, 1);

        // Sets the table padding to the full legend height; the filter box listener writes the
        // same setting, and whichever fires last wins.
        legendBox.heightProperty().addListener((observable, oldValue, newValue) -> getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));

        return legendBox;
    }

    private FilterComboBox<FXUser> getAuthorFilterComboBox() {
        if (authorFilterComboBox == null) {
            // Turns users into display texts for the author filter and parses such texts back to
            // users, so both directions must follow the same formats.
            final StringConverter<FXUser> authorStringConverter = new StringConverter<>() {
                @Override
                public String toString(final FXUser fxUser) {
                    if (fxUser == null) {
                        return null;
                    }

                    final FXPerson person = fxUser.getPerson();

                    // The logged-in user is matched by id and shown with the translated myself
                    // text instead of a name.
                    if (Objects.equals(fxUser.getId(), context.getMainLocalContext().getUser().getId())) {
                        //authenticated user
                        return I18NUtility.getMessageForLanguage("medication.prescriptions.overview.dropdown.authors.myself", getLanguage()).formatted();
                    }

                    if (fxUser.getType() == UserType.EXTERNAL) {
                        //external users without a known name are shown by their NIHII number
                        if ("unknown".equals(person.getFirstName()) && "unknown".equals(person.getLastName())) {
                            // Produces the text NIHII followed by the translated eHealth quality
                            // in parentheses, which fromString recognises by checking its first
                            // word.
                            return "%s (%s)".formatted(person.getNihii(), I18NUtility.getMessageForLanguage(EhealthQualityName.forName(fxUser.getEhealthQualityType()), getLanguage()));
                        }

                        // Produces first name, last name and translated quality in parentheses,
                        // which fromString parses from its last word.
                        return "%s %s (%s)".formatted(person.getFirstName(), person.getLastName(), I18NUtility.getMessageForLanguage(EhealthQualityName.forName(fxUser.getEhealthQualityType()), getLanguage()));
                    }

                    // Internal users are shown by their display name, which the last branch of
                    // fromString compares against.
                    return person.getDisplayName();
                }

                @Override
                public FXUser fromString(final String displayName) {
                    // The myself text is compared ignoring case and maps back to the logged-in
                    // user.
                    if (displayName.equalsIgnoreCase(I18NUtility.getMessageForLanguage("medication.prescriptions.overview.dropdown.authors.myself", getLanguage()).formatted())) {
                        return context.getMainLocalContext().getUser();
                    } else if (StringUtils.isNotBlank(displayName) && displayName.contains("(") && displayName.contains(")")) {
                        // Only texts with both parentheses reach this branch; they are split on
                        // single spaces.
                        final String[] displayNameSplitted = displayName.split(" ");
                        // If the first word is a valid NIHII, the author with that NIHII is
                        // returned, or null if none has it.
                        final String potentialNihii = displayNameSplitted[0];
                        if (NIHIIValidator.isValid(potentialNihii)) {
                            return getAuthors().stream()
                                    .filter(author -> StringUtils.equals(author.getPerson().getNihii(), potentialNihii))
                                    .findFirst()
                                    .orElse(null);
                        }

                        // A name form needs at least a first name, a last name and the quality, so
                        // fewer than three words give null.
                        if (displayNameSplitted.length < 3) {
                            return null;
                        }
                        // For a text of the form first, last, then the quality in parentheses,
                        // this joins every word but the last into the name to compare, and the
                        // last word without its parentheses becomes the quality.
                        final String firstNameLastNameConcat = Arrays.stream(Arrays.copyOf(displayNameSplitted, displayNameSplitted.length - 1)).collect(Collectors.joining(" "));
                        // The quality is the translated text, so it is compared against each
                        // author's quality translated into the current language.
                        final String ehealthQualityType = displayNameSplitted[displayNameSplitted.length - 1].replaceAll("[()]", "");

                        return getAuthors().stream()
                                .filter(author -> "%s %s".formatted(author.getPerson().getFirstName(), author.getPerson().getLastName()).equalsIgnoreCase(firstNameLastNameConcat))
                                .filter(author -> I18NUtility.getMessageForLanguage(EhealthQualityName.forName(author.getEhealthQualityType()), getLanguage()).equalsIgnoreCase(ehealthQualityType))
                                .findFirst()
                                .orElse(null);
                    } else {
                        // Any other text is matched ignoring case against each author's display
                        // name; no match gives null.
                        return getAuthors().stream()
                                .filter(author -> author.getPerson().getDisplayName().equalsIgnoreCase(displayName))
                                .findFirst().orElse(null);
                    }
                }
            };

            // The combo box is labelled through the prescriber key, and its select-all text
            // follows the language property.
            final FilterComboBox<FXUser> filterComboBox = I18N(new FilterComboBox<>(authorStringConverter), "prescription.proof.print.prescriber", languageProperty());
            filterComboBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.filter.contacttype.selectall", languageProperty()));
            filterComboBox.setMinWidth(PIXELS_180);
            filterComboBox.setMaxWidth(PIXELS_180);
            // Every change to the selected authors is reported to the listeners.
            filterComboBox.getSelectedItems().addListener(receiverFilterChangeListener);

            authorFilterComboBox = filterComboBox;
        }
        return authorFilterComboBox;
    }

    private ListChangeListener<FXUser> getReceiverFilterChangeListener() {
        // Reports the combo box's whole current selection, not just the items added or removed.
        return change -> {
            // Moves to the first change before the change is inspected.
            change.next();
            if (change.getList() != null) {
                // Null entries are dropped, so listeners receive a list of selected authors
                // without nulls, which may be empty.
                listeners.forEach(l -> l.onPrescriptionAuthorSelectionChanged(change.getList()
                        .stream()
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList())));
            }

        };
    }

    /**
     * Each legend button is created once by its getter and reused, so the legend grid and
     * setSelectedStatus work with the same instance.
     */
    private ToggleButton getToggleButtonCollected() {
        if (toggleButtonCollected == null) {
            toggleButtonCollected = buildLegend(PrescriptionStatus.COLLECTED);
        }

        return toggleButtonCollected;
    }

    private ToggleButton getToggleButtonNotCollected() {
        if (toggleButtonNotCollected == null) {
            toggleButtonNotCollected = buildLegend(PrescriptionStatus.NOT_COLLECTED);
        }

        return toggleButtonNotCollected;
    }

    private ToggleButton getToggleButtonNotOnRecipe() {
        if (toggleButtonNotOnRecipe == null) {
            toggleButtonNotOnRecipe = buildLegend(PrescriptionStatus.NOT_THROUGH_RECIP_E);
        }

        return toggleButtonNotOnRecipe;
    }

    private ToggleButton getToggleButtonRevoked() {
        if (toggleButtonRevoked == null) {
            toggleButtonRevoked = buildLegend(PrescriptionStatus.REVOKED);
        }

        return toggleButtonRevoked;
    }

    private ToggleButton getToggleButtonExpired() {
        if (toggleButtonExpired == null) {
            toggleButtonExpired = buildLegend(PrescriptionStatus.EXPIRED);
        }

        return toggleButtonExpired;
    }


    /**
     * Builds a legend toggle with a coloured circle, translated text and tooltip, and membership
     * in the shared toggle group.
     */
    private ToggleButton buildLegend(final PrescriptionStatus status) {
        final Circle circle = new Circle();
        circle.setRadius(PIXELS_6);
        circle.setFill(status.getColor());
        circle.getStyleClass().add(status.getSelectedStyleClass());
        circle.setStroke(status.getBorderColor());

        final ToggleButton toggleButton = I18N(new ToggleButton(), status.getTextKey(), languageProperty());
        toggleButton.getStyleClass().add("graphic-toggle-button");
        // The shared group makes selecting one legend button deselect any other.
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);
        toggleButton.setGraphic(circle);
        toggleButton.setTooltip(I18N(new Tooltip(), status.getTooltipKey(), languageProperty()));
        // Sends the button's status together with its new selected state, so clicking a selected
        // button again reports false.
        toggleButton.setOnAction(event -> listeners.forEach(l -> l.onPrescriptionStatusChange(status, toggleButton.isSelected())));

        return toggleButton;
    }

    /**
     * The switch expression has no default, so it must cover every PrescriptionStatusType
     * constant; a new constant needs a case here.
     */
    private ToggleButton getToggleButton(final PrescriptionStatusType statusType) {
        return switch (statusType) {
            case NOT_COLLECTED -> getToggleButtonNotCollected();
            case COLLECTED -> getToggleButtonCollected();
            case NOT_IN_RECIPE -> getToggleButtonNotOnRecipe();
            case EXPIRED -> getToggleButtonExpired();
            case REVOKED -> getToggleButtonRevoked();
        };
    }

    private String buildAuthorToolTip(final FXPrescription prescription) {
        String toolTipText = "";
        // With an original author the tooltip comes from the author helper, which also receives
        // the assistant; with neither author nor assistant it shows the external author text; with
        // only an assistant it stays empty.
        if (prescription.getOriginalAuthor() != null) {
            toolTipText = getTooltipTextForAuthor(prescription.getOriginalAuthor(), prescription.getAssistant());
        } else if (prescription.getAssistant() == null && prescription.getOriginalAuthor() == null) {
            toolTipText = I18NUtility.getMessageForLanguage("Medical.medication.overview.externalauthor", getLanguage());
        }

        return toolTipText;
    }

    /**
     * Does nothing unless both the pane and the patient are present, which matches when the bind
     * method actually bound something.
     */
    private void unbindPrescriptionPanePatientProperties(final FXPrescriptionOverviewDetailsPane prescriptionPane, final FXPatient patient) {
        if (prescriptionPane != null && patient != null) {
            prescriptionPane.healthApproachesProperty().unbind();
            prescriptionPane.setHealthApproaches(null);
            prescriptionPane.episodesProperty().unbind();
            prescriptionPane.setEpisodes(null);
        }
    }

    /**
     * Binds the pane's episodes and health approaches to the patient context looked up for this
     * patient.
     */
    private void bindPrescriptionPanePatientProperties(final FXPrescriptionOverviewDetailsPane prescriptionPane, final FXPatient patient) {
        if (prescriptionPane != null && patient != null) {
            final Context.PatientContext patientContext = context.getPatientContext(patient);
            prescriptionPane.episodesProperty().bind(patientContext.episodesProperty());
            prescriptionPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

    private Label getPrescriptionSyncLineOne() {
        if (prescriptionSyncLineOne == null) {
            prescriptionSyncLineOne = new Label();
        }
        return prescriptionSyncLineOne;
    }

    private void setPrescriptionSyncLineOne(final Label prescriptionSyncLineOne) {
        this.prescriptionSyncLineOne = prescriptionSyncLineOne;
    }

    private Label getPrescriptionSyncLineTwo() {
        if (prescriptionSyncLineTwo == null) {
            final Label prescriptionSyncLineTwo = I18N(new Label(), "medication.prescriptions.overview.sync.line.two.hidden.prescriptions", languageProperty());
            // Binding managed to visible makes a hidden label take no space, so the remaining sync
            // lines close up.
            prescriptionSyncLineTwo.managedProperty().bind(prescriptionSyncLineTwo.visibleProperty());
            prescriptionSyncLineTwo.visibleProperty().bind(hiddenPrescriptions);

            this.prescriptionSyncLineTwo = prescriptionSyncLineTwo;
        }
        return prescriptionSyncLineTwo;
    }

    private void setPrescriptionSyncLineTwo(final Label prescriptionSyncLineTwo) {
        this.prescriptionSyncLineTwo = prescriptionSyncLineTwo;
    }

    private Label getPrescriptionSyncLineThree() {
        if (prescriptionSyncLineThree == null) {
            final Label prescriptionSyncLineThree = I18N(new Label(), "medication.prescriptions.overview.sync.line.two.failed", languageProperty());
            prescriptionSyncLineThree.managedProperty().bind(prescriptionSyncLineThree.visibleProperty());
            // Visible only while the sync status is ERROR, through the syncError property.
            prescriptionSyncLineThree.visibleProperty().bind(syncError);

            this.prescriptionSyncLineThree = prescriptionSyncLineThree;
        }
        return prescriptionSyncLineThree;
    }

    private void setPrescriptionSyncLineThree(final Label prescriptionSyncLineThree) {
        this.prescriptionSyncLineThree = prescriptionSyncLineThree;
    }

    /**
     * These accessors wrap the sync properties, so unbinding and resetting in
     * setPrescriptionSyncInfo can treat them all in the same way.
     */
    private SyncState getSyncState() {
        return syncState.get();
    }

    private void setSyncState(final SyncState syncState) {
        this.syncState.set(syncState);
    }

    private ObjectProperty<SyncState> syncStateProperty() {
        return syncState;
    }

    private Date getSyncDate() {
        return syncDate.get();
    }

    private void setSyncDate(final Date syncDate) {
        this.syncDate.set(syncDate);
    }

    private ObjectProperty<Date> syncDateProperty() {
        return syncDate;
    }

    private Date getSyncModificationDate() {
        return syncModificationDate.get();
    }

    private void setSyncModificationDate(final Date syncModificationDate) {
        this.syncModificationDate.set(syncModificationDate);
    }

    private ObjectProperty<Date> syncModificationDateProperty() {
        return syncModificationDate;
    }

    private boolean isSyncError() {
        return syncError.get();
    }

    private void setSyncError(final boolean syncError) {
        this.syncError.set(syncError);
    }

    private BooleanProperty syncErrorProperty() {
        return syncError;
    }

    private boolean isHiddenPrescriptions() {
        return hiddenPrescriptions.get();
    }

    private void setHiddenPrescriptions(final boolean hiddenPrescriptions) {
        this.hiddenPrescriptions.set(hiddenPrescriptions);
    }

    private BooleanProperty hiddenPrescriptionsProperty() {
        return hiddenPrescriptions;
    }
}
