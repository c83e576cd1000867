/*
 * Shows a patient's physiotherapy journal as a paged table with one row per journal entry, and
 * turns clicks on edit, delete, letter links and requests for more rows into calls on the
 * registered listeners. The caller supplies rows through setModel and addData. It separately sets
 * the episodes, health approaches, sub-contact to contact map and patient, which cell rendering
 * reads to show the newest revision of each referenced object. The extended flag, read once when
 * the table is first built, chooses between a wide data column with edit and delete buttons and a
 * compact layout with treatments and a per-type summary. Column titles, messages and most
 * descriptions follow the record language property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.PhysioJournalOverviewPaneListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.NoSelectionModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * View with the overview of the physio journal entries
 */
public class FXPhysioJournalOverviewPane extends VBox implements HasListeners<PhysioJournalOverviewPaneListener>
{
    /**
     * Language used for column titles, messages and descriptions. Decorated controls are bound to
     * this property, and cell code reads its current value each time a cell is redrawn.
     */
    private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    /**
     * Insertion-ordered set: adding the same listener twice has no effect, and callbacks reach
     * listeners in the order they were added.
     */
    private final Collection<PhysioJournalOverviewPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Chooses the column set and widths when the table is built. A later change still affects
     * whether more data is requested, but not which columns exist.
     */
    private boolean extendedView;

    /**
     * Read only by the buttons column to find the current contact, so it must be set before that
     * column renders rows in the extended view.
     */
    private FXPatient patient;
    /**
     * The list given to setModel; the row factory uses each entry's position in it to alternate
     * row styles.
     */
    private List<FXJournalEntry> model;
    /**
     * Candidates for newer revisions of an entry's episode; null or empty means episodes are shown
     * as referenced.
     */
    private List<FXEpisode> episodes;
    /**
     * Candidates for newer revisions of an entry's health approach; null or empty means approaches
     * are shown as referenced.
     */
    private List<FXHealthApproach> healthApproaches;
    /**
     * Maps a sub-contact to the contact to show for it. A sub-contact missing from the map falls
     * back to its own contact for the location, and leaves the edit and delete buttons shown
     * unless the sub-contact is hidden.
     */
    private Map<FXSubContact, FXContact> subContactContactMap;

    /**
     * Built lazily by getPaginatedJournalTable and then kept for the pane's whole life.
     */
    private PaginatedTableView<FXJournalEntry> paginatedJournalTable;

    /**
     * Defaults to the extended layout.
     */
    public FXPhysioJournalOverviewPane()
    {
        this(true);
    }

    public FXPhysioJournalOverviewPane(final boolean extendedView)
    {
        // Must be assigned before the table is built on the next line, because the table is built
        // only once and reads this flag to pick its columns and widths.
        this.extendedView = extendedView;
        getChildren().addAll(getPaginatedJournalTable());
        // Lets the table take all the vertical space the pane is given.
        VBox.setVgrow(getPaginatedJournalTable(), Priority.ALWAYS);
    }

    public PaginatedTableView<FXJournalEntry> getPaginatedJournalTable()
    {
        // Later calls return the cached table, so columns, the paging callback and padding are set
        // up exactly once.
        if (paginatedJournalTable == null)
        {
            final PercentageTableView<FXJournalEntry> tableView = buildPercentageJournalTableView();
            // Invoked by the paginated table when it wants more rows. The extended view only
            // notifies listeners, so new rows have to arrive through addData. The compact view
            // ends paging at once, so it shows only the rows already set.
            final Callback<Void, Void> requestMoreDateCallBack = voidResponse -> {
                if (isExtendedView())
                {
                    listeners.forEach(PhysioJournalOverviewPaneListener::onRequestMoreData);
                }
                else
                {
                    // The field is already assigned when this runs, because the table can only
                    // invoke the callback after it has been constructed and stored.
                    paginatedJournalTable.done();
                }
                return null;
            };

            // The decorator gives the table localized loading and end-of-data messages that follow
            // the record language.
            paginatedJournalTable = I18NControlDecorator.I18N(new PaginatedTableView<>(tableView, requestMoreDateCallBack), "application.message.loading",
                    "contact.journal.endofsearchdata", recordLanguageProperty());
            paginatedJournalTable.setPadding(new Insets(0, FXConstants.PIXELS_20, FXConstants.PIXELS_10, 0));
            // Redraws the cells on width changes so that text flows whose minimum widths are bound
            // to column widths wrap again.
            paginatedJournalTable.widthProperty().addListener(observable -> tableView.refresh());
        }
        return paginatedJournalTable;
    }

    public SimpleObjectProperty<Language> recordLanguageProperty()
    {
        return recordLanguage;
    }

    @Override
    public void addListener(final PhysioJournalOverviewPaneListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhysioJournalOverviewPaneListener listener)
    {
        listeners.remove(listener);
    }

    /** Needs more data **/
    public boolean needsMoreData()
    {
        return getPaginatedJournalTable().needsMoreData();
    }

    public void addData(final List<FXJournalEntry> journalEntriesContainers)
    {
        // Hands entries to the paginated table without changing the model list read by the row
        // factory. An entry missing from that list gets index -1, and -1 % 2 is -1, so it takes
        // the odd-row style.
        getPaginatedJournalTable().addData(journalEntriesContainers);
    }

    /**
     * Builds the date, health approach and location columns shared by both layouts, then adds
     * either the data and buttons columns (extended) or the treatments and summary columns
     * (compact).
     */
    private PercentageTableView<FXJournalEntry> buildPercentageJournalTableView()
    {
        // Date
        final PercentageTableColumn<FXJournalEntry, FXJournalEntry> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "physio.journal.column.date",
                recordLanguageProperty());
        dateColumn.getStyleClass().addAll("table-column-no-border");
        // The cell receives the whole entry, because both the date and the owner come from the
        // contact of its sub-contact.
        dateColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
        dateColumn.setCellFactory(column -> new TableCellBase<FXJournalEntry, FXJournalEntry>()
        {
            @Override
            protected void updateNonEmpty(final FXJournalEntry item)
            {
                super.updateNonEmpty(item);
                final FXSubContact subContact = item.getSubContact();
                // The contact's action date is shown as day, month and year, with the owner's
                // triagram below it in parentheses. Both lines are repeated in the tooltip for
                // narrow columns.
                final Label date = new Label(DateTimeUtils.toEuropeanDate(subContact.getContact().getActionDate(), DateMaskEnum.DDMMYYYY));
                final Label physio = new Label("(" + FXUserUtility.getTriagramText(subContact.getContact().getOwner()) + ")");
                final VBox vBox = new VBox(FXConstants.PIXELS_5, date, physio);
                vBox.setAlignment(Pos.TOP_CENTER);
                setGraphic(vBox);
                setTooltip(new Tooltip(date.getText() + "\n" + physio.getText()));
                setPadding(new Insets(FXConstants.PIXELS_5));
            }
        });
        dateColumn.setSortable(false);
        // Every column refreshes the table when its width changes, so cells rebuilt with width
        // bindings lay out again.
        dateColumn.widthProperty().addListener(observable -> getPaginatedJournalTable().refresh());
        dateColumn.setPercentWidth(10);

        // Health approach
        final PercentageTableColumn<FXJournalEntry, String> healthApproachColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "physio.journal.column.healthapproach", recordLanguageProperty());
        healthApproachColumn.getStyleClass().add("table-column-no-border-right");
        // Builds two lines of text: the title of the newest episode revision, then either the
        // physio pathology description in the record language or the approach's own title. For
        // example, an episode titled "Knee" with a physio approach whose pathology is "Sprain"
        // gives "Knee\nSprain".
        healthApproachColumn.setCellValueFactory(cellData -> {
            final FXSubContact subContact = cellData.getValue().getSubContact();
            final FXHealthApproach healthApproach = getCurrentHealthApproach(subContact.getHealthApproach());
            final StringBuilder stringBuilder = new StringBuilder();
            if (healthApproach != null)
            {
                // The episode is resolved to its newest revision separately from the approach, so
                // an up-to-date title shows even when the approach itself was not found in the
                // list.
                stringBuilder.append(getCurrentEpisode(healthApproach.getEpisode()).getTitle()).append("\n");

                if (healthApproach instanceof FXPhysioApproach)
                {
                    final FXPhysioApproach approach = (FXPhysioApproach) healthApproach;
                    stringBuilder.append(approach.getPhysioPathology().getDescription(getRecordLanguage()));
                }
                else
                {
                    stringBuilder.append(healthApproach.getTitle());
                }
            }
            // An entry without a health approach gets an empty cell rather than a null value.
            return new SimpleStringProperty(stringBuilder.toString());
        });
        healthApproachColumn.setCellFactory(column -> new TableCellBase<FXJournalEntry, String>()
        {
            @Override
            protected void updateNonEmpty(final String item)
            {
                super.updateNonEmpty(item);
                final Text text = new Text(item);
                text.getStyleClass().add("text");
                final TextFlow textFlow = new TextFlow(text);
                // Binding the minimum width to the column width minus 10 px makes long text wrap
                // inside the column. For example, a 200 px column gives a flow at least 190 px
                // wide.
                textFlow.minWidthProperty().bind(Bindings.subtract(healthApproachColumn.widthProperty(), new SimpleDoubleProperty(FXConstants.PIXELS_10)));
                setGraphic(new HBox(textFlow));
                setPadding(new Insets(FXConstants.PIXELS_5));
                setStyle("-fx-alignment: TOP-LEFT");
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
            }
        });
        healthApproachColumn.setSortable(false);
        healthApproachColumn.widthProperty().addListener(observable -> getPaginatedJournalTable().refresh());
        // The compact view widens this column from 17 % to 30 % of the table.
        healthApproachColumn.setPercentWidth(extendedView ? 17 : 30);

        // Location
        final PercentageTableColumn<FXJournalEntry, String> locationColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "physio.journal.column.location", recordLanguageProperty());
        locationColumn.getStyleClass().add("table-column-no-border-right");
        locationColumn.setCellValueFactory(cellData -> {
            // Prefers the mapped contact for the location type and falls back to the contact the
            // sub-contact carries itself. Both paths localize the location type in the record
            // language.
            final FXContact contact = getSubContactContactMap().get(cellData.getValue().getSubContact());
            if (contact != null)
            {
                return new SimpleStringProperty(I18NUtility.getMessage(contact.getLocationType(), getRecordLanguage()));
            }
            else
            {
                return new SimpleStringProperty(I18NUtility.getMessage(cellData.getValue().getSubContact().getContact().getLocationType(), getRecordLanguage()));
            }
        });
        locationColumn.setCellFactory(column -> new TableCellBase<FXJournalEntry, String>()
        {
            @Override
            protected void updateNonEmpty(final String item)
            {
                super.updateNonEmpty(item);
                final Text text = new Text(item);
                text.getStyleClass().add("text");
                final TextFlow textFlow = new TextFlow(text);
                textFlow.minWidthProperty().bind(Bindings.subtract(locationColumn.widthProperty(), new SimpleDoubleProperty(FXConstants.PIXELS_10)));
                setGraphic(new HBox(textFlow));
                setPadding(new Insets(FXConstants.PIXELS_5));
                setStyle("-fx-alignment: TOP-LEFT");
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
            }
        });
        locationColumn.widthProperty().addListener(observable -> getPaginatedJournalTable().refresh());
        locationColumn.setPercentWidth(15);

        // Extended widths are 10, 17, 15, 50 and 7 percent; compact widths are 10, 30, 15, 23 and
        // 22 percent.
        final PercentageTableView<FXJournalEntry> tableView = new PercentageTableView<>();
        if (isExtendedView())
        {
            tableView.getColumns().addAll(Arrays.asList(dateColumn, healthApproachColumn, locationColumn, buildDataColumn(), buildButtonsColumn()));
        }
        else
        {
            tableView.getColumns().addAll(Arrays.asList(dateColumn, healthApproachColumn, locationColumn, buildTreatmentsColumn(), buildDataSummaryColumn()));
        }

        tableView.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
        tableView.getStyleClass().addAll("journal-table");

        // Rows cannot be selected, which is why the row styles are the no-select variants.
        tableView.setSelectionModel(new NoSelectionModel<>(tableView));
        tableView.setRowFactory(table -> new TableRowBase<FXJournalEntry>()
        {
            @Override
            protected void updateNonEmpty(final FXJournalEntry journalEntry)
            {
                // Both stripe classes are removed first because rows are reused for different
                // entries. Without this step, a reused row could carry both classes.
                getStyleClass().removeAll("journal-even-no-select-row", "journal-odd-no-select-row");
                final List<FXJournalEntry> model = getModel();
                // Position in the model decides the stripe: index 0 takes the even style, index 1
                // the odd style, and so on.
                final int index = model.indexOf(journalEntry);
                if (index % 2 == 0)
                {
                    getStyleClass().add("journal-even-no-select-row");
                }
                else
                {
                    getStyleClass().add("journal-odd-no-select-row");
                }
            }

            @Override
            protected void updateEmpty()
            {
                super.updateEmpty();
                // Empty rows lose their stripe so that blank space below the data stays unstyled.
                getStyleClass().removeAll("journal-even-no-select-row", "journal-odd-no-select-row");
            }
        });
        return tableView;
    }

    private PercentageTableColumn<FXJournalEntry, List<FXPatientRecordItem>> buildDataSummaryColumn()
    {
        final PercentageTableColumn<FXJournalEntry, List<FXPatientRecordItem>> dataSummaryColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "physio.journal.column.data", recordLanguageProperty());
        dataSummaryColumn.getStyleClass().add("table-column-no-border-right");
        dataSummaryColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue().getPatientRecordItems()));
        dataSummaryColumn.setCellFactory(column -> new TableCellBase<FXJournalEntry, List<FXPatientRecordItem>>()
        {
            @Override
            protected void updateNonEmpty(final List<FXPatientRecordItem> items)
            {
                super.updateNonEmpty(items);
                // Groups the entry's items by OKIDO type so each type appears once. Rules are
                // grouped by their own type, which must not be null because groupingBy rejects
                // null keys. Letters and parameter groups without a type fall under OTHER, and
                // hidden parameter groups are dropped.
                final Map<OKIDOType, List<FXOKIDORule>> okidoRuleMap = items.stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast)
                        .collect(Collectors.groupingBy(FXOKIDORule::getType));
                final Map<OKIDOType, List<FXLetter>> lettersMap = items.stream().filter(FXLetter.class::isInstance).map(FXLetter.class::cast).collect(
                        Collectors.groupingBy(letter -> ObjectUtils.defaultIfNull(letter.getOkidoType(), OKIDOType.OTHER)));
                final Map<OKIDOType, List<FXParameterGroupEntry>> parametersMap = items.stream().filter(FXParameterGroupEntry.class::isInstance)
                        .map(FXParameterGroupEntry.class::cast).filter(fxEntry -> !FXParametersUtility.isHiddenParameterGroupEntry(fxEntry)).collect(
                        Collectors.groupingBy(fxEntry -> ObjectUtils.defaultIfNull(fxEntry.getParameterGroup().getOkidoType(), OKIDOType.OTHER)));
                final List<FXContactPerson> contactPersons = items.stream().filter(FXContactPerson.class::isInstance).map(FXContactPerson.class::cast)
                        .collect(Collectors.toList());
                final VBox result = new VBox(FXConstants.PIXELS_3);
                // Types are listed in the enum's declaration order, not in item order.
                // DELIBERATION also appears when the entry holds only contact persons.
                for (final OKIDOType type : OKIDOType.values())
                {
                    final List<FXOKIDORule> fxOkidoRules = okidoRuleMap.getOrDefault(type, Collections.emptyList());
                    final List<FXLetter> fxLetters = lettersMap.getOrDefault(type, Collections.emptyList());
                    final List<FXParameterGroupEntry> parameters = parametersMap.getOrDefault(type, Collections.emptyList());
                    if (!fxOkidoRules.isEmpty() || !fxLetters.isEmpty() || !parameters.isEmpty() || (type == OKIDOType.DELIBERATION && !contactPersons.isEmpty()))
                    {
                        // The summary shows only the type name, localized without the record
                        // language, unlike the headings in the data column.
                        result.getChildren().add(buildOKIDOTypeSummaryNode(type));
                    }
                }
                setGraphic(result);
                result.setAlignment(Pos.TOP_LEFT);
                setPadding(new Insets(FXConstants.PIXELS_5));
            }
        });

        dataSummaryColumn.setSortable(false);
        dataSummaryColumn.widthProperty().addListener(observable -> getPaginatedJournalTable().refresh());
        dataSummaryColumn.setPercentWidth(22);
        return dataSummaryColumn;
    }

    private PercentageTableColumn<FXJournalEntry, FXJournalEntry> buildButtonsColumn()
    {
        // No title is decorated onto this column, so its header stays blank.
        final PercentageTableColumn<FXJournalEntry, FXJournalEntry> buttonsColumn = new PercentageTableColumn<>();
        buttonsColumn.getStyleClass().add("table-column-no-border-right");
        buttonsColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
        buttonsColumn.setCellFactory(column -> new TableCellBase<FXJournalEntry, FXJournalEntry>()
        {
            @Override
            protected void updateNonEmpty(final FXJournalEntry item)
            {
                super.updateNonEmpty(item);
                final FXContact contact = getSubContactContactMap().get(item.getSubContact());
                final FXContact currentContact = getPatient().getCurrentContact();
                // Because && binds tighter than ||, the buttons are hidden when the mapped contact
                // and the patient's current contact are revisions of each other (and a current
                // sub-contact exists), or when the entry's sub-contact is hidden.
                final boolean visible = contact != null && currentContact != null && currentContact.getCurrentSubContact() != null && Revisions
                        .areRevisions(contact,
                                currentContact) || item.getSubContact().getHidden();
                final Button editButton = new TransparentButton();
                // setVisible(false) keeps the buttons' space in the HBox, so rows with and without
                // buttons stay aligned.
                editButton.setVisible(!visible);
                editButton.getStyleClass().add("edit-button");
                editButton.setPrefWidth(FXConstants.PIXELS_30);
                editButton.setPrefHeight(FXConstants.PIXELS_30);
                editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.journal.edit.mouseover", recordLanguageProperty()));
                // Each handler sends the row's own entry to every listener; the pane does not edit
                // or delete anything itself.
                editButton.setOnAction(event -> listeners.forEach(l -> l.onEditSubContact(item)));

                final Button deleteButton = new TransparentButton();
                deleteButton.setVisible(!visible);
                deleteButton.getStyleClass().add("delete-button");
                deleteButton.setPrefWidth(FXConstants.PIXELS_30);
                deleteButton.setPrefHeight(FXConstants.PIXELS_30);
                deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.journal.delete.mouseover", recordLanguageProperty()));
                deleteButton.setOnAction(event -> listeners.forEach(l -> l.onDeleteSubContact(item)));

                final HBox buttons = new HBox(FXConstants.PIXELS_5, editButton, deleteButton);
                buttons.setAlignment(Pos.TOP_LEFT);

                setGraphic(buttons);
                setPadding(new Insets(FXConstants.PIXELS_5));
            }
        });

        buttonsColumn.setSortable(false);
        buttonsColumn.widthProperty().addListener(observable -> getPaginatedJournalTable().refresh());
        buttonsColumn.setPercentWidth(7);
        return buttonsColumn;
    }

    private PercentageTableColumn<FXJournalEntry, FXJournalEntry> buildDataColumn()
    {
        // Data
        final PercentageTableColumn<FXJournalEntry, FXJournalEntry> dataColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "physio.journal.column.data", recordLanguageProperty());
        dataColumn.getStyleClass().add("table-column-no-border-right");
        dataColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
        dataColumn.setCellFactory(column -> new TableCellBase<FXJournalEntry, FXJournalEntry>()
        {
            @Override
            protected void updateNonEmpty(final FXJournalEntry entry)
            {
                super.updateNonEmpty(entry);
                // Builds one block per OKIDO type that has rules, letters or visible parameter
                // groups, grouped the same way as in the summary column. Contact persons alone do
                // not create a block here.
                final List<FXPatientRecordItem> items = entry.getPatientRecordItems();
                final VBox result = new VBox(FXConstants.PIXELS_3);

                final List<FXTreatment> treatmentList = items.stream().filter(FXTreatment.class::isInstance).map(FXTreatment.class::cast)
                        .collect(Collectors.toList());
                final Map<OKIDOType, List<FXOKIDORule>> okidoRuleMap = items.stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast)
                        .collect(Collectors.groupingBy(FXOKIDORule::getType));
                final Map<OKIDOType, List<FXLetter>> lettersMap = items.stream().filter(FXLetter.class::isInstance).map(FXLetter.class::cast).collect(
                        Collectors.groupingBy(letter -> ObjectUtils.defaultIfNull(letter.getOkidoType(), OKIDOType.OTHER)));
                final Map<OKIDOType, List<FXParameterGroupEntry>> parametersMap = items.stream().filter(FXParameterGroupEntry.class::isInstance)
                        .map(FXParameterGroupEntry.class::cast).filter(fxEntry -> !FXParametersUtility.isHiddenParameterGroupEntry(fxEntry)).collect(
                        Collectors.groupingBy(fxEntry -> ObjectUtils.defaultIfNull(fxEntry.getParameterGroup().getOkidoType(), OKIDOType.OTHER)));
                final List<FXContactPerson> contactPersonList = items.stream().filter(FXContactPerson.class::isInstance).map(FXContactPerson.class::cast)
                        .collect(Collectors.toList());
                final FXContact contact = entry.getSubContact().getContact();
                for (final OKIDOType type : OKIDOType.values())
                {
                    final List<FXOKIDORule> fxOkidoRules = okidoRuleMap.getOrDefault(type, Collections.emptyList());
                    final List<FXLetter> fxLetters = lettersMap.getOrDefault(type, Collections.emptyList());
                    final List<FXParameterGroupEntry> parameters = parametersMap.getOrDefault(type, Collections.emptyList());
                    if (!fxOkidoRules.isEmpty() || !fxLetters.isEmpty() || !parameters.isEmpty())
                    {
                        // Treatments are appended only under the TREATMENT heading, where
                        // care-plan rules list them in parentheses.
                        final List<FXTreatment> treatments = type == OKIDOType.TREATMENT ? treatmentList : Collections.emptyList();
                        // The contact's action date lets each line leave out a date that falls on
                        // the same day as the contact.
                        result.getChildren().add(
                                buildOKIDONode(type, fxOkidoRules, fxLetters, parameters, treatments, contactPersonList, dataColumn.widthProperty(),
                                        contact.getActionDate()));
                    }
                }
                // Wrapping the block in a top-left StackPane keeps short content at the top of
                // tall rows.
                final StackPane stackPane = new StackPane(result);
                stackPane.setAlignment(Pos.TOP_LEFT);
                setGraphic(stackPane);
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                setPadding(new Insets(FXConstants.PIXELS_5));
            }
        });
        dataColumn.setSortable(false);
        dataColumn.widthProperty().addListener(observable -> getPaginatedJournalTable().refresh());
        // In the extended view this column takes half the table width.
        dataColumn.setPercentWidth(50);
        return dataColumn;
    }

    private PercentageTableColumn<FXJournalEntry, List<FXPatientRecordItem>> buildTreatmentsColumn()
    {
        // Treatments
        final PercentageTableColumn<FXJournalEntry, List<FXPatientRecordItem>> treatmentsColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "physio.journal.column.treatments", recordLanguageProperty());
        treatmentsColumn.getStyleClass().add("table-column-no-border-right");
        treatmentsColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue().getPatientRecordItems()));
        treatmentsColumn.setCellFactory(column -> new TableCellBase<FXJournalEntry, List<FXPatientRecordItem>>()
        {
            @Override
            protected void updateNonEmpty(final List<FXPatientRecordItem> items)
            {
                super.updateNonEmpty(items);
                final VBox result = new VBox(FXConstants.PIXELS_3);
                // Only care-plan rules of the TREATMENT type are listed, one bulleted line per
                // rule, and other items are ignored. An entry without such rules gets an empty
                // cell.
                final List<FXOKIDORule> okidoRules = items.stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast)
                        .filter(o -> o.getType() == OKIDOType.TREATMENT && o.getSubType() == OKIDOSubType.CARE_PLAN).collect(Collectors.toList());
                if (!okidoRules.isEmpty())
                {
                    result.getChildren()
                            .addAll(okidoRules.stream().map(rule -> buildTreatmentHBox(treatmentsColumn.widthProperty(), rule)).collect(Collectors.toList()));
                }

                final StackPane stackPane = new StackPane(result);
                stackPane.setAlignment(Pos.TOP_LEFT);
                setGraphic(stackPane);
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                setPadding(new Insets(FXConstants.PIXELS_5));
            }
        });
        treatmentsColumn.setSortable(false);
        treatmentsColumn.widthProperty().addListener(observable -> getPaginatedJournalTable().refresh());
        treatmentsColumn.setPercentWidth(23);
        return treatmentsColumn;
    }

    /**
     * Lays out an underlined "<type>:" heading beside a column of lines: letters first, then
     * parameter groups (null results skipped), then rules in comparator order.
     */
    private Node buildOKIDONode(final OKIDOType type, final List<FXOKIDORule> okidoRules, final List<FXLetter> letters,
            final List<FXParameterGroupEntry> parameters, final List<FXTreatment> treatments, final List<FXContactPerson> contactPersonList,
            final ReadOnlyDoubleProperty widthProperty, final Date contactDate)
    {
        final HBox hbox = new HBox(FXConstants.PIXELS_10);
        hbox.setAlignment(Pos.TOP_LEFT);

        final VBox vbox = new VBox(FXConstants.PIXELS_5);
        for (final FXLetter fxLetter : letters)
        {
            vbox.getChildren().add(buildLetterHBox(fxLetter));
        }
        for (final FXParameterGroupEntry fxParameterGroupEntry : parameters)
        {
            final HBox parameterHBox = buildParameterHBox(fxParameterGroupEntry, contactDate);
            if (parameterHBox != null)
            {
                vbox.getChildren().add(parameterHBox);
            }
        }
        // Sorts the given list in place, so the caller's grouped list is reordered as well.
        okidoRules.sort(OKIDORuleUtils.getOkidoRuleComparator());
        for (final FXOKIDORule fxOkidoRule : okidoRules)
        {
            vbox.getChildren().add(buildOkidoHBox(widthProperty, fxOkidoRule, treatments, contactPersonList, contactDate));
        }

        final Text textType = new Text(I18NUtility.getMessage(type, getRecordLanguage()) + ":");
        textType.setUnderline(true);
        textType.getStyleClass().add("small-semi-bold-text");
        hbox.getChildren().addAll(textType, vbox);
        HBox.setHgrow(textType, Priority.ALWAYS);

        // With more than one line, a 2 px top padding is added to the block.
        if (vbox.getChildren().size() > 1)
        {
            hbox.setPadding(new Insets(FXConstants.PIXELS_2, 0, 0, 0));
        }
        return hbox;
    }

    private TextFlow buildOkidoHBox(final ReadOnlyDoubleProperty widthProperty, final FXOKIDORule okidoRule, final List<FXTreatment> treatments,
            final List<FXContactPerson> contactPersonList, final Date contactDate)
    {
        // The type and sub-type together select the combination whose label starts the line, as
        // "-<label>:". The free text follows after a space.
        final OKIDOCombinationType okidoCombinationType = OKIDOCombinationType.valueOf(okidoRule.getType(), okidoRule.getSubType());
        final Text subType = new Text("-" + I18NUtility.getMessageForLanguage(okidoCombinationType, getRecordLanguage()) + ":");
        subType.getStyleClass().addAll("small-semi-bold-text", "italic-text");

        final StringBuilder freeTextContent = new StringBuilder();
        freeTextContent.append(" ").append(okidoRule.getFreeTextContent());

        // Care-plan rules that pass isTreatmentCarePlan get the entry's treatment texts appended,
        // for example " (Massage, Stretching)".
        if (CollectionUtils.isNotEmpty(treatments) && isTreatmentCarePlan(okidoRule, okidoCombinationType))
        {
            freeTextContent.append(" ").append("(").append(treatments.stream().map(FXSubContactItem::getFreeTextContent).collect(Collectors.joining(", ")))
                    .append(")");
        }

        final FXContactPerson contactPerson = okidoRule.getContactPerson();
        if (okidoRule.getSubType() == OKIDOSubType.DELIBERATION_PARTICIPANT && contactPerson != null)
        {
            // For deliberation participants, the newest revision of the contact person found in
            // the entry's list supplies the name and speciality. If none is found, the rule's own
            // contact person is used.
            final FXContactPerson currentContactPerson = contactPersonList.stream().filter(c -> Revisions.areRevisions(contactPerson, c)).findFirst()
                    .orElse(contactPerson);
            final FXPerson person = currentContactPerson.getPerson();
            freeTextContent.append(" ").append(person.getFirstName()).append(" ").append(person.getLastName());

            final LookupSpeciality speciality = currentContactPerson.getSpeciality();
            if (speciality != null)
            {
                freeTextContent.append(" ").append("(").append(speciality.getDescription(getRecordLanguage())).append(")");
            }

        }

        // A parenthesized suffix collects up to three parts in this order: status when not ACTIVE,
        // severity (free text preferred over the coded value), and the action date when it falls
        // on a day other than the contact's. Deliberation participants never show the date.
        final boolean statusNotActive = okidoRule.getStatus() != StatusType.ACTIVE;
        final boolean hasSeverity = StringUtils.isNotBlank(okidoRule.getSeverityFreeText()) || okidoRule.getSeverity() != null;
        final boolean notContactDate = okidoRule.getSubType() != OKIDOSubType.DELIBERATION_PARTICIPANT && !DateTimeUtils
                .isEqualExcludingTime(okidoRule.getActionDate(), contactDate);

        // The parts are separated by ", " only when an earlier part exists. An active rule without
        // severity dated on the contact's day gets no suffix, while an inactive rule with severity
        // "mild" gets " (<status>, mild)".
        if (statusNotActive || hasSeverity || notContactDate)
        {
            freeTextContent.append(" ").append("(");

            if (statusNotActive)
            {
                freeTextContent.append(I18NUtility.getMessage(okidoRule.getStatus()));
            }

            if (hasSeverity)
            {
                if (statusNotActive)
                {
                    freeTextContent.append(",").append(" ");
                }

                if (StringUtils.isNotBlank(okidoRule.getSeverityFreeText()))
                {
                    freeTextContent.append(okidoRule.getSeverityFreeText());
                }
                else if (okidoRule.getSeverity() != null)
                {
                    freeTextContent.append(I18NUtility.getMessage(okidoRule.getSeverity()));
                }
            }

            if (notContactDate)
            {
                if (hasSeverity || statusNotActive)
                {
                    freeTextContent.append(",").append(" ");
                }
                freeTextContent.append(DateTimeUtils.toEuropeanDate(okidoRule.getActionDate(), okidoRule.getActionDateMask()));
            }
            freeTextContent.append(")");
        }

        final Text freeText = new Text(freeTextContent.toString());
        freeText.getStyleClass().add("text");

        final TextFlow textFlow = new TextFlow(subType, freeText);
        // Minimum width is the column width less 100 px, which leaves room for the type heading at
        // the left of the block.
        textFlow.minWidthProperty().bind(Bindings.subtract(widthProperty, new SimpleDoubleProperty(FXConstants.PIXELS_100)));
        return textFlow;
    }

    private boolean isTreatmentCarePlan(final FXOKIDORule okidoRule, final OKIDOCombinationType okidoCombinationType)
    {
        // Requires the TREATMENT_CARE_PLAN combination and a non-null code other than "12" and
        // "13". Rules that fail this check get no treatment list appended.
        return okidoCombinationType == OKIDOCombinationType.TREATMENT_CARE_PLAN && okidoRule.getCode() != null && !"12".equals(
                okidoRule.getCode()) && !"13".equals(okidoRule.getCode());
    }

    private TextFlow buildTreatmentHBox(final ReadOnlyDoubleProperty widthProperty, final FXOKIDORule okidoRule)
    {
        // Each care-plan rule becomes one line starting with a filled circle bullet.
        final Text freeText = new Text("\u25CF " + okidoRule.getFreeTextContent());
        freeText.getStyleClass().add("text");
        final TextFlow textFlow = new TextFlow(freeText);
        textFlow.minWidthProperty().bind(Bindings.subtract(widthProperty, new SimpleDoubleProperty(FXConstants.PIXELS_10)));
        return textFlow;
    }

    private HBox buildParameterHBox(final FXParameterGroupEntry parameterGroupEntry, final Date contactDate)
    {
        final HBox hBoxParameter = new HBox(FXConstants.PIXELS_5);
        hBoxParameter.setAlignment(Pos.CENTER_LEFT);
        final Label iconLabel = new Label();
        iconLabel.getStyleClass().add("icon-parameter");

        final Language language = parameterGroupEntry.getLanguage();
        final StringBuilder parameterText = new StringBuilder();
        // A result value is shown as "<description>: <formatted value> <unit>". A result title is
        // shown as its title alone.
        if (parameterGroupEntry.getEntry() instanceof FXResultValue)
        {
            final FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
            if (resultValue.getResultCode() == null)
            {
                // Values without a result code are not shown
                return null;
            }
            // French descriptions are used only when the entry's language is FR; every other
            // language, including null, gets the Dutch text. The short description wins unless it
            // is blank.
            final String shortDescription = language == Language.FR ?
                    resultValue.getResultCode().getShortDescriptionFR() : resultValue.getResultCode().getShortDescriptionNL();
            final String description = language == Language.FR ?
                    resultValue.getResultCode().getDescriptionFR() : resultValue.getResultCode().getDescriptionNL();
            parameterText.append(StringUtils.isNotBlank(shortDescription) ? shortDescription : description).append(":").append(" ")
                    .append(FXParametersUtility.getFormattedValue(resultValue, language));
            if (resultValue.getResultUnit() != null)
            {
                parameterText.append(" ").append(language == Language.FR ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit()
                        .getDescriptionNL());
            }
        }
        else
        {
            // Every entry that is not an FXResultValue must be an FXResultTitle, or this cast
            // throws ClassCastException.
            final FXResultTitle resultTitle = (FXResultTitle) parameterGroupEntry.getEntry();
            parameterText.append(resultTitle.getTitle());
        }
        // The entry's action date is appended in its own date mask only when it differs from the
        // contact's day, so values measured on the contact day show no date.
        if (!DateTimeUtils.isEqualExcludingTime(parameterGroupEntry.getActionDate(), contactDate))
        {
            parameterText.append(" ").append("(").append(DateTimeUtils.toEuropeanDate(parameterGroupEntry.getActionDate(), parameterGroupEntry.getActionDateMask()))
                    .append(")");
        }

        hBoxParameter.getChildren().addAll(iconLabel, new Text(parameterText.toString()));

        return hBoxParameter;
    }

    private HBox buildLetterHBox(final FXLetter letter)
    {
        final HBox hBoxLetter = new HBox(FXConstants.PIXELS_5);
        hBoxLetter.setAlignment(Pos.CENTER_LEFT);
        final Label iconLabel = new Label();
        iconLabel.getStyleClass().add("icon-document");
        final Hyperlink hyperlink = new Hyperlink(letter.getFreeTextContent());
        hyperlink.getStyleClass().addAll("linkText", "linkTextNoPadding");
        // Clicking the link passes the letter to every listener; the pane does not open anything
        // itself.
        hyperlink.setOnAction(event -> listeners.forEach(l -> l.onLetterLink(letter)));

        hBoxLetter.getChildren().addAll(iconLabel, hyperlink);
        return hBoxLetter;
    }

    private Node buildOKIDOTypeSummaryNode(final OKIDOType type)
    {
        // Summary labels use the message overload without the record language and carry no count
        // or details.
        final Text textType = new Text(I18NUtility.getMessage(type));
        textType.getStyleClass().addAll("text");
        return textType;
    }

    private boolean isExtendedView()
    {
        return extendedView;
    }

    /**
     * Affects only future paging requests, because the columns were already chosen when the table
     * was built.
     */
    public void setExtendedView(final boolean extendedView)
    {
        this.extendedView = extendedView;
    }

    private List<FXJournalEntry> getModel()
    {
        return model;
    }

    /**
     * Keeps the list for row striping and replaces the table's data with it.
     */
    public void setModel(final List<FXJournalEntry> model)
    {
        this.model = model;
        getPaginatedJournalTable().setData(model);
    }

    private Language getRecordLanguage()
    {
        return recordLanguage.get();
    }

    /**
     * Returns the first revision of the episode found in the episodes list, or the episode itself
     * when none matches or no list is set. A null episode is returned as null.
     */
    private FXEpisode getCurrentEpisode(final FXEpisode episode)
    {
        final List<FXEpisode> episodes = getEpisodes();
        final FXEpisode currentEpisode;
        if (episode == null || CollectionUtils.isEmpty(episodes))
        {
            currentEpisode = episode;
        }
        else
        {
            currentEpisode = Revisions
                    .of(episode)
                    .in(episodes)
                    .stream()
                    .findFirst()
                    .orElse(episode);
        }
        return currentEpisode;
    }

    private List<FXEpisode> getEpisodes()
    {
        return episodes;
    }

    public void setEpisodes(final List<FXEpisode> episodes)
    {
        this.episodes = episodes;
    }

    /**
     * Same lookup as getCurrentEpisode, applied to health approaches: the first matching revision
     * in the list, otherwise the given approach unchanged.
     */
    private FXHealthApproach getCurrentHealthApproach(final FXHealthApproach healthApproach)
    {
        final List<FXHealthApproach> healthApproaches = getHealthApproaches();
        final FXHealthApproach currentHealthApproach;
        if (healthApproach == null || CollectionUtils.isEmpty(healthApproaches))
        {
            currentHealthApproach = healthApproach;
        }
        else
        {
            currentHealthApproach = Revisions
                    .of(healthApproach)
                    .in(healthApproaches)
                    .stream()
                    .findFirst()
                    .orElse(healthApproach);
        }
        return currentHealthApproach;
    }

    private List<FXHealthApproach> getHealthApproaches()
    {
        return healthApproaches;
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches)
    {
        this.healthApproaches = healthApproaches;
    }

    private Map<FXSubContact, FXContact> getSubContactContactMap()
    {
        // Created empty on first use, so lookups simply miss and fall back instead of failing on a
        // null map. Passing null to the setter brings back this empty default.
        if (subContactContactMap == null)
        {
            subContactContactMap = new LinkedHashMap<>();
        }
        return subContactContactMap;
    }

    /**
     * The map is stored as given and read at render time, so cells pick up its contents when they
     * are next redrawn.
     */
    public void setSubContactContactMap(final Map<FXSubContact, FXContact> subContactContactMap)
    {
        this.subContactContactMap = subContactContactMap;
    }

    private FXPatient getPatient()
    {
        return patient;
    }

    /**
     * Used by the buttons column through getCurrentContact to decide whether edit and delete are
     * offered.
     */
    public void setPatient(FXPatient patient)
    {
        this.patient = patient;
    }
}
