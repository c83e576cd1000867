/*
 * Builds and runs a three-step ICPC2 lookup popup: a chapter table, a code table and a thesaurus
 * table of clinical labels side by side, with a filter field above and cancel/accept buttons
 * below. Controls are created lazily by their getters, cached in fields and assembled once by
 * init(), so attach() and detach() can repeat on the same singleton. Data flows in one direction:
 * the view clears the dependent tables and tells the listeners what was clicked, and the presenter
 * answers by calling setICPC2Codes, setThesaurusList or clearFilterTextField. The chosen code or
 * label is never returned; it only reaches the listeners' select callbacks.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ICPCLookupView;
import be.seldetor.emr.client.view.ICPCLookupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Chapter;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.CodedClinicalLabelAdapter;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;

/**
 * FX implementation of {@link ICPCLookupView}.
 */
@Singleton
public class FXICPCLookupView extends BorderPane implements ICPCLookupView {

    /**
     * Every user action goes to these listeners in the order they registered; the LinkedHashSet
     * drops a listener that is added twice, so it is not notified twice.
     */
    protected final Collection<ICPCLookupViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;

    protected final Context context;

    /**
     * Drives every language-dependent text in the popup. It stays null until setLanguage is
     * called, and every FR check then falls through to the NL texts.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * The four controls below are null until their lazy getters first build them, and they are
     * reused from then on.
     */
    private TableView<ICPC2Chapter> icpc2ChapterTable;

    private TableView<ICPC2Code> icpc2CodeTable;

    private TableView<ClinicalLabel> thesaurusTable;

    private TextField filterTextField;

    private Button cancelButton;

    private Button saveButton;

    /**
     * Constructor
     */
    @Inject
    public FXICPCLookupView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The popup has no sub-views, so attaching or detaching a child is rejected outright.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() has to run before the view is attached so that the layout exists when the view
        // manager shows it; its getCenter() guard keeps a second attach from rebuilding it.
        init();
        viewManager.attach(this, ViewLocation.ICPC_POPUP_SEARCH);
        // Chapter items are kept, but the chapter selection and the code and thesaurus lists from
        // the previous use are cleared.
        resetSelection();
        // The focus request is deferred to a later pulse of the FX thread, because the table can
        // only take focus once the view manager has put it into a showing scene.
        Platform.runLater(() -> getChapterTable().requestFocus());
        // While the popup is shown, Enter fires the accept button and Escape fires the cancel
        // button.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // Both flags are cleared before the view is removed, so they are set only while the popup
        // is attached.
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        viewManager.detach(this, ViewLocation.ICPC_POPUP_SEARCH);
        // done() re-enables the view and resets the selection, so the next attach starts from a
        // clean state even after disable() was called.
        done();
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        // Reverses disable() and clears the selection in the same call, so a finished lookup
        // always leaves empty code and thesaurus tables behind.
        setDisable(false);
        resetSelection();
    }

    @Override
    public void addListener(final ICPCLookupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ICPCLookupViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns null until setLanguage has been called.
     */
    public Language getLanguage() {
        return languageProperty.get();
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    @Override
    public void setICPC2Chapters(final List<ICPC2Chapter> icpc2Chapters) {
        // Clearing first means that a null or empty list leaves the table empty rather than
        // keeping the old rows; the setters for codes and thesaurus labels below follow the same
        // rule.
        getChapterTable().getItems().clear();

        if (CollectionUtils.isNotEmpty(icpc2Chapters)) {
            getChapterTable().getItems().setAll(icpc2Chapters);
        }
    }

    @Override
    public void setICPC2Codes(final List<ICPC2Code> icpc2Codes) {
        getICPC2CodeTable().getItems().clear();

        if (CollectionUtils.isNotEmpty(icpc2Codes)) {
            getICPC2CodeTable().getItems().setAll(icpc2Codes);
        }
    }

    @Override
    public void setThesaurusList(final List<ClinicalLabel> thesaurusList) {
        getThesaurusTable().getItems().clear();

        if (CollectionUtils.isNotEmpty(thesaurusList)) {
            getThesaurusTable().getItems().setAll(thesaurusList);
        }
    }

    @Override
    public void clearFilterTextField() {
        getFilterTextField().clear();
    }

    protected TableView<ICPC2Chapter> getChapterTable() {
        // Built only on the first call and cached in the field; init(), attach() and the key and
        // mouse handlers all reach the table through this getter.
        if (icpc2ChapterTable == null) {
            final PercentageTableView<ICPC2Chapter> icpc2ChapterTable = I18NControlDecorator.I18N(
                new PercentageTableView<>(),
                "application.table.empty.message",
                languageProperty());
            icpc2ChapterTable.getStyleClass().add("icpc-lookup-popup-table");

            final Callback<TableColumn<ICPC2Chapter, String>, TableCell<ICPC2Chapter, String>> icpc2ChapterNameFactory =
                column -> new SimpleTooltipCell<ICPC2Chapter, String>() {
                    @Override
                    public String getTooltipText(final String item) {
                        // The row can be missing or empty while a cell is being recycled, and no
                        // tooltip is shown then.
                        if (getTableRow() != null && getTableRow().getItem() != null) {
                            final ICPC2Chapter icpc2Chapter = getTableRow().getItem();
                            if (icpc2Chapter != null) {
                                // Any language other than FR, EN included, gets the NL
                                // description. A missing description leaves only the heading
                                // followed by ":\n".
                                if (getLanguage() == Language.FR) {
                                    return I18NUtility.getMessageForLanguage("episodes.overview.ICPC2.mouseover", getLanguage()) + ":\n" + (icpc2Chapter.getDescriptionFR() != null ? icpc2Chapter.getDescriptionFR() : "");
                                } else {
                                    return I18NUtility.getMessageForLanguage("episodes.overview.ICPC2.mouseover", getLanguage()) + ":\n" + (icpc2Chapter.getDescriptionNL() != null ? icpc2Chapter.getDescriptionNL() : "");
                                }
                            }
                        }
                        return null;
                    }
                };

            final PercentageTableColumn<ICPC2Chapter, String> abbreviationColumn = new PercentageTableColumn<>();
            // The chapter is held as a single char, for example 'A', and is turned into the
            // one-letter string shown in the first column.
            abbreviationColumn.setCellValueFactory(p -> new SimpleStringProperty(
                Character.toString(p.getValue().getIcpc2Chapter())));
            // The two percentages, 10 and 90, add up to the full table width.
            abbreviationColumn.setPercentWidth(10);
            abbreviationColumn.setSortable(false);

            final PercentageTableColumn<ICPC2Chapter, String> descriptionColumn =
                I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                    "icpc.table.icpcChapter.table", languageProperty());
            descriptionColumn.setCellFactory(icpc2ChapterNameFactory);
            descriptionColumn.setCellValueFactory(p -> new SimpleStringProperty(
                getLanguage() == Language.FR ? p.getValue().getDescriptionFR() : p.getValue().getDescriptionNL()));
            descriptionColumn.setPercentWidth(90);
            descriptionColumn.setSortable(false);

            // Sorting is off on both columns, so chapters keep the order in which setICPC2Chapters
            // received them.
            icpc2ChapterTable.getColumns().setAll(abbreviationColumn, descriptionColumn);
            icpc2ChapterTable.setOnMouseClicked(getICPC2ChapterTableEventHandler());
            // The right-arrow key does the same as a click and loads the codes of the selected
            // chapter into the middle table.
            icpc2ChapterTable.setOnKeyPressed(key -> {
                if (key.getCode() == KeyCode.RIGHT) {
                    onICPC2ChapterSelected();
                }
            });

            // Binding managed to visible means that hiding the chapter table also frees its grid
            // space instead of leaving an empty gap.
            icpc2ChapterTable.managedProperty().bind(icpc2ChapterTable.visibleProperty());
            this.icpc2ChapterTable = icpc2ChapterTable;
        }

        return icpc2ChapterTable;
    }

    protected TableView<ICPC2Code> getICPC2CodeTable() {
        if (icpc2CodeTable == null) {
            // The code table is a plain TableView whose column widths are bound to fractions of
            // its own width, unlike the percentage-based chapter table.
            final TableView<ICPC2Code> icpc2CodeTable = I18NControlDecorator.I18N(
                new TableView<>(FXCollections.observableArrayList()),
                "application.table.empty.message",
                languageProperty());
            icpc2CodeTable.getStyleClass().add("icpc-lookup-popup-table");

            // Build some callbacks used to generate the table cells displays.
            final Callback<TableColumn<ICPC2Code, String>, TableCell<ICPC2Code, String>> icpc2ChapterAbbreviationFactory =
                column -> {
                    TableCell<ICPC2Code, String> cell = new SimpleTooltipCell<ICPC2Code, String>() {
                        @Override
                        protected String getTooltipText(final String item) {
                            // The tooltip returns an empty string, not null, when the row is
                            // missing or none of the four texts is set.
                            StringBuilder tooltipText = new StringBuilder(0);

                            if (getTableRow() != null && getTableRow().getItem() != null) {
                                final ICPC2Code icpc2Code = getTableRow().getItem();
                                if (icpc2Code != null) {
                                    // The sections follow a fixed order of inclusion, exclusion,
                                    // consider and criteria, each with its translated heading; the
                                    // first three end with a blank line. For example, with only
                                    // inclusion "X" and criteria "Y" the text is heading+X, two
                                    // newlines, then heading+Y.
                                    if (getLanguage() == Language.FR) {
                                        if (icpc2Code.getInclusionFR() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.inclusion", getLanguage()));
                                            tooltipText.append(icpc2Code.getInclusionFR());
                                            tooltipText.append("\n");
                                            tooltipText.append("\n");
                                        }

                                        if (icpc2Code.getExclusionFR() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.exclusion", getLanguage()));
                                            tooltipText.append(icpc2Code.getExclusionFR());
                                            tooltipText.append("\n");
                                            tooltipText.append("\n");
                                        }

                                        if (icpc2Code.getConsiderFR() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.consider", getLanguage()));
                                            tooltipText.append(icpc2Code.getConsiderFR());
                                            tooltipText.append("\n");
                                            tooltipText.append("\n");
                                        }

                                        // Criteria comes last and has no trailing newlines, so the
                                        // tooltip does not end in blank lines.
                                        if (icpc2Code.getCriteriaFR() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.criteriainformation", getLanguage()));
                                            tooltipText.append(icpc2Code.getCriteriaFR());
                                        }
                                    } else {
                                        if (icpc2Code.getInclusionNL() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.inclusion", getLanguage()));
                                            tooltipText.append(icpc2Code.getInclusionNL());
                                            tooltipText.append("\n");
                                            tooltipText.append("\n");
                                        }

                                        if (icpc2Code.getExclusionNL() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.exclusion", getLanguage()));
                                            tooltipText.append(icpc2Code.getExclusionNL());
                                            tooltipText.append("\n");
                                            tooltipText.append("\n");
                                        }

                                        if (icpc2Code.getConsiderNL() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.consider", getLanguage()));
                                            tooltipText.append(icpc2Code.getConsiderNL());
                                            tooltipText.append("\n");
                                            tooltipText.append("\n");
                                        }

                                        if (icpc2Code.getCriteriaNL() != null) {
                                            tooltipText.append(I18NUtility.getMessageForLanguage("coding.criteriainformation", getLanguage()));
                                            tooltipText.append(icpc2Code.getCriteriaNL());
                                        }
                                    }
                                }
                            }
                            return tooltipText.toString();
                        }
                    };
                    return cell;
                };

            final Callback<TableColumn<ICPC2Code, String>, TableCell<ICPC2Code, String>> cebamLinkCellFactory =
                column -> new TableCellBase<ICPC2Code, String>() {
                    @Override
                    public void updateNonEmpty(final String icpc2Coded) {
                        // Each non-empty cell wraps the bare code in a new ClinicalLabel that has
                        // only its ICPC2 code set, so the link's listeners receive an adapter
                        // holding just that code.
                        final ClinicalLabel clinicalLabel = new ClinicalLabel();
                        clinicalLabel.setIcpc2Code(icpc2Coded);
                        // A new hyperlink is built on every update of a non-empty cell, and its
                        // click handler captures this row's coded item.
                        setGraphic(buildCEBAMEvidenceLinkerHyperlink(context, new CodedClinicalLabelAdapter(clinicalLabel)));
                    }
                };

            final Callback<TableColumn<ICPC2Code, String>, TableCell<ICPC2Code, String>> icpc2ChapterNameFactory =
                column -> new SimpleTooltipCell<ICPC2Code, String>() {
                    @Override
                    public String getTooltipText(final String item) {
                        if (getTableRow() != null && getTableRow().getItem() != null) {
                            final ICPC2Code icpc2Chapter = getTableRow().getItem();
                            // Here the heading is followed by a plain newline, with no colon as in
                            // the chapter tooltip. The description is chosen with the same
                            // FR-or-else-NL rule as the cell text.
                            return I18NUtility.getMessageForLanguage("episodes.overview.ICPC2.mouseover", getLanguage()) + "\n" + (getLanguage() == Language.FR ? icpc2Chapter.getDescriptionFR() : icpc2Chapter.getDescriptionNL());
                        } else {
                            return null;
                        }
                    }
                };

            final TableColumn<ICPC2Code, String> abbreviationColumn = new TableColumn<>();
            abbreviationColumn.setCellFactory(icpc2ChapterAbbreviationFactory);
            // The abbreviation and link columns both take the code string as their value; the link
            // cell uses it to build the coded item.
            abbreviationColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getIcpc2Code()));
            abbreviationColumn.setMinWidth(FXConstants.PIXELS_50);
            abbreviationColumn.setSortable(false);
            // The three fractions 0.01, 0.12 and 0.87 add up to the whole table width. For a
            // 400-pixel table they give 4, 48 and 348 pixels, and the abbreviation column is then
            // held at its minimum of FXConstants.PIXELS_50.
            abbreviationColumn.prefWidthProperty().bind(icpc2CodeTable.widthProperty().multiply(0.01));

            final TableColumn<ICPC2Code, String> cebamLinkColumn = new TableColumn<>();
            cebamLinkColumn.setCellFactory(cebamLinkCellFactory);
            cebamLinkColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getIcpc2Code()));
            cebamLinkColumn.setMinWidth(FXConstants.PIXELS_18);
            cebamLinkColumn.prefWidthProperty().bind(icpc2CodeTable.widthProperty().multiply(0.12));

            final TableColumn<ICPC2Code, String> descriptionColumn =
                I18NControlDecorator.I18N(new TableColumn<>(), "icpc.table.icpcCode.table",
                    languageProperty());
            descriptionColumn.setCellFactory(icpc2ChapterNameFactory);
            descriptionColumn.setCellValueFactory(p -> new SimpleStringProperty(
                getLanguage() == Language.FR ? p.getValue().getDescriptionFR() : p.getValue().getDescriptionNL()));
            descriptionColumn.setMinWidth(FXConstants.PIXELS_80);
            descriptionColumn.setSortable(false);
            descriptionColumn.prefWidthProperty().bind(icpc2CodeTable.widthProperty().multiply(0.87));

            icpc2CodeTable.getColumns().setAll(abbreviationColumn, cebamLinkColumn, descriptionColumn);
            icpc2CodeTable.setPrefWidth(FXConstants.PIXELS_256);
            icpc2CodeTable.setOnMouseClicked(getICPC2CodeTableEventHandler());
            // The right arrow loads the thesaurus labels for the selected code, while Enter picks
            // the code itself and so skips the thesaurus step.
            icpc2CodeTable.setOnKeyPressed(key -> {
                if (key.getCode() == KeyCode.RIGHT) {
                    onICPC2CodeSelected();
                } else if (key.getCode() == KeyCode.ENTER) {
                    selectICPC2Code();
                }
            });

            this.icpc2CodeTable = icpc2CodeTable;
        }
        return this.icpc2CodeTable;
    }

    protected TextField getFilterTextField() {
        if (filterTextField == null) {
            TextField filterTextField =
                I18NControlDecorator.I18N(new TextField(), null, "ICPC.textbox.filter", languageProperty());
            filterTextField.setMinHeight(FXConstants.PIXELS_30);
            filterTextField.setPrefWidth(FXConstants.PIXELS_250);
            // The listeners get the full text after every key release, navigation keys included;
            // the filtering itself, and the new list through setThesaurusList, come from them.
            filterTextField.onKeyReleasedProperty().set(
                event -> listeners.forEach(l -> l.onFilterThesaurus(filterTextField.getText())));

            this.filterTextField = filterTextField;
        }
        return this.filterTextField;
    }

    protected TableView<ClinicalLabel> getThesaurusTable() {
        if (thesaurusTable == null) {
            final TableView<ClinicalLabel> thesaurusTable = I18NControlDecorator.I18N(
                new TableView<>(FXCollections.observableArrayList()),
                "application.table.empty.message",
                languageProperty());
            thesaurusTable.getStyleClass().add("icpc-lookup-popup-table");

            // Build some callbacks used to generate the table cells displays.

            final Callback<TableColumn<ClinicalLabel, String>, TableCell<ClinicalLabel, String>> icpc2ChapterNameFactory =
                column -> {
                    TableCell<ClinicalLabel, String> cell = new SimpleTooltipCell<ClinicalLabel, String>() {
                        @Override
                        protected String getTooltipText(final String item) {
                            final StringBuilder stringBuilder = new StringBuilder(0);

                            if (getTableRow() != null && getTableRow().getItem() != null) {
                                final ClinicalLabel clinicalLabel = getTableRow().getItem();
                                if (clinicalLabel != null) {
                                    // A tooltip appears only for labels that carry an ICD10 code;
                                    // all other rows return an empty string.
                                    if (clinicalLabel.getIcd10Code() != null) {
                                        stringBuilder.append(I18NUtility.getMessageForLanguage("episodes.overview.ICD10.mouseover", getLanguage()));
                                        stringBuilder.append(clinicalLabel.getIcd10Code());
                                        stringBuilder.append("\n");
                                        stringBuilder.append(I18NUtility.getMessageForLanguage("icpc.table.thesaurus-term.table", getLanguage()));
                                        stringBuilder.append(":");
                                        // The label in the tooltip follows
                                        // context.getUserLanguage(), where NL and EN give the NL
                                        // label and any other language the FR label. The cell text
                                        // follows languageProperty, so the two can differ.
                                        stringBuilder.append(!context.getUserLanguage().equals(Language.NL)
                                            && !context.getUserLanguage().equals(Language.EN) ? clinicalLabel.getClinicalLabelFR() : clinicalLabel.getClinicalLabelNL());
                                    }

                                }
                            }
                            return stringBuilder.toString();
                        }
                    };
                    return cell;
                };

            final TableColumn<ClinicalLabel, String> thesaurusColumn =
                I18NControlDecorator.I18N(new TableColumn<>(), "icpc.table.thesaurus-term.table", languageProperty());
            thesaurusColumn.setCellFactory(icpc2ChapterNameFactory);
            thesaurusColumn.setCellValueFactory(p -> new SimpleStringProperty(
                getLanguage() == Language.FR ? p.getValue().getClinicalLabelFR() : p.getValue().getClinicalLabelNL()));

            thesaurusColumn.setMinWidth(FXConstants.PIXELS_80);
            thesaurusColumn.setSortable(false);
            // The single column fills 99% of the table width, with its minimum width as a floor.
            thesaurusColumn.prefWidthProperty().bind(thesaurusTable.widthProperty().multiply(0.99));

            thesaurusTable.getColumns().setAll(thesaurusColumn);

            thesaurusTable.setPrefWidth(FXConstants.PIXELS_256);

            // A single click only selects a label, which the accept button reads later; a double
            // click or Enter picks it at once.
            thesaurusTable.setOnMouseClicked(getThesaurusCodeTableEventHandler());
            thesaurusTable.setOnKeyPressed(key -> {
                if (key.getCode() == KeyCode.ENTER) {
                    selectClinicalLabel();
                }
            });

            this.thesaurusTable = thesaurusTable;
        }

        return this.thesaurusTable;
    }

    protected void init() {
        // The center is only empty before the first build, so this guard makes init() idempotent
        // and keeps the cached controls from being placed twice.
        if (getCenter() == null) {
            Node centreNode = buildCenter();
            VBox centerBox = new VBox(buildFilterBox(), centreNode);
            centerBox.setSpacing(FXConstants.PIXELS_25);
            centerBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));

            setCenter(centerBox);
            setBottom(buildBottom());

            // The grid takes all extra height in the VBox, and the filter row keeps its preferred
            // height.
            VBox.setVgrow(centreNode, Priority.ALWAYS);
        }
    }

    protected ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private Node buildCenter() {
        final ColumnConstraints column1Constraints = new ColumnConstraints();
        // The five column percentages, 30+5+30+5+30, add up to 100: three equal table columns with
        // narrow centered arrow columns between them.
        column1Constraints.setPercentWidth(30);
        final ColumnConstraints column2Constraints = new ColumnConstraints();
        column2Constraints.setHalignment(HPos.CENTER);
        column2Constraints.setPercentWidth(5);
        final ColumnConstraints column3Constraints = new ColumnConstraints();
        column3Constraints.setPercentWidth(30);
        final ColumnConstraints column4Constraints = new ColumnConstraints();
        column4Constraints.setHalignment(HPos.CENTER);
        column4Constraints.setPercentWidth(5);
        final ColumnConstraints column5Constraints = new ColumnConstraints();
        column5Constraints.setPercentWidth(30);
        final RowConstraints row1Constraints = new RowConstraints();
        row1Constraints.setVgrow(Priority.ALWAYS);

        final GridPane grid = new GridPane();
        grid.getColumnConstraints().addAll(column1Constraints, column2Constraints, column3Constraints,
            column4Constraints, column5Constraints);
        grid.getRowConstraints().addAll(row1Constraints);

        grid.add(getChapterTable(), 0, 0);
        // getTriangle() is called once for each gap because a JavaFX node can have only one
        // parent.
        grid.add(getTriangle(), 1, 0);
        grid.add(getICPC2CodeTable(), 2, 0);
        grid.add(getTriangle(), 3, 0);
        grid.add(getThesaurusTable(), 4, 0);

        return grid;
    }

    private HBox buildBottom() {
        HBox bottomBox = new HBox(getCancelButton(), getSaveButton());
        bottomBox.setAlignment(Pos.CENTER_RIGHT);
        bottomBox.setPadding(new Insets(10.0));
        bottomBox.setSpacing(FXConstants.PIXELS_10);
        return bottomBox;
    }

    private EventHandler<MouseEvent> getICPC2ChapterTableEventHandler() {
        return mouseEvent -> {
            // A double click also delivers its first click with count 1, so chapters load on the
            // first click and the second click is ignored.
            if (mouseEvent.getClickCount() == 1) {
                onICPC2ChapterSelected();
            }
        };
    }

    private void onICPC2ChapterSelected() {
        // The dependent tables and the filter are cleared before the listeners are told, so the
        // presenter's answer through setICPC2Codes is never mixed with rows from the previous
        // chapter.
        getICPC2CodeTable().getItems().clear();
        getThesaurusTable().getItems().clear();
        getFilterTextField().clear();

        // A key or click on an empty area can leave no selection, and then nothing is sent.
        final ICPC2Chapter icpc2Chapter = getChapterTable().getSelectionModel().getSelectedItem();
        if (icpc2Chapter != null) {
            listeners.forEach(l -> l.onClickICPC2Chapter(icpc2Chapter));
        }
    }

    private EventHandler<MouseEvent> getICPC2CodeTableEventHandler() {
        return mouseEvent -> {
            if (mouseEvent.getClickCount() == 1) {
                onICPC2CodeSelected();
            } else if (mouseEvent.getClickCount() == 2) {
                selectICPC2Code();
            }
        };
    }

    private void onICPC2CodeSelected() {
        // The code table is left alone here, and only the labels and filter that belonged to the
        // previous code are cleared.
        getThesaurusTable().getItems().clear();
        getFilterTextField().clear();

        final ICPC2Code icpc2Code = getICPC2CodeTable().getSelectionModel().getSelectedItem();
        if (icpc2Code != null) {
            listeners.forEach(l -> l.onClickICPC2Code(icpc2Code));
        }
    }

    private void selectICPC2Code() {
        // Nothing is cleared here; the listeners alone decide what happens once a code is chosen.
        final ICPC2Code icpc2Code = getICPC2CodeTable().getSelectionModel().getSelectedItem();
        if (icpc2Code != null) {
            listeners.forEach(l -> l.onICPCCodeSelect(icpc2Code));
        }
    }

    private Node buildFilterBox() {
        HBox filterBox = new HBox(getFilterTextField());
        filterBox.setSpacing(FXConstants.PIXELS_10);
        filterBox.setAlignment(Pos.CENTER_RIGHT);
        return filterBox;
    }

    private EventHandler<MouseEvent> getThesaurusCodeTableEventHandler() {
        return mouseEvent -> {
            // Only a double click picks a label; a single click just moves the selection.
            if (mouseEvent.getClickCount() == 2) {
                selectClinicalLabel();
            }
        };
    }

    private void selectClinicalLabel() {
        final ClinicalLabel clinicalLabel = getThesaurusTable().getSelectionModel().getSelectedItem();
        if (clinicalLabel != null) {
            listeners.forEach(l -> l.onICPCClinicalLabelSelect(clinicalLabel));
        }
    }

    private Group getTriangle() {
        StackPane rightSide = new StackPane();
        rightSide.setPrefSize(16, 28);
        rightSide.getStyleClass().add("triangle-shape");
        // A 16 by 28 pane styled as a triangle, rotated by 180 degrees so that it points the other
        // way, which marks the flow from one table to the next.
        rightSide.setRotate(180);
        Group gp = new Group();
        gp.getChildren().add(rightSide);
        return gp;
    }

    private void resetSelection() {
        // The filter text is left as it is here; it is cleared in onICPC2ChapterSelected and
        // onICPC2CodeSelected instead.
        getChapterTable().getSelectionModel().clearSelection();
        getICPC2CodeTable().getItems().clear();
        getThesaurusTable().getItems().clear();
    }

    private Hyperlink buildCEBAMEvidenceLinkerHyperlink(final Context context, final FXCodedItem codedItem) {
        final Function<Language, EventHandler<ActionEvent>> onActionFunction =
            language -> event -> listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
        final Hyperlink link = I18NControlDecorator.I18N(new Hyperlink(), onActionFunction, languageProperty());
        link.getStyleClass().add("cebam-evidence-linker-info-button");
        // The link is visible only while the user configuration's cebamSubscription property holds
        // true, and it follows changes to it live.
        link.visibleProperty().bind(context.getUserConfiguration().cebamSubscriptionProperty());
        return link;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton =
                I18NControlDecorator.I18N(new Button(), "insertcode.btn.cancel", languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel only notifies the listeners; it neither detaches nor resets the view, which
            // is left to them through detach() or done().
            cancelButton.setOnAction(event -> listeners.forEach(ICPCLookupViewListener::onICPCLookupCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton =
                I18NControlDecorator.I18N(new Button(), "insertcode.btn.accept", languageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> {
                // A selected thesaurus label takes priority, and the return keeps the code from
                // also being sent.
                final ClinicalLabel clinicalLabel = getThesaurusTable().getSelectionModel().getSelectedItem();
                if (clinicalLabel != null) {
                    listeners.forEach(l -> l.onICPCClinicalLabelSelect(clinicalLabel));
                    return;
                }

                // Without a label, the selected code is sent on its own, just as with Enter or a
                // double click in the code table.
                final ICPC2Code icpc2Code = getICPC2CodeTable().getSelectionModel().getSelectedItem();
                if (icpc2Code != null) {
                    listeners.forEach(l -> l.onICPCCodeSelect(icpc2Code));
                }

            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSearchGraphic());
            // Accept stays disabled until a code is selected. A thesaurus selection alone does not
            // enable it, and its list is cleared whenever a new chapter or code is picked.
            saveButton.disableProperty().bind(new BooleanBinding() {
                {
                    // Binding to selectedItemProperty invalidates this binding on each change of
                    // the code selection, so computeValue is run again and the button's state
                    // stays current.
                    super.bind(getICPC2CodeTable().getSelectionModel().selectedItemProperty());
                }

                @Override
                protected boolean computeValue() {
                    return getICPC2CodeTable().getSelectionModel().getSelectedItem() == null;
                }
            });
            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

}
