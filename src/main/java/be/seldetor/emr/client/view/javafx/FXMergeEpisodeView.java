/*
 * A modal dialog lists episodes in a table and lets the user pick one as the merge target. The
 * picked episode and all the other rows are handed to every registered listener. setModel fills
 * the table, and attach builds the contents once and opens the dialog. The table, buttons and
 * contents are built lazily on first use and reused afterwards, and the record language property
 * feeds the localized texts of columns, buttons, tooltips and title. Cancelling, or closing the
 * dialog, sends onMergeCancel to the listeners, and a merge is fired by the merge button or by a
 * double click on a row.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.MergeEpisodeView;
import be.seldetor.emr.client.view.MergeEpisodeViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.Callback;

/**
 * The injector hands out one shared instance, so the lazily built table, buttons and contents
 * survive between openings.
 */
@Singleton
public class FXMergeEpisodeView extends ModalDialog implements MergeEpisodeView {

    /**
     * Passed through FXTools.scaleEmsToScreen to get the body's minimum width in pixels; the same
     * applies to BODY_HEIGHT for the minimum height.
     */
    private static final double BODY_WIDTH = 45;
    private static final double BODY_HEIGHT = 16.666;

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second registration
     * of an equal listener.
     */
    protected final Collection<MergeEpisodeViewListener> listeners = new LinkedHashSet<>();
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();

    /**
     * Given to every localized control built here and changed only through setRecordLanguage.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Created on first call of its getter, so read it through getMergeButton rather than directly.
     */
    private Button mergeButton;
    private Button cancelButton;
    /**
     * Stays null until getEpisodeTable first runs; setModel checks it to avoid building the table
     * needlessly.
     */
    private PercentageTableView<FXEpisode> episodeTable;

    @Inject
    public FXMergeEpisodeView(@Root final Stage root) {
        super(root);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // The owner stage's width is read once here, so resizing the stage later does not change
        // this preferred width.
        setBodyPrefWidth(root.getWidth() - 100d, LengthUnit.PX);
        setBodyMinWidth(FXTools.scaleEmsToScreen(BODY_WIDTH), LengthUnit.PX);
        setBodyMinHeight(FXTools.scaleEmsToScreen(BODY_HEIGHT), LengthUnit.PX);

        // Closing the dialog counts as a cancel for every listener.
        setOnDialogClosed((final Dialog.DialogEvent event) -> listeners.forEach(MergeEpisodeViewListener::onMergeCancel));
    }

    /**
     * Returns an empty ImageView for a null type; C6 gets the open image and every other type the
     * closed one. A new view is built on each call, and the confidentiality cells call this on
     * every update.
     */
    public ImageView getImage(final ConfidentialityType confidentialityType) {
        final ImageView imageView = new ImageView();
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);

        if (confidentialityType != null) {
            final Image image;
            if (confidentialityType.equals(ConfidentialityType.C6)) {
                image = new Image(FXTools.getResource("/images/confidentiality_open.png"));
            }
            else {
                image = new Image(FXTools.getResource("/images/confidentiality_closed.png"));
            }
            imageView.setImage(image);
            FXTools.scalePixelImageToScreen(imageView);

            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), confidentialityType, recordLanguageProperty());
            TooltipHelper.install(imageView, tooltip);
        }
        return imageView;
    }

    @Override
    public void addListener(final MergeEpisodeViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MergeEpisodeViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXEpisode> episodes) {
        // When nothing has been shown yet and null is passed, the table is not built just to be
        // cleared.
        if ((episodeTable == null) && (episodes == null)) {
            return;
        }
        final TableView<FXEpisode> episodeTable = getEpisodeTable();
        // The rows are replaced, not merged: the old items are cleared and the episodes are copied
        // in, and null leaves an empty table.
        episodeTable.getItems().clear();
        if (episodes != null) {
            episodeTable.getItems().addAll(episodes);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The title is set only here, so opening the dialog before a language is set leaves it
        // untitled.
        setTitle(I18NUtility.getMessageForLanguage("Medical.episode.mergeEpisode.title", recordLanguage));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view takes no child views.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Contents must exist before open shows the dialog. The default and cancel flags then make
        // Enter trigger merge and Escape trigger cancel while the dialog is showing.
        init();
        open();
        getMergeButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // The flags are cleared before hiding so the buttons stop answering Enter and Escape once
        // the dialog is gone.
        getMergeButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
    }

    @Override
    public void disable() {
        // Blocks the whole dialog, buttons and table included, until done re-enables it.
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    protected void init() {
        // Builds the node tree only on the first attach; later calls reuse it together with its
        // current rows.
        if (getContents() == null) {
            setContents(buildContents());
        }
    }

    /**
     * Column widths are percentages that add up to 100: 5 + 28 + 14 + 14 + 10 + 14 + 10 + 5.
     */
    protected PercentageTableView<FXEpisode> getEpisodeTable() {
        if (episodeTable == null) {
            // One factory is shared by the three date columns, each cell centering a
            // European-formatted date.
            final Callback<TableColumn<FXEpisode, Date>, TableCell<FXEpisode, Date>> dateCellFactory =
                    (final TableColumn<FXEpisode, Date> column) -> {
                        final TableCell<FXEpisode, Date> cell = new TableCellBase<FXEpisode, Date>() {
                            @Override
                            public void updateNonEmpty(final Date item) {
                                setText(DateTimeUtils.toEuropeanDate(item, null));
                                setAlignment(Pos.CENTER);
                            }
                        };
                        return cell;
                    };

            final Callback<TableColumn<FXEpisode, StatusType>, TableCell<FXEpisode, StatusType>> statusCellFactory =
                    (final TableColumn<FXEpisode, StatusType> column) -> {
                        final TableCell<FXEpisode, StatusType> cell = new TableCellBase<FXEpisode, StatusType>() {
                            @Override
                            public void updateNonEmpty(final StatusType item) {
                                // The cast holds because buildStatusGrapic returns what getLabel
                                // builds, which is always a Label.
                                final Label label = (Label) buildStatusGrapic(item);
                                setAlignment(Pos.CENTER);
                                setGraphic(label);
                            }
                        };
                        cell.setAlignment(Pos.CENTER);
                        return cell;
                    };

            final PercentageTableColumn<FXEpisode, StatusType> statusColumn = new PercentageTableColumn<>();
            // PropertyValueFactory finds the value by property name through reflection, so
            // renaming the property on FXEpisode leaves the column silently empty.
            statusColumn.setCellValueFactory(new PropertyValueFactory<>("status"));
            statusColumn.setCellFactory(statusCellFactory);
            statusColumn.setPercentWidth(5d);

            final PercentageTableColumn<FXEpisode, String> episodeColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.title",
                            recordLanguageProperty());
            episodeColumn.setCellValueFactory(new PropertyValueFactory<>("title"));
            episodeColumn.setPercentWidth(28d);

            final PercentageTableColumn<FXEpisode, Date> lastModificationDateColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.insertdate",
                            recordLanguageProperty());
            lastModificationDateColumn.setCellValueFactory(new PropertyValueFactory<>("lastModificationDate"));
            lastModificationDateColumn.setCellFactory(dateCellFactory);
            lastModificationDateColumn.setPercentWidth(14d);

            final PercentageTableColumn<FXEpisode, Date> actionDateColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.startdate",
                            recordLanguageProperty());
            actionDateColumn.setCellValueFactory(new PropertyValueFactory<>("actionDate"));
            actionDateColumn.setCellFactory(dateCellFactory);
            actionDateColumn.setPercentWidth(14d);

            final PercentageTableColumn<FXEpisode, String> icpcColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.ICPC",
                            recordLanguageProperty());
            icpcColumn.setCellValueFactory(new PropertyValueFactory<>("icpc2Code"));
            icpcColumn.setPercentWidth(10d);

            final PercentageTableColumn<FXEpisode, Date> lastDateColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.lastcontact",
                            recordLanguageProperty());
            lastDateColumn.setCellValueFactory(new PropertyValueFactory<>("lastDate"));
            lastDateColumn.setCellFactory(dateCellFactory);
            lastDateColumn.setPercentWidth(14d);

            final PercentageTableColumn<FXEpisode, String> authorColumn =
                    I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medical.episode.overview.author", recordLanguageProperty());
            // Reads the author's triagram property directly, so every episode shown needs a
            // non-null author.
            authorColumn.setCellValueFactory((final TableColumn.CellDataFeatures<FXEpisode, String> cellData) -> cellData.getValue().getAuthor()
                                             .triagramProperty());
            authorColumn.setPercentWidth(10d);

            final PercentageTableColumn<FXEpisode, ConfidentialityType> confidentialityColumn = new PercentageTableColumn<>();
            confidentialityColumn.setCellValueFactory(new PropertyValueFactory<>("confidentiality"));
            confidentialityColumn.setCellFactory((final TableColumn<FXEpisode, ConfidentialityType> column) -> {
                final TableCell<FXEpisode, ConfidentialityType> cell = new TableCellBase<FXEpisode, ConfidentialityType>() {
                    @Override
                    public void updateNonEmpty(final ConfidentialityType item) {
                        // The image view and its tooltip are rebuilt on each cell update.
                        final ImageView btn = getImage(item);
                        setAlignment(Pos.CENTER);
                        setGraphic(btn);
                    }
                };
                cell.setAlignment(Pos.CENTER);
                return cell;
            });
            confidentialityColumn.setPercentWidth(5d);

            final PercentageTableView<FXEpisode> episodeTable = new PercentageTableView<>();
            episodeTable.getColumns().addAll(Arrays.asList(statusColumn, episodeColumn, lastModificationDateColumn, actionDateColumn,
                                                           icpcColumn, lastDateColumn, authorColumn, confidentialityColumn));

            // Single selection is required because the merge action reads exactly one selected
            // item as the target.
            episodeTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
            // A double click on a row merges into the clicked episode
            episodeTable.setRowFactory(new Callback<TableView<FXEpisode>, TableRow<FXEpisode>>() {
                @Override
                public TableRow<FXEpisode> call(final TableView<FXEpisode> table) {
                    return new TableRowBase<FXEpisode>() {
                        @Override
                        protected void updateNonEmpty(final FXEpisode episode) {
                            setOnMouseClicked(eventHandler);
                        }
                    };
                }

                // One handler is shared by all rows from this factory. The first click selects the
                // row and the second fires the merge button, which does nothing while it is
                // disabled.
                private final EventHandler<MouseEvent> eventHandler = (final MouseEvent mouseEvent) -> {
                    if (mouseEvent.getClickCount() > 1) {
                        getMergeButton().fire();
                    }
                };
            });

            // The field is assigned only after the table is fully built, so later calls return it
            // as it is.
            this.episodeTable = episodeTable;
        }
        return episodeTable;
    }

    /**
     * The status must not be null, since switching on null throws NullPointerException; any value
     * outside the three cases gets a white circle with a black border.
     */
    protected Node buildStatusGrapic(final StatusType status) {
        final Node label;
        switch (status) {
            case ACTIVE -> label = getLabel("#F99100", "#F99100");
            case PASSIVE -> label = getLabel("#2da4cc", "#2da4cc");
            case NOT_RELEVANT -> label = getLabel("#653300", "#653300");
            default -> label = getLabel("#ffffff", "#000000");
        }
        return label;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected Button getMergeButton() {
        // Built once; calling getEpisodeTable inside ensures the table exists before the disable
        // binding refers to its selection model.
        if (mergeButton == null) {
            final Button mergeButton = I18NControlDecorator.I18N(new Button(), "Medical.episodes.mergeEpisode.select", recordLanguageProperty());
            mergeButton.setPrefHeight(FXConstants.PIXELS_30);
            mergeButton.setMaxHeight(FXConstants.PIXELS_30);
            mergeButton.setOnAction((final ActionEvent action) -> {
                // Every row that is not the same entity as the selected one is passed as another
                // episode. For example, with rows A, B and C and B selected, listeners get B and
                // [A, C].
                final FXEpisode mainEpisode = getEpisodeTable().getSelectionModel().getSelectedItem();
                if (mainEpisode != null) {
                    final List<FXEpisode> otherEpisodes = getEpisodeTable().getItems()
                            .stream()
                            .filter((final FXEpisode fxEpisode) -> !FXEntityUtils.isSameEntity(fxEpisode, mainEpisode))
                            .collect(Collectors.toList());

                    listeners.forEach((final MergeEpisodeViewListener l) -> l.onEpisodeMerge(mainEpisode, otherEpisodes));
                }
            });
            mergeButton.getStyleClass().add("emr-button");
            // The button stays disabled while the selected index is -1, that is while no row is
            // selected.
            mergeButton.disableProperty().bind(getEpisodeTable().getSelectionModel().selectedIndexProperty().isEqualTo(-1));
            this.mergeButton = mergeButton;
        }
        return mergeButton;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "Medical.episodes.mergeEpisode.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction((final ActionEvent action) -> {
                // Only notifies the listeners; hiding the dialog is left to them.
                listeners.forEach(MergeEpisodeViewListener::onMergeCancel);
            });
            cancelButton.getStyleClass().add("emr-button");
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    private Node buildContents() {
        final VBox center = new VBox(FXConstants.PIXELS_20);
        center.setPadding(new Insets(10d));
        // The table sits above a localized legend label, spaced apart by the VBox gap.
        center.getChildren().addAll(getEpisodeTable(), I18NControlDecorator.I18N(new Label(), "Medical.episodes.mergeEpisode.legend", recordLanguageProperty()));
        final HBox bottom = new HBox();
        bottom.setAlignment(Pos.CENTER_RIGHT);
        // The insets run top, right, bottom, left, and the right and bottom values are scaled from
        // ems.
        bottom.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
        bottom.setSpacing(FXConstants.PIXELS_10);
        // Order puts cancel to the left of merge on the right-aligned bar.
        bottom.getChildren().addAll(getCancelButton(), getMergeButton());
        final BorderPane pane = new BorderPane();
        pane.setCenter(center);
        pane.setBottom(bottom);
        return pane;
    }

    /**
     * Returns a Label whose graphic is a small circle; the color sets its fill and borderColor its
     * stroke, and only the default status passes two different colors.
     */
    private Node getLabel(final String color, final String borderColor) {
        final Circle circle = new Circle(FXConstants.PIXELS_5);
        circle.setFill(Color.web(color));
        circle.setStroke(Color.web(borderColor));
        final Label label = new Label();
        label.setGraphic(circle);
        return label;
    }
}
