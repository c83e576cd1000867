/*
 * Shows a list of medication entries as a two-level tree table, with treatments at the top level
 * and their entries underneath, and shows the details of the selected entry in a scrollable form
 * below the tree. setModel groups and sorts the entries and fills the tree, then selects its first
 * row. The tree's selection listener calls setSelectedMedicationEntry, which unbinds the previous
 * entry and binds every detail label, row visibility and action button to the new entry. All text
 * comes from languageProperty, which must be set before an entry is selected because several
 * labels read the language only when they are bound.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXMedicationOverviewDetails extends BorderPane {

    /**
     * Current display language. It is read by every cell factory and binding in this class and
     * passed to I18NControlDecorator for the static captions.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<Language>();
    private final Label titleLabel = new Label();
    private final Tooltip titleLabelToolTip = new Tooltip();
    private final Tooltip repeatDisabledTooltip = I18NControlDecorator
            .I18N(new Tooltip(), "Medication.details.repeat.disabledComplexPosology", languageProperty);
    private final Label posologyDetailsLabel = new Label();
    private final Label newPrescriptionDateLabel = new Label();
    private final Label startDateLabel = new Label();
    private final Label endDateLabel = new Label();
    private final Label packagesLabel = new Label();
    private final Label magistralContentLabel = new Label();
    private final Label freeTextMedicationLabel = new Label();
    private final Label patientInfoLabel = new Label();
    private final Label administrationRouteLabel = new Label();
    private final Label indicationLabel = new Label();
    private final Label startConditionLabel = new Label();
    private final Label endConditionLabel = new Label();
    private final Label statusLabel = new Label();
    private final Label stopReasonLabel = new Label();
    private final Label ownerLabel = new Label();
    private final Label authorLabel = new Label();
    private final Label assistantLabel = new Label();
    private final Label reimbursementLabel = new Label();
    private final VBox linksLayout = new VBox();
    /**
     * Hidden root of the tree. setModel refills its children with one item per treatment, and each
     * treatment item holds one item per entry.
     */
    private final TreeItem<FXAbstractEntity> rootItem;
    /**
     * Episodes handed to FXApplicationUtility when the linked health approach boxes are built.
     * They are read only when an entry is bound, so a change made later shows only after the next
     * selection.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");

    /**
     * Pool in which updateLinkCECAContainer looks up the health approaches of the selected entry's
     * sub-contacts. It must be set before an entry is selected, or the links row stays empty.
     */
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");

    private final Context context;

    /**
     * Read-only mirror of the entry's repeat-medication flag. bindMedicationEntryProperties binds
     * it and disables it, and unbindProperties resets it to unchecked.
     */
    private final CheckBox repeatMedicationCheckbox = new CheckBox();
    private TransparentButton bcfiInformationButton;
    private TreeTableView<FXAbstractEntity> medicationEntryTreeTableView;
    private Label confidentialityIcon;
    private Button editButton;
    private Button deleteButton;
    private Button stopButton;
    private Button repeatButton;
    private HBox repeatButtonWrapper;

    private GridPane posologyRow;
    private GridPane newPrescriptionDateRow;
    private GridPane startDateRow;
    private GridPane endDateRow;
    private GridPane packagesRow;
    private GridPane magistralContentRow;
    private GridPane freeTextMedicationRow;
    private GridPane patientInfoRow;
    private GridPane administrationRouteRow;
    private GridPane indicationRow;
    private GridPane startConditionRow;
    private GridPane endConditionRow;
    private GridPane statusRow;
    private GridPane stopReasonRow;
    private GridPane ownerRow;
    private GridPane authorRow;
    private GridPane assistantRow;
    private GridPane reimbursementRow;
    private GridPane linksRow;
    private GridPane repeatMedicationRow;

    private LoadingMask loadingMask;
    /**
     * Last list passed to setModel, kept as given. The tree is built from it once and is not
     * updated when the list changes.
     */
    private List<FXMedicationEntry> model;
    /**
     * Entry whose properties the detail labels are currently bound to, or null when nothing is
     * shown. It is changed only through setSelectedMedicationEntry so that unbinding always
     * happens before rebinding.
     */
    private FXMedicationEntry selectedMedicationEntry;

    @Inject
    public FXMedicationOverviewDetails(final Context context) {
        this.context = context;
        getStyleClass().add("overview-details-contentspane");
        // The root item must exist before buildMedicationDetailsPane runs, because that method
        // creates the tree table around it.
        rootItem = new TreeItem<>(null);
        rootItem.setExpanded(true);
        buildMedicationDetailsPane();
    }

    /**
     * Disables the whole pane and shows the mask. Each call should be matched by a call to done,
     * which reverses both steps.
     */
    public void showLoadingMask() {
        setDisabled(true);
        getLoadingMask().showMask();
    }

    public void done() {
        setDisabled(false);
        getLoadingMask().hideMask();
    }

    /**
     * Creates the mask lazily and returns the same instance afterwards. Adding it to a scene is
     * left to the caller.
     */
    public LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    public List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        // FXCollections.observableList wraps the given list without copying it. A null argument
        // clears the property instead of storing an empty list.
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches.get();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Same wrapping rule as setEpisodes: the list is wrapped, not copied, and null clears the
        // property.
        this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return healthApproaches;
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    public void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    protected List<FXMedicationEntry> getModel() {
        return model;
    }

    /**
     * Rebuilds the tree from scratch. The previous children are always removed, and a null or
     * empty list leaves the tree without rows. With entries present, the first treatment is
     * expanded and the first row is selected, which drives the details pane through the selection
     * listener.
     */
    public void setModel(final List<FXMedicationEntry> medicationEntries) {
        model = medicationEntries;
        rootItem.getChildren().clear();

        if (CollectionUtils.isNotEmpty(medicationEntries)) {
            // Entries are sorted by StatusType value in ascending order, with a null status
            // sorting last through Integer.MAX_VALUE. Ties are broken by action date, newest
            // first, with null dates last. Example: A has status value 1, B has status value 1 and
            // a later date, and C has no status; the order is B, A, C.
            final Comparator<FXMedicationEntry> entryComparator = Comparator.comparingInt((FXMedicationEntry entry) -> {
                final StatusType status = entry.getStatus();
                return status != null ? status.getValue() : Integer.MAX_VALUE;
            })
                    .thenComparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.reverseOrder()));

            // LinkedHashMap keeps the treatments in the order their first entry appears in the
            // input. Entries are grouped by the treatment's map-key equality. A null treatment
            // also becomes a group, and its tree item shows no text.
            final Map<FXMedicationTreatment, List<FXMedicationEntry>> treatmentEntriesMap = new LinkedHashMap<>();
            for (final FXMedicationEntry medicationEntry : medicationEntries) {
                treatmentEntriesMap.computeIfAbsent(medicationEntry.getMedicationTreatment(), k -> new ArrayList<>()).add(medicationEntry);
            }

            for (final Map.Entry<FXMedicationTreatment, List<FXMedicationEntry>> e : treatmentEntriesMap.entrySet()) {
                final TreeItem<FXAbstractEntity> treatmentItem = new TreeItem<>(e.getKey());
                // Only the entries inside each treatment are sorted. The treatments themselves
                // keep their first-seen order.
                e.getValue().stream().sorted(entryComparator).forEach(entry -> treatmentItem.getChildren().add(new TreeItem<>(entry)));
                rootItem.getChildren().add(treatmentItem);
            }

            // Safe because this branch only runs when at least one entry, and therefore at least
            // one treatment group, exists.
            rootItem.getChildren().get(0).setExpanded(true);
            // With the root hidden, the first row is the first treatment. The selection listener
            // turns that into its first sorted child entry.
            getMedicationEntryTreeView().getSelectionModel().selectFirst();
        }
    }

    /**
     * Builds the tree table once and caches it. It has three columns (description, period and
     * author), a hidden header, and a selection listener that feeds setSelectedMedicationEntry.
     */
    protected TreeTableView<FXAbstractEntity> getMedicationEntryTreeView() {
        if (medicationEntryTreeTableView == null) {
            final TreeTableColumn<FXAbstractEntity, String> textColumn = new TreeTableColumn<>();
            // Treatment rows show a fixed localized caption. Entry rows show the displayText value
            // from FXMedicationUtility.buildTextsFromPosology. Any other value, including the null
            // root, gives no cell text. The language is read when a cell asks for its value.
            textColumn.setCellValueFactory(cellData -> {
                final FXAbstractEntity entity;
                if (cellData.getValue().getValue() == null) {
                    return null;
                } else
                    entity = cellData.getValue().getValue();
                if (entity instanceof FXMedicationTreatment) {
                    return new ReadOnlyStringWrapper(I18NUtility.getMessageForLanguage("medication.overview.activeperiod", getLanguage()));
                }
                if (entity instanceof FXMedicationEntry) {
                    final FXMedicationEntry entry = (FXMedicationEntry) entity;
                    final Map<String, String> posologyTexts = FXMedicationUtility.buildTextsFromPosology(entry, getLanguage());
                    return new ReadOnlyStringWrapper(posologyTexts.get("displayText"));
                }
                return null;
            });

            textColumn.setPrefWidth(FXTools.scaleEmsToScreen(20));

            final TreeTableColumn<FXAbstractEntity, String> periodColom = new TreeTableColumn<>();

            // Period text is formatted as "start - end". Null items and any other entity type give
            // no text.
            periodColom.setCellValueFactory(cellData -> {
                if (cellData.getValue().getValue() == null) {
                    return null;
                }
                final FXAbstractEntity entity = cellData.getValue().getValue();
                String period;
                if (entity instanceof FXMedicationTreatment) {
                    final FXMedicationTreatment medicationTreatment = (FXMedicationTreatment) entity;
                    // Treatment dates are formatted without a date mask, while entry dates below
                    // use their own masks.
                    period = DateTimeUtils.toEuropeanDate(medicationTreatment.getStartDate(), null) + " - " + DateTimeUtils
                            .toEuropeanDate(medicationTreatment.getEndDate(), null);
                    return new ReadOnlyStringWrapper(period);
                }
                if (entity instanceof FXMedicationEntry) {
                    final FXMedicationEntry medicationEntry = (FXMedicationEntry) entity;
                    // An entry's period runs from its action date to its end date, each formatted
                    // with the matching mask.
                    period = DateTimeUtils
                            .toEuropeanDate(medicationEntry.getActionDate(), medicationEntry.getActionDateMask()) + " - " +
                            DateTimeUtils
                                    .toEuropeanDate(medicationEntry.getEndDate(), medicationEntry.getEndDateMask());
                    return new ReadOnlyStringWrapper(period);
                }
                return null;
            });

            periodColom.setPrefWidth(FXTools.scaleEmsToScreen(12));

            final TreeTableColumn<FXAbstractEntity, String> authorColom = new TreeTableColumn<>();

            // Only entry rows get an author cell, with the short text from getAuthorText.
            // Treatment rows stay blank.
            authorColom.setCellValueFactory(cellData -> {
                if (cellData.getValue().getValue() == null) {
                    return null;
                }
                final FXAbstractEntity abstractEntity = cellData.getValue().getValue();
                if (abstractEntity instanceof FXMedicationEntry) {
                    final FXMedicationEntry entry = (FXMedicationEntry) abstractEntity;
                    return new ReadOnlyStringWrapper(getAuthorText(entry.getAuthor()));
                }
                return null;
            });

            authorColom.setPrefWidth(FXTools.scaleEmsToScreen(5));

            final TreeTableView<FXAbstractEntity> treeTableView = new TreeTableView<>(rootItem);
            treeTableView.getColumns().addAll(Arrays.asList(textColumn, periodColom, authorColom));
            treeTableView.setPlaceholder(
                    I18NControlDecorator.I18N(new Label(), "application.table.empty.message", languageProperty()));
            // The root only groups the treatments, so hiding it makes the treatments the top
            // visible rows.
            treeTableView.setShowRoot(false);
            // Maps any selected row to an entry. Entry rows are used directly, treatment rows fall
            // back to their first child, and a cleared selection unbinds the details. A treatment
            // with no children leaves the current details unchanged.
            treeTableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<FXAbstractEntity>>() {
                @Override
                public void changed(final ObservableValue<? extends TreeItem<FXAbstractEntity>> observable,
                        final TreeItem<FXAbstractEntity> oldValue,
                        final TreeItem<FXAbstractEntity> newValue) {
                    if (newValue != null && newValue.getValue() instanceof FXMedicationEntry) {
                        setSelectedMedicationEntry((FXMedicationEntry) newValue.getValue());
                    } else if (newValue != null && newValue.getValue() instanceof FXMedicationTreatment) {
                        if (!newValue.getChildren().isEmpty()) {
                            // The first child is the highest-ranked entry under entryComparator,
                            // so selecting a treatment shows its most relevant entry.
                            setSelectedMedicationEntry((FXMedicationEntry) newValue.getChildren().get(0).getValue());
                        }
                    } else {
                        setSelectedMedicationEntry(null);
                    }
                }
            });

            // Runs on every width change. It widens the description column so the three columns
            // fill the table, and hides the header row once the skin has created it.
            treeTableView.widthProperty().addListener(new ChangeListener<Number>() {
                private Pane header;

                @Override
                public void changed(final ObservableValue<? extends Number> observable, final Number oldValue,
                        final Number newValue) {
                    // The text column is resized only above 25 ems, giving it the width minus 18
                    // ems; the other two columns have preferred widths of 12 and 5 ems. Example:
                    // if 25 ems came to 250 px and 18 ems to 180 px, a 400 px wide table gives the
                    // text column 220 px.
                    if (newValue != null && newValue.doubleValue() > FXTools.scaleEmsToScreen(25)) {
                        textColumn.setPrefWidth(newValue.doubleValue() - FXTools.scaleEmsToScreen(18));
                    }
                    // Hide table header
                    if (header == null) {
                        // The header only exists once the skin is built, so the lookup may return
                        // null on early calls. It is repeated until found and then cached in the
                        // field.
                        header = (Pane) treeTableView.lookup("TableHeaderRow");
                    }
                    // Setting all heights to zero, making the header invisible and marking it
                    // unmanaged removes it from layout entirely. The isVisible check makes this
                    // run only once.
                    if (header != null && header.isVisible()) {
                        header.setMaxHeight(0);
                        header.setMinHeight(0);
                        header.setPrefHeight(0);
                        header.setVisible(false);
                        header.setManaged(false);
                    }
                }
            });
            treeTableView.getStyleClass().add("medicationTreeTableView");

            medicationEntryTreeTableView = treeTableView;
        }
        return medicationEntryTreeTableView;
    }

    /**
     * Created with an empty tooltip. FXApplicationUtility.updateConfidentialityIcon fills the icon
     * and tooltip for each selected entry.
     */
    protected Label getConfidentialityIcon() {
        if (confidentialityIcon == null) {
            final Label confidentialityIcon = new Label();
            confidentialityIcon.setTooltip(new Tooltip());
            this.confidentialityIcon = confidentialityIcon;
        }
        return confidentialityIcon;
    }

    /**
     * Hidden until updateMedicationDetailsHeader finds a CNK-coded medication. unbindProperties
     * hides it again.
     */
    protected Button getBcfiInformationButton() {
        if (bcfiInformationButton == null) {
            final TransparentButton button = new TransparentButton();
            button.getStyleClass().add("information-button");
            button.setTranslateY(FXConstants.PIXELS_10);
            button.setVisible(false);
            bcfiInformationButton = button;
        }
        return bcfiInformationButton;
    }

    /**
     * Lazily built action button with a localized tooltip. The class does not attach a click
     * handler here.
     */
    protected Button getEditButton() {
        if (editButton == null) {
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "Medication.details.edit", languageProperty());
            final Button editButton = new Button();
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.setTooltip(tooltip);
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            this.editButton = editButton;
        }
        return editButton;
    }

    /**
     * The id gives other code a stable lookup key. Its disabled state is bound per entry in
     * bindMedicationEntryProperties.
     */
    protected Button getDeleteButton() {
        if (deleteButton == null) {
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "Medication.details.delete", languageProperty());
            final Button deleteButton = new Button();
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setTooltip(tooltip);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setId("MEDICATION_DELETE_BUTTON");
            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    /**
     * Starts hidden, and nothing in this class makes it visible.
     */
    protected Button getStopButton() {
        if (stopButton == null) {
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "Medication.details.Stop", languageProperty());
            final Button stopButton = new Button();
            stopButton.getStyleClass().addAll("overview-action-button", "stop-button");
            stopButton.setVisible(false);
            stopButton.setTooltip(tooltip);
            stopButton.setPrefWidth(FXConstants.PIXELS_30);
            stopButton.setPrefHeight(FXConstants.PIXELS_30);
            this.stopButton = stopButton;
        }
        return stopButton;
    }

    /**
     * The repeat button sits in an HBox so the tooltip for unsupported posology can be installed
     * on the wrapper, because the button itself is disabled at that point.
     */
    protected HBox getRepeatButtonWrapper() {
        if (repeatButtonWrapper == null) {
            repeatButtonWrapper = new HBox(getRepeatButton());
        }
        return repeatButtonWrapper;
    }

    protected Button getRepeatButton() {
        if (repeatButton == null) {
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "Medication.details.repeat", languageProperty());
            final Button repeatButton = new Button();
            repeatButton.getStyleClass().addAll("overview-action-button", "repeat-button");
            repeatButton.setPrefWidth(FXConstants.PIXELS_30);
            repeatButton.setTooltip(tooltip);
            repeatButton.setPrefHeight(FXConstants.PIXELS_30);
            repeatButton.setId("MEDICATION_REPEAT");
            this.repeatButton = repeatButton;
        }
        return repeatButton;
    }

    protected FXMedicationEntry getSelectedMedicationEntry() {
        return this.selectedMedicationEntry;
    }

    /**
     * Unbinding comes first so the labels stop following the old entry before they are bound to
     * the new one. With null, the bottom action bar is hidden and the labels stay cleared.
     * getBottom relies on buildMedicationDetailsPane having run in the constructor.
     */
    protected void setSelectedMedicationEntry(final FXMedicationEntry medicationEntry) {
        if (this.selectedMedicationEntry != null) {
            unbindProperties();
        }
        this.selectedMedicationEntry = medicationEntry;
        if (medicationEntry != null) {
            bindMedicationEntryProperties(medicationEntry);
            bindMedicationProperties(medicationEntry.getMedication());
            getBottom().setVisible(true);
        } else {
            getBottom().setVisible(false);
        }
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    /**
     * Short author tag for the tree: "EXT" for external users, the triagram for normal users, and
     * an empty string for a null user, a null type or any other type.
     */
    private String getAuthorText(final FXUser user) {
        if (user != null && user.getType() != null) {
            switch (user.getType()) {
                case EXTERNAL:
                    return "EXT";
                case USER:
                    return user.getTriagram();
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Builds the layout in three parts. The top holds the title, the information button and the
     * confidentiality icon. The center holds the tree above the scrollable detail rows. The bottom
     * holds the action buttons, shown only while an entry is selected.
     */
    private void buildMedicationDetailsPane() {
        titleLabel.getStyleClass().add("module-title");
        posologyDetailsLabel.setWrapText(true);
        magistralContentLabel.setWrapText(true);
        freeTextMedicationLabel.setWrapText(true);
        patientInfoLabel.setWrapText(true);
        indicationLabel.setWrapText(true);
        startConditionLabel.setWrapText(true);
        endConditionLabel.setWrapText(true);
        reimbursementLabel.setWrapText(true);
        linksLayout.setSpacing(FXConstants.PIXELS_5);
        linksLayout.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));

        final BorderPane topBorderPane = new BorderPane();
        final HBox centerBox = new HBox(FXConstants.PIXELS_15, titleLabel, getBcfiInformationButton());
        centerBox.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, 0));
        topBorderPane.setCenter(centerBox);
        topBorderPane.setRight(getConfidentialityIcon());
        setTop(topBorderPane);

        final ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        scrollPane.setContent(buildDetailsLayout());
        scrollPane.setFitToWidth(true);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        final VBox centerVBox = new VBox();
        centerVBox.setSpacing(FXConstants.PIXELS_10);
        centerVBox.getChildren().addAll(getMedicationEntryTreeView(), scrollPane);
        centerVBox.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, 0));
        // Both the preferred and the minimum height are tied to half of the column height, so the
        // tree always takes at least the upper half and the detail rows scroll in the rest.
        getMedicationEntryTreeView().prefHeightProperty().bind(centerVBox.heightProperty().divide(2));
        getMedicationEntryTreeView().minHeightProperty().bind(centerVBox.heightProperty().divide(2));
        setCenter(centerVBox);

        final HBox detailsRightHBox = new HBox();
        detailsRightHBox.setSpacing(FXConstants.PIXELS_10);
        final List<Node> detailsRightHBoxChildren = new ArrayList<>();
        // Buttons appear right-aligned in this order: stop, repeat, edit, delete. Each one is
        // wrapped in a ClipContainer.
        detailsRightHBoxChildren.add(new ClipContainer(getStopButton()));
        detailsRightHBoxChildren.add(buildRepeatClipContainer());
        detailsRightHBoxChildren.add(new ClipContainer(getEditButton()));
        detailsRightHBoxChildren.add(new ClipContainer(getDeleteButton()));

        detailsRightHBox.getChildren().addAll(detailsRightHBoxChildren);

        final BorderPane borderPane = new BorderPane();
        borderPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        borderPane.setRight(detailsRightHBox);
        setBottom(borderPane);
    }

    /**
     * The repeat control is shown only while context.canAccessMedication() is true. That value is
     * recomputed whenever the on-behalf-of configuration changes.
     */
    private ClipContainer buildRepeatClipContainer() {
        final ClipContainer clipContainer = new ClipContainer(getRepeatButtonWrapper());
        // Tying managed to visible means that, once hidden, the repeat control leaves no gap
        // between the other buttons.
        clipContainer.managedProperty().bind(clipContainer.visibleProperty());
        clipContainer.visibleProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(context.onBehalfOfConfigurationProperty()));
            }

            @Override
            protected boolean computeValue() {
                return context.canAccessMedication();
            }
        });
        return clipContainer;
    }

    /**
     * One GridPane per detail, stacked vertically, so each row can be shown or hidden on its own.
     * Rows appear in the order added here.
     */
    private VBox buildDetailsLayout() {
        final VBox layout = new VBox();
        final ObservableList<Node> layoutChildren = layout.getChildren();

        layoutChildren.add(new ClipContainer(getPosologyRow()));
        layoutChildren.add(new ClipContainer(getNewPrescriptionDateRow()));
        layoutChildren.add(new ClipContainer(getStartDateRow()));
        layoutChildren.add(new ClipContainer(getEndDateRow()));
        layoutChildren.add(new ClipContainer(getPackagesRow()));
        layoutChildren.add(new ClipContainer(getMagistralContentRow()));
        layoutChildren.add(new ClipContainer(getFreeTextMedicationRow()));
        layoutChildren.add(new ClipContainer(getRepeatMedicationRow()));
        layoutChildren.add(new ClipContainer(getPatientInfoRow()));
        layoutChildren.add(new ClipContainer(getAdministrationRouteRow()));
        layoutChildren.add(new ClipContainer(getIndicationRow()));
        layoutChildren.add(new ClipContainer(getStartConditionRow()));
        layoutChildren.add(new ClipContainer(getEndConditionRow()));
        layoutChildren.add(new ClipContainer(getStatusRow()));
        layoutChildren.add(new ClipContainer(getStopReasonRow()));
        layoutChildren.add(new ClipContainer(getOwnerRow()));
        layoutChildren.add(new ClipContainer(getAuthorRow()));
        layoutChildren.add(new ClipContainer(getAssistantRow()));
        layoutChildren.add(new ClipContainer(getReimbursementRow()));
        layoutChildren.add(new ClipContainer(getLinksRow()));

        return layout;
    }

    /**
     * Sets the title to the entry's free-text content. The tooltip is attached only when that text
     * is not blank, so an empty title shows no empty tooltip.
     */
    private void updateMedicationDetailsHeader(final FXMedicationEntry medicationEntry) {
        titleLabel.setText(medicationEntry.getFreeTextContent());
        final String titleLblText = titleLabel.getText();
        if (titleLblText != null && titleLblText.trim().length() > 0) {
            titleLabelToolTip.setText(titleLblText);
            titleLabel.setTooltip(titleLabelToolTip);
        } else {
            titleLabel.setTooltip(null);
        }
        // The information button is shown only for medications whose code type is CNK.
        getBcfiInformationButton().setVisible(medicationEntry.getMedication().getMedicationCodeType() == MedicationCodeType.CNK);

        FXApplicationUtility.updateConfidentialityIcon(getConfidentialityIcon(), medicationEntry.getConfidentiality(), getLanguage());
    }

    /**
     * Puts every detail back to its empty state: it unbinds labels bound to the previous entry,
     * clears their text, hides the entry-dependent rows and re-enables the repeat button. Rows
     * bound to label text hide themselves once the text becomes empty.
     */
    private void unbindProperties() {

        // The posology label is set directly, never bound, so clearing its text is enough.
        posologyDetailsLabel.setText("");

        newPrescriptionDateLabel.textProperty().unbind();
        newPrescriptionDateLabel.setText("");

        startDateLabel.textProperty().unbind();
        startDateLabel.setText("");

        endDateLabel.textProperty().unbind();
        endDateLabel.setText("");

        packagesLabel.textProperty().unbind();
        packagesLabel.setText("");

        magistralContentLabel.textProperty().unbind();
        magistralContentLabel.setText("");

        freeTextMedicationLabel.textProperty().unbind();
        freeTextMedicationLabel.setText("");

        patientInfoLabel.textProperty().unbind();
        patientInfoLabel.setText("");

        indicationLabel.textProperty().unbind();
        indicationLabel.setText("");

        startConditionLabel.textProperty().unbind();
        startConditionLabel.setText("");
        endConditionLabel.textProperty().unbind();
        endConditionLabel.setText("");
        statusLabel.textProperty().unbind();
        statusLabel.setText("");
        stopReasonLabel.textProperty().unbind();
        stopReasonLabel.setText("");
        ownerLabel.textProperty().unbind();
        ownerLabel.setText("");
        authorLabel.textProperty().unbind();
        authorLabel.setText("");
        assistantLabel.textProperty().unbind();
        assistantLabel.setText("");
        // The assistant row is hidden here and shown again only if the next entry has an
        // assistant.
        getAssistantRow().setVisible(false);
        // Clearing the links must happen before the next entry is bound, because
        // updateLinkCECAContainer only appends.
        linksLayout.getChildren().clear();
        reimbursementLabel.setText("");

        titleLabel.setText("");
        administrationRouteLabel.setText("");
        // The checkbox must be unbound before setSelected, because a bound property cannot be set
        // directly.
        repeatMedicationCheckbox.selectedProperty().unbind();
        repeatMedicationCheckbox.setSelected(false);

        getBcfiInformationButton().setVisible(false);
        getNewPrescriptionDateRow().visibleProperty().unbind();
        getNewPrescriptionDateRow().setVisible(false);
        getEndDateRow().visibleProperty().unbind();
        getEndDateRow().setVisible(false);
        getStopReasonRow().setVisible(false);
        // Undoes the disabled state set for the previous entry. bindMedicationEntryProperties
        // decides it again from the new entry.
        getRepeatButton().setDisable(false);
        Tooltip.uninstall(getRepeatButtonWrapper(), repeatDisabledTooltip);
        getRepeatMedicationRow().setVisible(false);
        // Releases the delete button from the previous entry's deletable rule.
        getDeleteButton().disableProperty().unbind();
    }

    /**
     * Binds each detail to the given entry. Synced property bindings follow later edits to the
     * entry, while values read directly (administration route, posology, assistant presence,
     * stops, links, header) are taken once when the entry is selected. Must be preceded by
     * unbindProperties whenever a previous entry was bound.
     */
    private void bindMedicationEntryProperties(final FXMedicationEntry medicationEntry) {

        // The new-prescription date row is shown only while the entry's temporality is CHRONIC,
        // and it follows later temporality changes.
        getNewPrescriptionDateRow().visibleProperty()
                .bind(SyncProperties.sync(medicationEntry.temporalityProperty()).isEqualTo(TemporalityType.CHRONIC));

        newPrescriptionDateLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(medicationEntry.newPrescriptionDateProperty()));
            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(medicationEntry.getNewPrescriptionDate(), null);
            }
        });

        // Status text comes from combining status and temporality through TemporalityStatus. If
        // that combination yields null, the row shows an empty caption. The text is recomputed
        // when either property changes.
        statusLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(medicationEntry.statusProperty()));
                bind(SyncProperties.sync(medicationEntry.temporalityProperty()));
            }

            @Override
            protected String computeValue() {
                final TemporalityStatus temporalityStatus = TemporalityStatus
                        .fromStatusAndTemporalType(medicationEntry.getStatus(), medicationEntry.getTemporality());
                if (temporalityStatus == null) {
                    return "";
                }
                String status = temporalityStatus.getTextKey();
                return I18NUtility.getMessageForLanguage(status, getLanguage());
            }
        });

        // The stop row is shown only when the entry has at least one stop, judged once at
        // selection time.
        getStopReasonRow().setVisible(!medicationEntry.getMedicationStops().isEmpty());

        // Builds one block per stop. The block starts with the stop kind (text only for TEMPORARY
        // or DEFINITIVE), a space and the start date. It then adds an optional restart line with
        // its date, an optional reason line, and a final newline. Example: one temporary stop with
        // a restart date and a reason gives three text lines followed by a newline.
        Function<Language, String> textFunction = language -> {
            final StringBuilder stopInfo = new StringBuilder();
            // A null language falls back to I18NUtility.getMessage, while any set language uses
            // getMessageForLanguage. Both branches build the same layout.
            if (language == null) {
                for (FXMedicationStop medicationStop : medicationEntry.getMedicationStops()) {
                    if (medicationStop.getType() == MedicationStopType.TEMPORARY) {
                        stopInfo.append(I18NUtility.getMessage("Medication.details.medicationstop.temporary"));
                    } else if (medicationStop.getType() == MedicationStopType.DEFINITIVE) {
                        stopInfo.append(I18NUtility.getMessage("Medication.details.medicationstop.definitive"));
                    }
                    stopInfo.append(" ").append(
                            DateTimeUtils.toEuropeanDate(medicationStop.getStartDate(), medicationStop.getStartDateMask()));
                    if (medicationStop.getRestartDate() != null) {
                        stopInfo.append("\n")
                                .append(I18NUtility.getMessage("Medication.details.medicationstop.restart"))
                                .append(" ")
                                .append(DateTimeUtils.toEuropeanDate(medicationStop.getRestartDate(),
                                        medicationStop.getRestartDateMask()));
                    }
                    if (medicationStop.getReason() != null && !medicationStop.getReason().isEmpty()) {
                        stopInfo.append("\n").append(medicationStop.getReason());
                    }
                    // Each block ends with a newline, so several stops appear one below the other,
                    // separated by line breaks.
                    stopInfo.append("\n");
                }
            } else {
                for (FXMedicationStop medicationStop : medicationEntry.getMedicationStops()) {
                    if (medicationStop.getType() == MedicationStopType.TEMPORARY) {
                        stopInfo.append(I18NUtility.getMessageForLanguage("Medication.details.medicationstop.temporary", language));
                    } else if (medicationStop.getType() == MedicationStopType.DEFINITIVE) {
                        stopInfo.append(I18NUtility.getMessageForLanguage("Medication.details.medicationstop.definitive", language));
                    }
                    stopInfo.append(" ").append(
                            DateTimeUtils.toEuropeanDate(medicationStop.getStartDate(), medicationStop.getStartDateMask()));
                    if (medicationStop.getRestartDate() != null) {
                        stopInfo.append("\n").append(I18NUtility.getMessageForLanguage("Medication.details.medicationstop.restart", language))
                                .append(" ").append(
                                DateTimeUtils.toEuropeanDate(medicationStop.getRestartDate(), medicationStop.getRestartDateMask()));
                    }
                    if (medicationStop.getReason() != null && !medicationStop.getReason().isEmpty()) {
                        stopInfo.append("\n").append(medicationStop.getReason());
                    }
                    stopInfo.append("\n");
                }
            }
            return stopInfo.toString();
        };

        // The stop text is produced by handing this function and the language property to
        // I18NControlDecorator, not by a direct binding.
        I18NControlDecorator.I18N(stopReasonLabel, textFunction, languageProperty());

        // Owner text is the owner's first and last name, or an empty string when there is no owner
        // or no person. This binding registers no dependencies.
        ownerLabel.textProperty().bind(new StringBinding() {

            @Override
            protected String computeValue() {
                return medicationEntry.getOwner() != null && medicationEntry.getOwner().getPerson() != null
                        ? medicationEntry.getOwner().getPerson().getFirstName() + " " + medicationEntry.getOwner().getPerson()
                        .getLastName()
                        : "";
            }
        });
        // The author text is recomputed when the author or the display language changes.
        authorLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(medicationEntry.authorProperty()));
                bind(languageProperty());
            }

            @Override
            protected String computeValue() {
                FXUser author = medicationEntry.getAuthor();
                // A person is preferred, and the institution name is used only when no person is
                // set. A null author, or one with neither a person nor an institution, gets the
                // localized external-author text. StringUtils.join over the array with a " "
                // element yields "First Last".
                if (author != null && (author.getPerson() != null || author.getInstitution() != null)) {
                    FXPerson person = author.getPerson();
                    final FXInstitution institution = author.getInstitution();
                    return person != null
                            ? StringUtils.join(new String[] { person.getFirstName(), " ",
                            person.getLastName() })
                            : institution.getName();
                } else {
                    return I18NUtility.getMessageForLanguage("Medical.medication.overview.externalauthor", getLanguage());
                }
            }
        });
        // The assistant row is shown only when an assistant is present at selection time.
        // Otherwise the label is unbound and emptied so nothing from an earlier entry remains.
        if (medicationEntry.getAssistant() != null) {
            getAssistantRow().setVisible(true);
            assistantLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(medicationEntry.assistantProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(medicationEntry.getAssistant());
                }
            });
        } else {
            getAssistantRow().setVisible(false);
            assistantLabel.textProperty().unbind();
            assistantLabel.setText("");
        }

        // Fills the links row for this entry. The row's visibility follows whether linksLayout has
        // any children.
        updateLinkCECAContainer(medicationEntry);

        updateMedicationDetailsHeader(medicationEntry);

        // Follows actionDateProperty directly, without sync. The mask is read again each time the
        // text is computed.
        startDateLabel.textProperty().bind(new StringBinding() {
            {
                bind(medicationEntry.actionDateProperty());
            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(medicationEntry.getActionDate(), medicationEntry.getActionDateMask());
            }
        });

        endDateLabel.textProperty().bind(new StringBinding() {
            {
                bind(medicationEntry.endDateProperty());
            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(medicationEntry.getEndDate(), medicationEntry.getEndDateMask());
            }
        });

        patientInfoLabel.textProperty().bind(SyncProperties.sync(medicationEntry.instructionsPatientProperty()));

        startConditionLabel.textProperty().bind(SyncProperties.sync(medicationEntry.beginConditionProperty()));
        endConditionLabel.textProperty().bind(SyncProperties.sync(medicationEntry.endConditionProperty()));
        AdministrationRoute adminRoute = medicationEntry.getAdministrationRoute();
        administrationRouteLabel.setText(adminRoute != null ? adminRoute.getDescription(getLanguage()) : null);
        indicationLabel.textProperty().bind(SyncProperties.sync(medicationEntry.medicationUseProperty()));

        // The end date row is shown only while the entry has a non-null end date, and it follows
        // later changes.
        getEndDateRow().visibleProperty().bind(SyncProperties.sync(medicationEntry.endDateProperty()).isNotNull());

        // Only a positive package count is shown. Null or zero gives an empty string, which hides
        // the packages row. Example: 3 packages gives "3".
        packagesLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(medicationEntry.nbrPackagesProperty()));
            }

            @Override
            protected String computeValue() {
                return medicationEntry.getNbrPackages() != null && medicationEntry.getNbrPackages() > 0
                        ? String.valueOf(medicationEntry.getNbrPackages())
                        : "";
            }
        });
        // Posology text is built once from the current posology and language. A null posology
        // leaves the label empty from unbindProperties.
        if (medicationEntry.getPosology() != null) {
            getPosologyRow().setVisible(true);
            final String posologyStr = FXMedicationUtility
                    .buildCompletePosologyText(medicationEntry.getPosology(), getLanguage());
            posologyDetailsLabel.setText(posologyStr);
        }
        // Disables delete when FXMedicationUtility.isDeletable rejects the entry for the current
        // context. unbindProperties releases this binding.
        getDeleteButton().disableProperty().bind(new BooleanBinding() {
            @Override
            protected boolean computeValue() {
                return !FXMedicationUtility.isDeletable(context, medicationEntry);
            }
        });
        // Repeat is enabled only when the medication's renewable flag is Boolean.TRUE. A null flag
        // counts as not renewable.
        getRepeatButton().setDisable(!Boolean.TRUE.equals(medicationEntry.getMedication().getRenewable()));
        // Unsupported posology always disables repeat, even for a renewable medication, and adds a
        // tooltip explaining why to the wrapper.
        if (FXMedicationUtility.hasUnsupportedPosology(medicationEntry)) {
            getRepeatButton().setDisable(true);
            TooltipHelper.install(getRepeatButtonWrapper(), repeatDisabledTooltip);
        }
        // The repeat-medication row is shown only when context.canUseHelenaFor accepts the entry's
        // patient.
        getRepeatMedicationRow().setVisible(context.canUseHelenaFor(medicationEntry.getPatient()));
        // The checkbox mirrors the entry's flag and is disabled, so it is display only.
        repeatMedicationCheckbox.selectedProperty().bind(medicationEntry.repeatMedicationProperty());
        repeatMedicationCheckbox.setDisable(true);
    }

    /**
     * Magistral medications bind their content to the magistral row, and FREETEXT medications to
     * the free-text row. Any other type binds neither, so both rows stay empty after
     * unbindProperties.
     */
    private void bindMedicationProperties(final FXMedication medication) {
        if (medication.getType() == MedicationType.MAGISTRAL) {
            magistralContentLabel.textProperty().bind(SyncProperties.sync(medication.contentProperty()));
        } else if (medication.getType() == MedicationType.FREETEXT) {
            freeTextMedicationLabel.textProperty().bind(SyncProperties.sync(medication.contentProperty()));
        }

    }

    /**
     * For each current sub-contact of the entry, adds one box for each health approach that
     * Revisions matches within getHealthApproaches(). A null or unmatched pool adds nothing, and
     * the links row then stays hidden.
     */
    private void updateLinkCECAContainer(final FXMedicationEntry medicationEntry) {
        for (final FXSubContact subContact : Revisions.current(medicationEntry.getSubContacts())) {
            for (final FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
                linksLayout.getChildren()
                        .add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getLanguage()));
            }
        }
    }

    /**
     * Shared two-column layout for every detail row. The caption column takes 35% of the width and
     * is right-aligned, the value column takes the rest, and content is top-aligned so wrapped
     * values line up with their caption.
     */
    private GridPane buildGridPane() {
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(35);
        columnConstraints1.setHalignment(HPos.RIGHT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHgrow(Priority.ALWAYS);
        final RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.TOP);

        final GridPane gridPane = new GridPane();
        gridPane.setVgap(FXConstants.PIXELS_10);
        gridPane.setHgap(FXConstants.PIXELS_15);
        gridPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        gridPane.getRowConstraints().add(rowConstraints);
        return gridPane;
    }

    /**
     * This row has no visibility binding, so it stays visible even when the posology text is
     * empty.
     */
    private GridPane getPosologyRow() {
        if (posologyRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medication.overview.posology"), posologyDetailsLabel);
            posologyRow = row;
        }
        return posologyRow;
    }

    private GridPane getMagistralContentRow() {
        if (magistralContentRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("medication.details.magistralcontent"), magistralContentLabel);
            // Visible only while the label text is non-empty. The label is cleared on every
            // selection change and filled only for magistral medications.
            row.visibleProperty().bind(magistralContentLabel.textProperty().isNotEqualTo(""));
            magistralContentRow = row;
        }
        return magistralContentRow;
    }

    private GridPane getFreeTextMedicationRow() {
        if (freeTextMedicationRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("medication.details.freetextcontent"), freeTextMedicationLabel);
            row.visibleProperty().bind(freeTextMedicationLabel.textProperty().isNotEqualTo(""));
            freeTextMedicationRow = row;
        }
        return freeTextMedicationRow;
    }

    private GridPane getNewPrescriptionDateRow() {
        if (newPrescriptionDateRow == null) {
            final GridPane row = buildGridPane();
            // Visibility is bound per entry to the CHRONIC temporality in
            // bindMedicationEntryProperties, not here.
            row.addRow(0, buildLabel("medication.details.chronic.enddate"), newPrescriptionDateLabel);
            newPrescriptionDateRow = row;
        }
        return newPrescriptionDateRow;
    }

    private GridPane getStartDateRow() {
        if (startDateRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medication.details.firstprescriber"), startDateLabel);
            startDateRow = row;
        }
        return startDateRow;
    }

    private GridPane getEndDateRow() {
        if (endDateRow == null) {
            final GridPane row = buildGridPane();
            // Visibility is bound per entry to a non-null end date in
            // bindMedicationEntryProperties.
            row.addRow(0, buildLabel("Medication.details.lastprescriber"), endDateLabel);
            endDateRow = row;
        }
        return endDateRow;
    }

    private GridPane getPackagesRow() {
        if (packagesRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("medication.new.simple.packages"), packagesLabel);
            // A package count of zero or null produces an empty string, which hides this row.
            row.visibleProperty().bind(packagesLabel.textProperty().isNotEqualTo(""));
            packagesRow = row;
        }
        return packagesRow;
    }

    private GridPane getPatientInfoRow() {
        if (patientInfoRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("medication.posology.more.patientinfo"), patientInfoLabel);
            row.visibleProperty().bind(patientInfoLabel.textProperty().isNotEqualTo(""));
            patientInfoRow = row;
        }
        return patientInfoRow;
    }

    private GridPane getAdministrationRouteRow() {
        if (administrationRouteRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medication.details.AdministrationRoute"), administrationRouteLabel);
            // JavaFX string comparison treats null text as empty, so the null set for an entry
            // without an administration route also hides this row.
            row.visibleProperty().bind(administrationRouteLabel.textProperty().isNotEqualTo(""));
            administrationRouteRow = row;
        }
        return administrationRouteRow;
    }

    private GridPane getIndicationRow() {
        if (indicationRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("medication.posology.more.indication"), indicationLabel);
            row.visibleProperty().bind(indicationLabel.textProperty().isNotEqualTo(""));
            indicationRow = row;
        }
        return indicationRow;
    }

    private GridPane getStartConditionRow() {
        if (startConditionRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("medication.posology.more.startcondition"), startConditionLabel);
            row.visibleProperty().bind(startConditionLabel.textProperty().isNotEqualTo(""));
            startConditionRow = row;
        }
        return startConditionRow;
    }

    private GridPane getEndConditionRow() {
        if (endConditionRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("medication.posology.more.endcondition"), endConditionLabel);
            row.visibleProperty().bind(endConditionLabel.textProperty().isNotEqualTo(""));
            endConditionRow = row;
        }
        return endConditionRow;
    }

    private GridPane getStatusRow() {
        if (statusRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medication.Properties.status"), statusLabel);
            statusRow = row;
        }
        return statusRow;
    }

    private GridPane getStopReasonRow() {
        if (stopReasonRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medication.details.medicationstop.stop"), stopReasonLabel);
            stopReasonRow = row;
        }
        return stopReasonRow;
    }

    private GridPane getOwnerRow() {
        if (ownerRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medical.owner"), ownerLabel);
            ownerRow = row;
        }
        return ownerRow;
    }

    private GridPane getAuthorRow() {
        if (authorRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medical.author"), authorLabel);
            authorRow = row;
        }
        return authorRow;
    }

    private GridPane getAssistantRow() {
        if (assistantRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medical.assistant"), assistantLabel);
            assistantRow = row;
        }
        return assistantRow;
    }

    private GridPane getReimbursementRow() {
        if (reimbursementRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("tab.title.reimbursementinfo"), reimbursementLabel);
            // Visible only while the reimbursement text is neither null nor empty. Within this
            // class the text is only ever cleared, never set.
            row.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(reimbursementLabel.textProperty()));
                }

                @Override
                protected boolean computeValue() {
                    return reimbursementLabel.getText() != null && !reimbursementLabel.getText().isEmpty();
                }
            });
            reimbursementRow = row;
        }
        return reimbursementRow;
    }

    private GridPane getLinksRow() {
        if (linksRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("risks.overview.link"), linksLayout);
            // Shown only while linksLayout has at least one child.
            row.visibleProperty().bind(Bindings.not(Bindings.isEmpty(linksLayout.getChildren())));
            linksRow = row;
        }
        return linksRow;
    }

    private GridPane getRepeatMedicationRow() {
        if (repeatMedicationRow == null) {
            final GridPane row = buildGridPane();
            row.addRow(0, buildLabel("Medication.details.repeatmedication"), repeatMedicationCheckbox);
            // Tying managed to visible means the row leaves no gap in the detail list when it is
            // hidden.
            row.managedProperty().bind(row.visibleProperty());
            repeatMedicationRow = row;
        }
        return repeatMedicationRow;
    }

    /**
     * Creates a bold caption that I18NControlDecorator localizes from the given message key
     * through languageProperty.
     */
    private Label buildLabel(final String text) {
        final Label label = I18NControlDecorator.I18N(new Label(), text, languageProperty());
        label.getStyleClass().add("bold-text");
        return label;
    }
}
