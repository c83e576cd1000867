/*
 * Shows audit log entries in a sortable table beside a details pane, with a bar on top that holds
 * a result message and an export button. A caller passes entries to setModel, which fills the
 * table and updates the message and button. The callback given to OverviewLayout passes the chosen
 * entry to updateDetailsPane, which parses the entry's JSON description and parameters and renders
 * them as nested grids. All widgets are built lazily by getters or in the constructor, and then
 * reused for every entry, so each render first clears the shared content. Export asks for a folder
 * and hands it to every registered listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.AuditOverview;
import be.seldetor.emr.client.view.AuditOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.DomainEnum;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAuditEntry;
import be.seldetor.emr.dto.javafx.FXAuditPatient;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * As a StackPane, it draws the overview layout and the button bar at the same place; with TOP_LEFT
 * alignment and a capped bar height, the bar sits over the top strip of the overview.
 */
public class FXAuditOverview extends StackPane implements AuditOverview {

    private static final Logger LOG = Logger.getLogger(FXAuditOverview.class.getName());

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    protected final Collection<AuditOverviewListener> listeners = new LinkedHashSet<>();

    /**
     * The scroll pane, both labels and the VBox are made once and reused for every entry shown, so
     * later renders overwrite what earlier ones set.
     */
    private final ScrollPane scrollPane;
    private final Label messageLabel;
    private final Label titleLabel;
    private final VBox mainLayout;

    /**
     * Created on first use by the matching getter; other code reaches them only through those
     * getters, never through the fields directly.
     */
    private OverviewLayout<FXAuditEntry> overviewLayout;
    private BorderPane detailsPane;
    private TableView<FXAuditEntry> auditTable;
    private Button exportButton;

    @Inject
    public FXAuditOverview(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        setAlignment(Pos.TOP_LEFT);

        scrollPane = new ScrollPane();
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");

        messageLabel = new Label();
        titleLabel = new Label();
        titleLabel.getStyleClass().addAll("module-sub-title", "padding-bottom-15");

        mainLayout = new VBox();
        // Vertical gap between the description grid, the parameters heading and each parameters
        // grid.
        mainLayout.setSpacing(FXTools.scaleEmsToScreen(1.25));
    }

    @Override
    public void done() {

    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init runs before the view manager places this node, so the content already exists when
        // it is shown.
        init();
        viewManager.attach(this, ViewLocation.AUDIT_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.AUDIT_OVERVIEW);
    }

    @Override
    public void addListener(final AuditOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AuditOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXAuditEntry> audits, final long totalCount) {
        TableView<FXAuditEntry> auditTable = getAuditTable();
        // Clears the details of the previously selected row before the rows are replaced.
        getOverviewLayout().resetDetailsPaneLayout();
        // Clearing the sort order makes the table show the entries in the order the caller gave
        // them, not in the order of a column the user sorted earlier.
        if (auditTable != null && CollectionUtils.isNotEmpty(auditTable.getSortOrder())) {
            auditTable.getSortOrder().clear();
        }
        auditTable.getItems().clear();
        // With a null list the table stays empty, and the message and export button keep their
        // previous state.
        if (audits != null) {
            auditTable.getItems().addAll(audits);
            int size = audits.size();
            if (size > 0) {
                // Exactly 250 entries is treated as a cut-off result, so the message gives only
                // the total; otherwise it gives both counts, e.g. 40 entries of 1000 gives the
                // lessthan250lines message with 40 and 1000.
                if (size == 250) {
                    messageLabel.setText(I18NUtility.getMessageFromParams("audit.message.250lines", totalCount));
                } else {
                    messageLabel.setText(I18NUtility.getMessageFromParams("audit.message.lessthan250lines", size, totalCount));
                }

                // Selects a row at once so the details pane does not stay blank after a load.
                auditTable.getSelectionModel().selectFirst();
                getExportButton().setDisable(false);
            } else {
                // An empty result clears the message and disables export, so an empty table can
                // never be exported.
                messageLabel.setText("");
                getExportButton().setDisable(true);
            }
        }
    }

    @Override
    public void resetOverView() {
        // Leaves the message label and the export button as they are.
        getOverviewLayout().resetDetailsPaneLayout();
        getAuditTable().getItems().clear();
    }

    protected void init() {
        // Builds the content only once, so repeated attach calls do not add duplicate children.
        if (getChildren().isEmpty()) {
            // The bar is split 35/15/50 percent: the message sits on the left, the export button
            // is right-aligned in the narrow middle column, and an empty label fills the rest.
            ColumnConstraints cc1 = new ColumnConstraints();
            cc1.setPercentWidth(35.0d);
            cc1.setHalignment(HPos.LEFT);
            ColumnConstraints cc2 = new ColumnConstraints();
            cc2.setPercentWidth(15.0d);
            cc2.setHalignment(HPos.RIGHT);
            ColumnConstraints cc3 = new ColumnConstraints();
            cc3.setPercentWidth(50.0d);

            GridPane buttonLayout = new GridPane();
            buttonLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, 0));
            buttonLayout.getColumnConstraints().addAll(cc1, cc2, cc3);
            // Caps the bar height so the StackPane does not stretch it over the whole overview.
            buttonLayout.setMaxHeight(FXConstants.PIXELS_30);
            buttonLayout.add(messageLabel, 0, 0);
            buttonLayout.add(getExportButton(), 1, 0);
            buttonLayout.add(new Label(), 2, 0);

            getChildren().addAll(getOverviewLayout(), buttonLayout);
        }
    }

    protected void updateDetailsPane(final FXAuditEntry auditEntry) {
        // Scrolls back to the top and drops the previous entry's grids before rendering the new
        // one.
        scrollPane.setVvalue(0);
        mainLayout.getChildren().clear();
        titleLabel.setText("");

        final JSONParser parser = new JSONParser();

        String description = auditEntry.getDescription();

        // A missing description shows the empty-details message as the title, but parameters are
        // still rendered below. A description that parses to something other than a JSON object
        // adds nothing.
        if (description == null || description.isEmpty()) {
            titleLabel.setText(I18NUtility.getMessage("audit.details.empty.message"));
        } else {
            try {
                Object obj = parser.parse(description);
                if (obj instanceof JSONObject jsonObject) {
                    mainLayout.getChildren().add(buildFirstLevelGrid(jsonObject, titleLabel));
                }
            } catch (ParseException e) {
                // A parse failure is only logged; the details for that part stay empty.
                LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
            }
        }

        String parameters = auditEntry.getParameters();
        if (parameters != null && !parameters.isEmpty()) {
            // The heading is added before parsing, so it shows even when the parameters fail to
            // parse.
            mainLayout.getChildren().add(getParametersMainTitle(auditEntry.getAction()));
            try {
                Object obj = parser.parse(parameters);
                if (obj != null) {
                    // Each array item must be a JSON object because of the cast. It gets its own
                    // new label, filled by buildFirstLevelGrid with the item's title and placed
                    // above its grid.
                    if (obj instanceof JSONArray jsonArray) {
                        if (jsonArray.size() > 0) {
                            for (Object item : jsonArray) {
                                Label lbl = new Label();
                                Node node = buildFirstLevelGrid((JSONObject) item, lbl);

                                mainLayout.getChildren().addAll(lbl, node);
                            }
                        }
                    } else if (obj instanceof JSONObject jsonObject) {
                        // Uses the shared title label, so a single object of parameters replaces
                        // the title set from the description.
                        mainLayout.getChildren().add(buildFirstLevelGrid(jsonObject, titleLabel));
                    }
                }
            } catch (ParseException e) {
                LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
            }
        }

    }


    private OverviewLayout<FXAuditEntry> getOverviewLayout() {
        if (overviewLayout == null) {
            TableView<FXAuditEntry> auditTable = getAuditTable();
            // The callback sends the chosen item to updateDetailsPane. It returns null only
            // because Callback needs a return value. The local variable hides the field until it
            // is fully set up.
            OverviewLayout<FXAuditEntry> overviewLayout = new OverviewLayout<>(auditTable, getAuditDetailsPane(), item -> {
                updateDetailsPane(item);
                return null;
            });

            overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
            overviewLayout.setPaddingToTableView(2.083d, LengthUnit.EM);
            this.overviewLayout = overviewLayout;
        }

        return overviewLayout;
    }

    private TableView<FXAuditEntry> getAuditTable() {
        if (auditTable == null) {
            // Action cells show the translated text of the LogAction rather than its enum name.
            Callback<TableColumn<FXAuditEntry, LogAction>, TableCell<FXAuditEntry, LogAction>> actionCellFactory
                    = (TableColumn<FXAuditEntry, LogAction> column) -> {
                        TableCell<FXAuditEntry, LogAction> cell = new TableCellBase<FXAuditEntry, LogAction>() {
                            @Override
                            public void updateNonEmpty(final LogAction item) {
                                setText(I18NUtility.getMessage(item));
                            }
                        };
                        return cell;
                    };

            // One mask property is shared by every row of the date column, so all dates show day,
            // month, year and time.
            SimpleObjectProperty<DateMaskEnum> datemask = new SimpleObjectProperty(DateMaskEnum.DDMMYYYYHHMMSS);

            PercentageTableColumn<FXAuditEntry, MaskedDate> dateColumn = new PercentageTableColumn<FXAuditEntry, MaskedDate>();
            dateColumn.setText(I18NUtility.getMessage("audit.table.date"));
            dateColumn.setCellValueFactory(param -> {
                FXAuditEntry auditEntry = param.getValue();
                return auditEntry != null ? new MaskedDateBinding(auditEntry.dateProperty(), datemask) : null;
            });
            dateColumn.setCellFactory(column -> QuaroMexCellFactories.createFullMaskedDateCell());
            dateColumn.setPercentWidth(20.0D);
            dateColumn.setMinWidth(FXConstants.PIXELS_115);
            // Sorting uses MaskedDateComparator on the masked date values.
            dateColumn.setComparator(new MaskedDateComparator());
            dateColumn.setSortable(true);

            PercentageTableColumn<FXAuditEntry, String> patientColumn = new PercentageTableColumn<FXAuditEntry, String>();
            patientColumn.setText(I18NUtility.getMessage("audit.table.patient"));

            // The binding watches the patient's name, INSS, birth date and birth date mask
            // properties, so the cell text is recomputed when any of them changes. A row without a
            // patient gets no value.
            patientColumn.setCellValueFactory(param -> {
                FXAuditEntry auditEntry = param.getValue();
                if (auditEntry != null && auditEntry.getPatient() != null) {
                    final FXAuditPatient patient = auditEntry.getPatient();
                    return new StringBinding() {
                        {
                            bind(patient.firstnameProperty(), patient.lastnameProperty(), patient.inssProperty(), patient.birthDateProperty(), patient.birthDateMaskProperty());
                        }

                        @Override
                        protected String computeValue() {
                            StringBuilder patientString = new StringBuilder();
                            patientString.append(patient.getLastname()).append(" ").append(patient.getFirstname());
                            // The bracket part appears only when there is a birth date or a
                            // non-blank INSS. With both it reads "Lastname Firstname (birth date -
                            // INSS)", with only the date "Lastname Firstname (birth date)", and
                            // with only the INSS "Lastname Firstname ( - INSS)".
                            if (patient.getBirthDate() != null || StringUtils.isNotBlank(patient.getInss())) {
                                patientString.append(" ").append("(");
                                if (patient.getBirthDate() != null) {
                                    patientString.append(DateTimeUtils.formatDate(patient.getBirthDate(), patient.getBirthDateMask().getFullMask()));
                                }
                                if (StringUtils.isNotBlank(patient.getInss())) {
                                    patientString.append(" ").append("-").append(" ");
                                    patientString.append(patient.getInss());
                                }
                                patientString.append(")");
                            }
                            return patientString.toString();
                        }
                    };

                }
                return null;
            });
            patientColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            patientColumn.setPercentWidth(19.0D);
            patientColumn.setMinWidth(FXConstants.PIXELS_70);

            PercentageTableColumn<FXAuditEntry, String> domainColumn = new PercentageTableColumn<FXAuditEntry, String>();
            domainColumn.setText(I18NUtility.getMessage("audit.table.domain"));
            domainColumn.setCellValueFactory(param -> {
                FXAuditEntry auditEntry = param.getValue();
                if (auditEntry != null) {
                    // A non-blank scope must be the name of a ModuleDomainEnum constant, since
                    // valueOf throws IllegalArgumentException otherwise. When the scope is blank
                    // or its module has no domain, the raw scope property is shown instead.
                    String scope = auditEntry.getScope();
                    if (StringUtils.isNotBlank(scope)) {
                        ModuleDomainEnum moduleDomainEnum = ModuleDomainEnum.valueOf(scope);
                        DomainEnum domain = moduleDomainEnum.getDomain();
                        if (domain != null) {
                            return new ReadOnlyStringWrapper(I18NUtility.getMessage(domain));
                        }
                    }
                    return auditEntry.scopeProperty();
                }
                return null;
            });
            domainColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            // The percent widths of the seven columns are 20, 19, 16, 12, 7, 7 and 19, which add
            // up to 100.
            domainColumn.setPercentWidth(16.0D);
            domainColumn.setMinWidth(FXConstants.PIXELS_70);

            PercentageTableColumn<FXAuditEntry, LogAction> actionColumn = new PercentageTableColumn<FXAuditEntry, LogAction>();
            actionColumn.setText(I18NUtility.getMessage("audit.table.action"));
            actionColumn.setCellValueFactory(param -> {
                FXAuditEntry auditEntry = param.getValue();
                return auditEntry != null ? auditEntry.actionProperty() : null;
            });
            actionColumn.setCellFactory(actionCellFactory);
            actionColumn.setPercentWidth(12.0D);
            actionColumn.setMinWidth(FXConstants.PIXELS_70);

            PercentageTableColumn<FXAuditEntry, FXAuditUser> userColumn = new PercentageTableColumn<FXAuditEntry, FXAuditUser>();
            userColumn.setText(I18NUtility.getMessage("audit.table.user"));
            userColumn.setCellValueFactory(param -> {
                FXAuditEntry auditEntry = param.getValue();
                return auditEntry != null ? auditEntry.userProperty() : null;
            });
            // The cell shows only the user's triagram; the full first and last name appear in the
            // tooltip.
            userColumn.setCellFactory(col -> new SimpleTooltipCell<FXAuditEntry, FXAuditUser>() {
                @Override
                protected String getDisplayText(final FXAuditUser item) {
                    return item != null ? item.getTriagram() : "";
                }

                @Override
                protected String getTooltipText(final FXAuditUser item) {
                    return item != null ? item.getFirstname() + " " + item.getLastname() : "";
                }
            });
            userColumn.setPercentWidth(7.0D);
            userColumn.setMinWidth(FXConstants.PIXELS_70);

            PercentageTableColumn<FXAuditEntry, FXAuditUser> onBehalfOfColumn = new PercentageTableColumn<FXAuditEntry, FXAuditUser>();
            onBehalfOfColumn.setText(I18NUtility.getMessage("audit.table.onbehalfof"));
            onBehalfOfColumn.setCellValueFactory(param -> {
                FXAuditEntry auditEntry = param.getValue();
                return auditEntry != null ? auditEntry.onBehalfOfProperty() : null;
            });
            // Same display as the user column: triagram as text, full name in the tooltip.
            onBehalfOfColumn.setCellFactory(col -> new SimpleTooltipCell<FXAuditEntry, FXAuditUser>() {
                @Override
                protected String getDisplayText(final FXAuditUser item) {
                    return item != null ? item.getTriagram() : "";
                }

                @Override
                protected String getTooltipText(final FXAuditUser item) {
                    return item != null ? item.getFirstname() + " " + item.getLastname() : "";
                }
            });
            onBehalfOfColumn.setPercentWidth(7.0D);
            onBehalfOfColumn.setMinWidth(FXConstants.PIXELS_70);

            PercentageTableColumn<FXAuditEntry, String> locationColumn = new PercentageTableColumn<FXAuditEntry, String>();
            locationColumn.setText(I18NUtility.getMessage("audit.table.location"));
            locationColumn.setCellValueFactory(param -> {
                FXAuditEntry auditEntry = param.getValue();
                return auditEntry != null ? auditEntry.locationProperty() : null;
            });
            locationColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
            locationColumn.setPercentWidth(19.0D);
            locationColumn.setMinWidth(FXConstants.PIXELS_70);

            PercentageTableView<FXAuditEntry> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(
                    dateColumn,
                    patientColumn,
                    domainColumn,
                    actionColumn,
                    userColumn,
                    onBehalfOfColumn,
                    locationColumn));

            tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
            auditTable = tableView;
        }
        return auditTable;
    }

    private BorderPane getAuditDetailsPane() {
        if (detailsPane == null) {
            // The scroll pane gets the shared VBox once here; updateDetailsPane only changes the
            // VBox's children.
            scrollPane.setContent(mainLayout);

            BorderPane pane = new BorderPane();
            pane.setPadding(new Insets(15d));
            // The title sits outside the scroll pane, so it stays visible while long details
            // scroll.
            pane.setTop(titleLabel);
            pane.setCenter(scrollPane);
            detailsPane = pane;
        }
        return detailsPane;
    }

    private Button getExportButton() {
        if (exportButton == null) {
            Button exportButton = new Button(I18NUtility.getMessage("audit.export"));
            // Starts disabled; only setModel with a non-empty list turns it on.
            exportButton.setDisable(true);
            exportButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            exportButton.setGraphic(FXTools.buildExportGraphic());
            exportButton.setOnAction((ActionEvent ae) -> {
                DirectoryChooser chooser = new DirectoryChooser();
                chooser.setTitle(I18NUtility.getMessage("audit.log.export.popuptitle"));
                // The chooser is modal on this view's window. Cancelling returns null, and then no
                // listener is called.
                File selectedDirectory = chooser.showDialog(getScene().getWindow());
                if (selectedDirectory != null) {
                    // Every listener gets the same directory, in registration order.
                    listeners.forEach(l -> l.onExport(selectedDirectory));
                }

            });

            this.exportButton = exportButton;
        }

        return exportButton;
    }

    /**
     * Also sets the given label's text to a title for the object. Callers pass the shared title
     * label for single objects and a fresh label for each array item.
     */
    private Node buildFirstLevelGrid(final JSONObject jsonObject, final Label titleLabel) {
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPercentWidth(30d);
        col1.setHalignment(HPos.RIGHT);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(70d);

        GridPane layoutGrid = new GridPane();
        layoutGrid.setHgap(FXConstants.PIXELS_20);
        layoutGrid.setVgap(FXConstants.PIXELS_15);
        layoutGrid.getColumnConstraints().addAll(col1, col2);

        String className = (String) jsonObject.get("class");
        String id = (String) jsonObject.get("id");
        StringBuilder title = new StringBuilder();
        // The title uses the text after the last dot of "class". For example, a class ending in
        // ".Patient" with id "12" gives "Patient (id 12)", and id "0" gives just "Patient". A
        // class name without a dot adds nothing.
        if (className != null && className.contains(".")) {
            title.append(className.substring(className.lastIndexOf(".") + 1));
        }
        // The id must be stored as a numeric string: the cast needs a String and parseLong throws
        // NumberFormatException for other text.
        if (id != null && Long.parseLong(id) != 0) {
            title.append(" (id ").append(id).append(")");
        }

        titleLabel.setText(title.toString());

        int row = 0;
        // The "class" and "id" keys also get their own rows. Rows follow the JSONObject's
        // iteration order.
        for (Iterator it = jsonObject.entrySet().iterator(); it.hasNext(); row++) {
            Map.Entry pairs = (Map.Entry) it.next();
            Label col1Lbl = new Label();
            // Keys go in the 30% right-aligned column as bold, wrapping labels; values go in the
            // 70% column.
            col1Lbl.setText(pairs.getKey().toString());
            col1Lbl.setWrapText(true);
            col1Lbl.getStyleClass().add("bold-text");
            Node col2Node = buildLayoutForValue(pairs.getValue());
            layoutGrid.addRow(row, col1Lbl, col2Node);
            RowConstraints rowConstraints = new RowConstraints();
            // Top alignment keeps a key level with the first line of a tall nested value.
            rowConstraints.setValignment(VPos.TOP);
            layoutGrid.getRowConstraints().add(rowConstraints);
            // Each entry is removed after it is rendered, so the JSONObject is empty when the
            // method returns.
            it.remove();
        }
        return layoutGrid;
    }

    /**
     * Recursive step shared by both grid builders: arrays become a vertical stack, objects a
     * nested grid, and any other value a label with its text; null becomes an empty label.
     */
    private Node buildLayoutForValue(final Object pairValue) {
        Node node;
        if (pairValue instanceof JSONArray array) {
            node = buildJSONArrayLayout(array);
        } else if (pairValue instanceof JSONObject object) {
            node = buildJSONObjectLayout(object);
        } else {
            node = new Label(pairValue != null ? pairValue.toString() : "");
        }
        return node;
    }

    private Node buildJSONArrayLayout(final JSONArray pairValue) {
        VBox layout = new VBox();
        layout.setSpacing(FXConstants.PIXELS_10);

        // Each element goes back through buildLayoutForValue, so arrays of objects or of arrays
        // nest to any depth.
        for (Object item : pairValue) {
            layout.getChildren().add(buildLayoutForValue(item));
        }
        return layout;
    }

    /**
     * Nested objects use the same 30/70 split but tighter gaps and plain key labels without bold
     * or wrapping, and they set no title.
     */
    private Node buildJSONObjectLayout(final JSONObject jsonObject) {
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPercentWidth(30d);
        col1.setHalignment(HPos.RIGHT);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(70d);

        GridPane layout = new GridPane();
        layout.setHgap(FXConstants.PIXELS_10);
        layout.setVgap(FXConstants.PIXELS_10);
        layout.getColumnConstraints().addAll(col1, col2);

        int row = 0;
        for (Iterator it = jsonObject.entrySet().iterator(); it.hasNext(); row++) {
            Map.Entry pairs = (Map.Entry) it.next();

            Label col1Lbl = new Label(pairs.getKey().toString());
            Node col2Node = buildLayoutForValue(pairs.getValue());
            layout.addRow(row, col1Lbl, col2Node);

            RowConstraints rowConstraints = new RowConstraints();
            rowConstraints.setValignment(VPos.TOP);
            layout.getRowConstraints().add(rowConstraints);
            // Like the first-level grid, this empties the nested object as it renders it.
            it.remove();
        }

        return layout;
    }

    private Node getParametersMainTitle(final LogAction action) {
        Label title = new Label();
        title.getStyleClass().addAll("module-sub-title2", "padding-bottom-10");
        // The action must not be null, because a switch on a null enum throws
        // NullPointerException. Actions other than READ and MERGE still get a label, but with
        // empty text.
        switch (action) {
            case READ -> title.setText(I18NUtility.getMessage("audit.log.parameters"));
            case MERGE -> title.setText(I18NUtility.getMessage("audit.log.mergedfrom"));
            default -> title.setText("");
        }
        return title;
    }

}
