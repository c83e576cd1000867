/*
 * Shows a three-column table: translated titles, dates under a "last" header, and one
 * FXDiabetesPlannedItemRow per planned item under a "next" header. Each column is a VBox holding a
 * header StackPane followed by a content StackPane, and the header heights match so the columns
 * line up. setModel flattens the nested map into three lists and rebuilds all three columns from
 * them. validate and findDiabetesPlannedItemRows both depend on the exact node layout that
 * buildPlannedItemsPane creates.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * The FXDiabetesTreatmentNVaccinationPane is a javafx-form-part that displays the planning table
 */
public class FXDiabetesTreatmentNVaccinationPane extends FXDiabetesPartListenerLayout implements DiabetesFormPart {

    private static final double HEADER_HEIGHT = 45.0;
    private static final double ROW_HEIGHT = 22.0;

    private static final double TITLE_PANE_WIDTH = 180.0;
    private static final double DATE_PANE_WIDTH = 100.0;

    /**
     * Top, right, bottom and left padding, shared by the content StackPane of all three columns so
     * their rows start at the same height.
     */
    private final Insets CONTENT_PADDING = new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_8, FXConstants.PIXELS_5, FXConstants.PIXELS_5);

    private final Context context;
    private final VBox titlePane;
    private final VBox datePane;
    private final VBox plannedItemsPane;

    private final Label lastLbl;
    private final Label nextLbl;

    /**
     * Null until the first setModel; a non-null value tells the next setModel call that old rows
     * must be given a null model and the item column cleared.
     */
    private Map<String, Map<Date, FXPlannedItem>> model;

    public FXDiabetesTreatmentNVaccinationPane(final Context context) {
        this.context = context;

        this.titlePane = buildVBox(TITLE_PANE_WIDTH);
        this.datePane = buildVBox(DATE_PANE_WIDTH);
        this.plannedItemsPane = new VBox();

        // Both header labels are created once and re-added on every rebuild; adding a node to a
        // new JavaFX parent removes it from its old one.
        this.lastLbl = I18NControlDecorator.I18N(buildLabel("bold-text"), "careapproach.gmrplus.last", recordLanguageProperty());
        this.nextLbl = I18NControlDecorator.I18N(buildLabel("bold-text"), "careapproach.gmrplus.next", recordLanguageProperty());

        final HBox layout = new HBox();
        layout.getStyleClass().add("diabetes-table-layout");

        layout.getChildren().addAll(this.titlePane, this.datePane, this.plannedItemsPane);
        HBox.setHgrow(this.plannedItemsPane, Priority.ALWAYS);

        super.setContent(layout);
    }

    public void setModel(final Map<String, Map<Date, FXPlannedItem>> model) {
        // The title and date columns are cleared here too, because their builders run only when
        // the new model is non-null.
        if (this.model != null) {
            findDiabetesPlannedItemRows().forEach(row -> row.setModel(null));
            this.plannedItemsPane.getChildren().clear();
            this.titlePane.getChildren().clear();
            this.datePane.getChildren().clear();
        }
        this.model = model;

        if (this.model != null) {
            final List<String> titles = new ArrayList<>();
            final List<Date> dates = new ArrayList<>();
            final List<FXPlannedItem> plannedItems = new ArrayList<>();

            // Example: {A: {d1: i1, d2: i2}, B: {d3: i3}} gives titles [A, A, B], dates [d1, d2, d3]
            // and items [i1, i2, i3]. Titles, dates and items line up one to one.
            for (Map.Entry<String, Map<Date, FXPlannedItem>> mapEntry : this.model.entrySet()) {

                for (Map.Entry<Date, FXPlannedItem> dateMapEntry : mapEntry.getValue().entrySet()) {
                    titles.add(mapEntry.getKey());
                    dates.add(dateMapEntry.getKey());
                    plannedItems.add(dateMapEntry.getValue());
                }
            }

            buildTitlePane(titles);
            buildDatePane(dates);
            buildPlannedItemsPane(plannedItems);
        }
    }

    @Override
    public boolean validate() {
        boolean valid = true;

        // This expects child 1 to be the content StackPane, with the rows VBox as its first child.
        // Before any non-null setModel the item column has no children, so there is nothing to
        // validate.
        if (plannedItemsPane.getChildren().size() < 2) {
            return valid;
        }
        VBox pane = (VBox) ((StackPane) plannedItemsPane.getChildren().get(1)).getChildren().get(0);

        // Every row is validated even after one fails, so each row runs its own check.
        for (Node node : pane.getChildren()) {
            if (node instanceof FXDiabetesPlannedItemRow mLayout) {
                if (!mLayout.validate()) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    @Override
    public void focusOnFirstField() {

    }

    /**
     * The width is divided by 12 and passed to scaleEmsToScreen; 180 becomes 15. Min and max
     * widths are equal, so the column keeps a fixed width whatever its content.
     */
    private VBox buildVBox(final double width) {

        final VBox vBox = new VBox();

        vBox.setMaxWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));
        vBox.setMinWidth(FXTools.scaleEmsToScreen(width / FXTools.STANDARD_DISPLAY_EM));

        return vBox;
    }

    private Label buildLabel(final String... styleClasses) {

        final Label label = new Label();
        label.getStyleClass().addAll(styleClasses);

        return label;
    }

    private void buildTitlePane(final List<String> titles) {

        final ObservableList<Node> titleChildren = this.titlePane.getChildren();
        titleChildren.clear();

        final GridPane contentGrid = buildGrid();
        final ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setHalignment(HPos.RIGHT);
        final RowConstraints rowConstraints = new RowConstraints();
        // The minimum row height here is the same as in the date column, so title rows and date
        // rows stay level.
        rowConstraints.setMinHeight(FXTools.scaleEmsToScreen(ROW_HEIGHT / FXTools.STANDARD_DISPLAY_EM));

        contentGrid.getColumnConstraints().add(columnConstraints);
        contentGrid.setMaxWidth(FXTools.scaleEmsToScreen(160.0 / FXTools.STANDARD_DISPLAY_EM));

        int row = 0;

        for (final String title : titles) {
            // Only the title's first character picks the translation key, and the whole key is
            // lowercased: "Xyz" gives "careapproach.gmrplus.code.x". Titles that share a first
            // letter get the same text, and an empty title throws StringIndexOutOfBoundsException.
            final String key = ("careapproach.gmrplus.code." + title.charAt(0)).toLowerCase();
            final Label label = I18NControlDecorator.I18N(new Label(), key, recordLanguageProperty());
            label.getStyleClass().add("bold-text");
            label.setWrapText(true);
            label.setMaxWidth(FXTools.scaleEmsToScreen(TITLE_PANE_WIDTH / FXTools.STANDARD_DISPLAY_EM));

            contentGrid.addRow(row++, label);
            // One RowConstraints instance is added once per row, so every row shares the same
            // minimum height.
            contentGrid.getRowConstraints().add(rowConstraints);
        }

        // This empty header has the same pref and min height as the other two column headers, so
        // the title content starts level with the dates and items.
        final StackPane stackPane1 = new StackPane();
        stackPane1.getStyleClass().add("diabetes-table-header");
        stackPane1.setPrefHeight(FXTools.scaleEmsToScreen(HEADER_HEIGHT / FXTools.STANDARD_DISPLAY_EM));
        stackPane1.setMinHeight(FXTools.scaleEmsToScreen(HEADER_HEIGHT / FXTools.STANDARD_DISPLAY_EM));

        final StackPane stackPane2 = new StackPane(wrapInGroup(contentGrid));
        stackPane2.getStyleClass().add("diabetes-table-content");
        stackPane2.setPadding(this.CONTENT_PADDING);
        stackPane2.setAlignment(Pos.CENTER_RIGHT);

        titleChildren.addAll(stackPane1, stackPane2);
    }

    private void buildDatePane(final List<Date> dates) {

        final ObservableList<Node> dateChildren = this.datePane.getChildren();
        dateChildren.clear();

        final GridPane contentGrid = buildGrid();
        final ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setHalignment(HPos.CENTER);
        final RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setMinHeight(FXTools.scaleEmsToScreen(ROW_HEIGHT / FXTools.STANDARD_DISPLAY_EM));

        contentGrid.getColumnConstraints().add(columnConstraints);

        int row = 0;

        for (final Date date : dates) {
            contentGrid.addRow(row++, new Label(DateTimeUtils.toEuropeanDate(date, null)));
            contentGrid.getRowConstraints().add(rowConstraints);
        }

        // The "last" label sits at the bottom centre of the header, 8 pixels up. This places it
        // just above the date column.
        final StackPane stackPane1 = new StackPane(this.lastLbl);
        stackPane1.getStyleClass().add("diabetes-table-header");
        stackPane1.setPrefHeight(FXTools.scaleEmsToScreen(HEADER_HEIGHT / FXTools.STANDARD_DISPLAY_EM));
        stackPane1.setMinHeight(FXTools.scaleEmsToScreen(HEADER_HEIGHT / FXTools.STANDARD_DISPLAY_EM));
        stackPane1.setPadding(new Insets(0, 0, FXConstants.PIXELS_8, 0));
        stackPane1.setAlignment(Pos.BOTTOM_CENTER);

        final StackPane stackPane2 = new StackPane(wrapInGroup(contentGrid));
        stackPane2.getStyleClass().add("diabetes-table-content");
        stackPane2.setAlignment(Pos.CENTER);
        stackPane2.setPadding(this.CONTENT_PADDING);

        dateChildren.addAll(stackPane1, stackPane2);
    }

    private void buildPlannedItemsPane(final List<FXPlannedItem> plannedItems) {

        final ObservableList<Node> plannedItemsChildren = this.plannedItemsPane.getChildren();
        plannedItemsChildren.clear();

        // A spaced VBox is used here instead of a GridPane; its spacing equals the 10-pixel vgap
        // from buildGrid, so item rows stay level with the title and date rows.
        final VBox contentGrid = new VBox();
        contentGrid.setSpacing(FXConstants.PIXELS_10);

        for (final FXPlannedItem plannedItem : plannedItems) {
            final FXDiabetesPlannedItemRow row = new FXDiabetesPlannedItemRow(this.context, plannedItem);
            row.setRecordLanguage(this.getRecordLanguage());
            contentGrid.getChildren().add(row);
        }

        final StackPane tableHeader = new StackPane();
        tableHeader.getStyleClass().add("diabetes-table-header-last");
        tableHeader.setMinHeight(FXTools.scaleEmsToScreen(HEADER_HEIGHT / FXTools.STANDARD_DISPLAY_EM));
        tableHeader.setPrefHeight(FXTools.scaleEmsToScreen(HEADER_HEIGHT / FXTools.STANDARD_DISPLAY_EM));
        tableHeader.getChildren().add(this.nextLbl);
        // The 40-pixel left inset moves the "next" label to the right of the column's left edge.
        tableHeader.setPadding(new Insets(0, 0, FXConstants.PIXELS_8, FXConstants.PIXELS_40));
        tableHeader.setAlignment(Pos.BOTTOM_LEFT);

        final StackPane contentPane = new StackPane();
        contentPane.setPadding(this.CONTENT_PADDING);
        contentPane.setAlignment(Pos.CENTER_LEFT);

        contentPane.getChildren().add(contentGrid);
        // The header must stay first and the content pane second, because validate reads index 1
        // to reach the rows.
        plannedItemsChildren.addAll(tableHeader, contentPane);
    }

    /**
     * Collects rows that are direct children of the item column, plus rows inside any VBox child
     * of a StackPane child. The second case matches the layout buildPlannedItemsPane creates. The
     * header StackPane holds only a Label, so it adds nothing.
     */
    private List<FXDiabetesPlannedItemRow> findDiabetesPlannedItemRows() {
        if (this.plannedItemsPane == null) {
            return new ArrayList<>();
        } else {
            final List<FXDiabetesPlannedItemRow> rows = new ArrayList<>();
            final List<Node> plannedItemsPaneNodes = this.plannedItemsPane.getChildren();
            final List<Node> stackPaneNodes = new ArrayList<>();

            for (final Node plannedItemNode : plannedItemsPaneNodes) {
                if (plannedItemNode instanceof FXDiabetesPlannedItemRow) {
                    rows.add((FXDiabetesPlannedItemRow) plannedItemNode);
                }
                if (plannedItemNode instanceof StackPane) {
                    stackPaneNodes.add(plannedItemNode);
                }
            }

            if (!stackPaneNodes.isEmpty()) {
                for (final Node stackPaneNode : stackPaneNodes) {
                    for (final Node stackPaneChild : ((StackPane) stackPaneNode).getChildren()) {
                        if (stackPaneChild instanceof VBox) {
                            for (final Node vboxNode : ((VBox) stackPaneChild).getChildren()) {
                                if (vboxNode instanceof FXDiabetesPlannedItemRow) {
                                    rows.add((FXDiabetesPlannedItemRow) vboxNode);
                                }
                            }
                        }
                    }
                }
            }

            return rows;
        }
    }

    /**
     * Shared by the title and date columns so both use the same 10-pixel row gap.
     */
    private GridPane buildGrid() {

        final GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_10);

        return pane;
    }
}
