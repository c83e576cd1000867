/*
 * Builds a JavaFX lab card from immutable descriptions: a title bar, then a content box of
 * sections, each with an optional header and label-and-value rows. buildFhirCard walks FhirCard,
 * then FhirCardSection, then FhirSectionRow, and hands each row to buildRow. Collapsible cards get
 * a clickable title bar that toggles the content and swaps its text, arrow and style classes.
 * Table rows stay live, because a listener on their observable list rebuilds their nodes on every
 * change. Row widths are bound so the label takes about a quarter of the row and the value about
 * three quarters.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.EditableTextField;
import be.seldetor.javafx.util.FXTools;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.immutables.value.Value;
import org.jetbrains.annotations.NotNull;

public class FXFhirLabCard {
    /**
     * Each card adds this stylesheet to itself, so every card carries its own copy of the
     * reference.
     */
    private static final String FHIR_LAB_CSS = "css/fhir-lab.css";

    private static final String HCARD = "hcard";
    private static final String HCARD_PRIMARY = "hcard-primary";
    private static final String HCARD_SECTION_TITLE = "hcard-section-title";
    private static final String HCARD_ICON = "hcard-icon";
    private static final String HCARD_TITLE = "hcard-title";
    private static final String HCARD_COLLAPSE = "hcard-collapse";
    private static final String HCARD_SECTION_TITLE_OPENED = "hcard-section-title-opened";
    private static final String HCARD_SECTION_TITLE_COLLAPSED = "hcard-section-title-collapsed";
    /**
     * Message keys resolved through I18NUtility for the given language, not text shown directly.
     */
    private static final String FHIR_COLLAPSABLE_SHOW_MORE = "fhir.collapsable.showMore";
    private static final String FHIR_COLLAPSABLE_SHOW_LESS = "fhir.collapsable.showLess";
    private static final String EXPAND_ARROW = "expand-arrow";
    private static final String COLLAPSE_ARROW = "collapse-arrow";
    private static final String HCARD_SECTION = "hcard-section";
    private static final String HCARD_SECTION_TEXT = "hcard-section-text";
    private static final String HCARD_SECTION_CONTENT = "hcard-section-content";
    private static final String HCARD_ROW = "hcard-row";
    private static final String HCARD_ROW_LABEL = "hcard-row-label";
    private static final String HCARD_ROW_TEXT = "hcard-row-text";

    private FXFhirLabCard() {
    }

    /**
     * The title bar is added before the content box, so it stays on top whether or not the content
     * is shown.
     */
    public static VBox buildFhirCard(final FhirCard fhirCard, final Language language) {
        VBox card = new VBox();
        card.getStylesheets().add(FHIR_LAB_CSS);
        card.getStyleClass().add(HCARD);

        // Section Title
        Label icon = new Label(fhirCard.getIconText());
        icon.getStyleClass().add(HCARD_ICON);

        Label title = new Label(fhirCard.getTitle());
        title.getStyleClass().add(HCARD_TITLE);
        BorderPane.setAlignment(title, Pos.CENTER_LEFT);

        BorderPane sectionTitle = new BorderPane();
        sectionTitle.setLeft(icon);
        sectionTitle.setCenter(title);
        sectionTitle.getStyleClass().addAll(HCARD_SECTION_TITLE, HCARD_PRIMARY);
        BorderPane.setMargin(sectionTitle, new Insets(0, 10, 0, 0));
        card.getChildren().add(sectionTitle);

        // Card Content
        VBox content = new VBox();
        if (fhirCard.isCollapsible()) {
            // The button is built with show-more text and an expand arrow, switched to show-less
            // and a collapse arrow when the content starts visible; showHideContent replaces both
            // children on each click.
            BorderPane collapseButton = buildCollapseButton(language);
            if (fhirCard.isInitiallyVisible()) {
                collapseButton.setLeft(getCollapseText(FHIR_COLLAPSABLE_SHOW_LESS, language));
                collapseButton.setRight(buildArrow(COLLAPSE_ARROW));
            }
            sectionTitle.setRight(collapseButton);
            applyVisibilityStyle(fhirCard, sectionTitle);

            // Binding managed to visible makes hidden content take no layout space, so a collapsed
            // card shrinks to its title bar instead of leaving a blank area.
            content.managedProperty().bind(content.visibleProperty());
            // With defaults, a collapsible card starts collapsed, because isInitiallyVisible
            // defaults to the opposite of isCollapsible.
            content.setVisible(fhirCard.isInitiallyVisible());

            // The handler sits on the whole title bar, so a click anywhere on it toggles the
            // content, not just a click on the button.
            sectionTitle.setOnMouseClicked(event -> showHideContent(content, collapseButton, sectionTitle, language));
        }

        // Card Sections
        for (FhirCardSection sectionData : fhirCard.getSections()) {
            VBox section = new VBox();
            section.getStyleClass().add(HCARD_SECTION);
            // isNotBlank skips null, empty and whitespace-only headers, so such sections show only
            // their rows.
            if (StringUtils.isNotBlank(sectionData.getHeader())) {
                Label sectionHeader = new Label(sectionData.getHeader());
                sectionHeader.getStyleClass().add(HCARD_SECTION_TEXT);
                section.getChildren().add(sectionHeader);
            }
            VBox sectionContent = new VBox();
            sectionContent.getStyleClass().add(HCARD_SECTION_CONTENT);

            for (FhirSectionRow rowData : sectionData.getRows()) {
                // Rows with neither table values nor a component are dropped here; this guarantees
                // getRowComponent a non-null component when buildRow takes its non-table branch.
                if (rowData.getTableValues() != null || rowData.getComponent() != null) {
                    sectionContent.getChildren().add(buildRow(rowData));
                }
            }

            section.getChildren().add(sectionContent);
            content.getChildren().add(section);
        }
        card.getChildren().add(content);

        return card;
    }

    private static FlowPane buildRow(final FhirSectionRow rowData) {
        FlowPane row = new FlowPane();
        row.getStyleClass().add(HCARD_ROW);

        // A row with both a visibility binding and table values ends up bound to the table check
        // below, since a second bind replaces the first.
        if (rowData.getVisibilityBinding() != null) {
            row.visibleProperty().bind(rowData.getVisibilityBinding());
            row.managedProperty().bind(row.visibleProperty());
        }

        if (rowData.getTableValues() != null) {
            // The row hides itself while the list is empty and reappears once values are added.
            row.visibleProperty().bind(Bindings.isNotEmpty(rowData.getTableValues()));
            row.managedProperty().bind(row.visibleProperty());

            VBox tableBox = new VBox();
            buildListTable(rowData, rowData.getTableValues(), tableBox);
            // Every change, whatever its kind, rebuilds the whole table from the full list.
            rowData.getTableValues().addListener((ListChangeListener<Object>) c -> buildListTable(rowData, c.getList(), tableBox));

            // Table values take precedence over getComponent when both are set.
            row.getChildren().addAll(getRowLabel(rowData.getLabel(), row), tableBox);
        } else {
            row.getChildren().addAll(getRowLabel(rowData.getLabel(), row), getRowComponent(rowData, row));
        }

        return row;
    }

    private static BorderPane buildCollapseButton(final Language language) {
        Label collapseText = getCollapseText(FHIR_COLLAPSABLE_SHOW_MORE, language);
        Label collapseArrow = FXTools.buildExpandArrowGraphic();
        BorderPane collapseButton = new BorderPane();
        collapseButton.setLeft(collapseText);
        collapseButton.setRight(collapseArrow);
        return collapseButton;
    }

    private static Label getCollapseText(final String textKey, final Language language) {
        Label collapseText = new Label(I18NUtility.getMessage(textKey, language));
        collapseText.getStyleClass().add(HCARD_COLLAPSE);
        return collapseText;
    }

    /**
     * Without a component factory the box is left as is, so a table row without one shows only its
     * label.
     */
    private static void buildListTable(final FhirSectionRow rowData, final ObservableList<?> list, final VBox tableBox) {
        // rebuild the table rows from the list using the row's component factory, with applied styling
        if (rowData != null && rowData.getComponentFactory() != null) {
            List<Region> tableRows = list.stream()
                    .map(value -> {
                        Region region = rowData.getComponentFactory().apply(value);
                        // For Label, EditableTextField and TextArea, applyRowComponentStyle then
                        // clears their classes and adds this class back; other regions keep their
                        // classes plus this one.
                        region.getStyleClass().add(HCARD_ROW_TEXT);
                        applyRowComponentStyle(region);
                        return region;
                    }).toList();
            // Clearing before adding makes each rebuild replace the old row nodes rather than
            // append to them.
            tableBox.getChildren().clear();
            tableBox.getChildren().addAll(tableRows);
        }
    }

    /**
     * Both state classes are removed first, so exactly one of opened or collapsed remains after
     * each toggle.
     */
    private static void showHideContent(final VBox content, final BorderPane collapseButton, final BorderPane sectionTitle, final Language language) {
        sectionTitle.getStyleClass().removeAll(HCARD_SECTION_TITLE_OPENED, HCARD_SECTION_TITLE_COLLAPSED);

        // The branch is chosen by the content's current visibility, so the next click always
        // undoes this one.
        if (content.isVisible()) {
            content.setVisible(false);
            collapseButton.setLeft(getCollapseText(FHIR_COLLAPSABLE_SHOW_MORE, language));
            collapseButton.setRight(buildArrow(EXPAND_ARROW));
            sectionTitle.getStyleClass().add(HCARD_SECTION_TITLE_COLLAPSED);
        } else {
            content.setVisible(true);
            collapseButton.setLeft(getCollapseText(FHIR_COLLAPSABLE_SHOW_LESS, language));
            collapseButton.setRight(buildArrow(COLLAPSE_ARROW));
            sectionTitle.getStyleClass().add(HCARD_SECTION_TITLE_OPENED);
        }
    }

    /**
     * Arrow graphic shown only through its style class, with a fixed preferred size of 10 by 24.
     */
    private static Label buildArrow(final String style) {
        Label arrow = new Label();
        arrow.getStyleClass().add(style);
        arrow.setPrefWidth(10);
        arrow.setPrefHeight(24);
        return arrow;
    }

    /**
     * Sets the first state class to match the initial visibility; showHideContent swaps it on
     * later clicks.
     */
    private static void applyVisibilityStyle(final FhirCard fhirCard, final BorderPane sectionTitle) {
        if (fhirCard.isInitiallyVisible()) {
            sectionTitle.getStyleClass().add(HCARD_SECTION_TITLE_OPENED);
        } else {
            sectionTitle.getStyleClass().add(HCARD_SECTION_TITLE_COLLAPSED);
        }
    }

    private static Region getRowComponent(final FhirSectionRow rowData, final Pane row) {
        Region component = rowData.getComponent();
        // For a 400-pixel row the value is 0.75 × 400 − 1 = 299 and the label 0.25 × 400 − 1 = 99,
        // which sums to 398 and fits on one FlowPane line; but the label's 170 minimum makes 170 +
        // 299 = 469, so the value wraps to the next line.
        component.prefWidthProperty().bind(row.widthProperty().multiply(0.75).subtract(1));
        applyRowComponentStyle(component);
        return component;
    }

    private static void applyRowComponentStyle(final Region component) {
        // The clear also drops the control's own default classes, so only the card stylesheet
        // styles these nodes; Panes are searched recursively and other regions are left unchanged.
        if (component instanceof Label || component instanceof EditableTextField || component instanceof TextArea) {
            component.getStyleClass().clear();
            component.getStyleClass().add(HCARD_ROW_TEXT);
        } else if (component instanceof Pane pane) {
            for (Node child : pane.getChildren()) {
                // Children that are not Regions, such as shapes, are skipped.
                if (child instanceof Region region)
                    applyRowComponentStyle(region);
            }
        }
    }

    @NotNull
    private static Label getRowLabel(final String text, final Pane row) {
        Label rowLabel = new Label(text);
        rowLabel.getStyleClass().add(HCARD_ROW_LABEL);
        rowLabel.prefWidthProperty().bind(row.widthProperty().multiply(0.25).subtract(1));
        // The minimum width wins over the bound preferred width on narrow rows, as the worked
        // example at getRowComponent shows.
        rowLabel.setMinWidth(170);
        return rowLabel;
    }

    /**
     * Immutables generates the concrete builder and value class; the Default methods supply values
     * the builder leaves unset.
     */
    @Value.Immutable
    public static abstract class FhirCard {

        public abstract String getIconText();

        @Nullable
        public abstract String getTitle();

        public abstract List<FhirCardSection> getSections();

        @Value.Default
        public boolean isCollapsible() {
            return false;
        }

        @Value.Default
        public boolean isInitiallyVisible() {
            return !isCollapsible();
        }
    }

    @Value.Immutable
    public static abstract class FhirCardSection {

        @Nullable
        public abstract String getHeader();

        public abstract List<FhirSectionRow> getRows();
    }

    /**
     * A row describes either one fixed component or a table, where getTableValues holds the items
     * and getComponentFactory turns each item into a Region.
     */
    @Value.Immutable
    public static abstract class FhirSectionRow {

        public abstract String getLabel();

        @Nullable
        public abstract Region getComponent();

        @Nullable
        public abstract Function<Object, Region> getComponentFactory();

        @Nullable
        public abstract ObservableList<?> getTableValues();

        /**
         * Bound to the row's visible property, and the row's managed property follows it, so a
         * hidden row takes no space; a table row's own emptiness binding replaces it.
         */
        @Nullable
        public abstract BooleanProperty getVisibilityBinding();
    }
}
