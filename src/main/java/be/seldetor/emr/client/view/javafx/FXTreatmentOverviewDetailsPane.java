/*
 * Shows the read-only details of one treatment: a title with a confidentiality marker on top, a
 * scrollable grid of dates, additional info, assistant, author, owner, status and linked health
 * approaches in the center, and edit and delete buttons at the bottom. The constructor builds the
 * layout once, creating each control through a lazy getter. setModel then binds the label texts to
 * the given treatment's properties, after unbinding those of the previous treatment. Translated
 * captions and tooltips follow the record language property. The health approach and episode lists
 * must be set before setModel, because the link rows are built from them only at that moment.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.List;

import javafx.beans.Observable;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

public class FXTreatmentOverviewDetailsPane extends BorderPane {

    /**
     * Drives every translated caption and tooltip through I18NControlDecorator, and is read
     * directly when the status text, confidentiality icon and link rows are computed.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Kept as a field because setModel hides it on every model change and shows it again only for
     * a treatment that has an assistant.
     */
    private final GridPane assistantPane;

    /**
     * Lookup lists supplied by the caller and read by setModel when it builds link rows; both hold
     * no list until their setter is called.
     */
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");

    /**
     * The controls below are created lazily by their private getters, so every access goes through
     * the getter and the same instance serves both layout and binding.
     */
    private Tooltip titleTooltip;
    private Label titleLabel;
    private Label confidentiality;

    private Label assistantLabel;
    private Label authorLabel;
    private Label startDateLabel;
    private Label endDateLabel;
    private Label additionalInfoLabel;
    private Tooltip additionalInfoLabelTooltip;
    private Label statusLabel;
    private Label ownerLabel;

    /**
     * The status label's binding puts statusIcon into statusIconlabel as its graphic when a status
     * is present, and removes the graphic otherwise.
     */
    private Label statusIconlabel;
    private Circle statusIcon;
    private HBox statusBox;

    private Button editButton;
    private Button deleteButton;

    private VBox linkBox;

    /**
     * Treatment whose properties are currently bound, compared by identity in setModel; after
     * setModel(null) the labels are unbound and keep their last text.
     */
    private FXTreatment model;

    public FXTreatmentOverviewDetailsPane() {
        // Set-up panel
        getStyleClass().add("overview-details-contentspane");

        // Set-up top
        setTop(new BorderPane(getTitleLabel(), null, getConfidentiality(), null, null));
        // Keeps the title vertically centred and left-aligned within its slot of the nested
        // BorderPane.
        BorderPane.setAlignment(getTitleLabel(), Pos.CENTER_LEFT);

        // Start date + end date + additional info
        final GridPane propertyPanePart1 = createGridPane();
        // Each property grid holds rows of caption, separator and value in the three columns set
        // up by createGridPane.
        propertyPanePart1.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));

        propertyPanePart1.addRow(0, buildOverviewPaneLabel("treatments.overview.details.startdate"), FXApplicationUtility
                .buildHorizontalSeparator(1d, 18), getStartDateLabel());
        propertyPanePart1.addRow(1, buildOverviewPaneLabel("treatments.overview.details.enddate"), FXApplicationUtility
                .buildHorizontalSeparator(1d, 18), getEndDateLabel());
        propertyPanePart1.addRow(2, buildOverviewPaneLabel("treatments.overview.details.additional"), FXApplicationUtility
                .buildHorizontalSeparator(1d, 18), getAdditionalInfoLabel());

        // Assistant
        this.assistantPane = createGridPane();
        // This grid and the second property grid use a larger top padding than the date grid,
        // which sets the groups apart vertically.
        assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
        assistantPane.addRow(0, buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1d, 18),
                getAssistantLabel());

        // Author + owner + status + links
        final GridPane propertyPanePart2 = createGridPane();
        propertyPanePart2.setPadding(new Insets(FXConstants.PIXELS_26, 0d, 0d, FXConstants.PIXELS_20));
        propertyPanePart2.addRow(0, buildOverviewPaneLabel("Medical.author"), FXApplicationUtility
                .buildHorizontalSeparator(1d, 18), getAuthorLabel());
        propertyPanePart2.addRow(1, buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility
                .buildHorizontalSeparator(1d, 18), getOwnerLabel());
        propertyPanePart2.addRow(2, buildOverviewPaneLabel("treatments.overview.status"), FXApplicationUtility
                .buildHorizontalSeparator(1d, 18), getStatusBox());

        // The caption is wrapped in a top-right aligned VBox so it stays at the top of row 3 when
        // the link box grows to several entries.
        final VBox linkLabelBox = new VBox(buildOverviewPaneLabel("risks.overview.link"));
        linkLabelBox.setAlignment(Pos.TOP_RIGHT);
        propertyPanePart2.addRow(3, linkLabelBox, FXApplicationUtility.buildHorizontalSeparator(1d, 18), getLinkBox());

        // Set up center
        final VBox propertyPane = new VBox(propertyPanePart1, new ClipContainer(assistantPane), propertyPanePart2);

        // Fitting to width and height makes the property column stretch with the pane; a
        // horizontal bar appears only when the content is wider than the viewport.
        final ScrollPane scrollPane = FXUtils.buildNonBlurryScrollPane();
        scrollPane.setContent(propertyPane);
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

        setCenter(scrollPane);

        // Set up bottom
        final HBox bottomBox = new HBox(new ClipContainer(getEditButton()), new ClipContainer(getDeleteButton()));
        // The buttons get only styling and translated tooltips here; action handlers must be
        // attached through getEditButton and getDeleteButton.
        bottomBox.setSpacing(FXConstants.PIXELS_10);
        bottomBox.setAlignment(Pos.BOTTOM_RIGHT);
        // The top padding is given in ems and converted with FXTools.scaleEmsToScreen, so it
        // scales with the screen.
        bottomBox.setPadding(new Insets(FXTools.scaleEmsToScreen(0.667), 0, 0, 0));

        setBottom(bottomBox);
    }

    /* Models */

    public void setModel(final FXTreatment treatment) {
        // Passing the same instance again does nothing, so it neither rebuilds the link rows nor
        // refreshes the confidentiality icon.
        if (model == treatment) {
            return;
        }

        // Hidden first so that a treatment without an assistant never shows the previous assistant
        // row; it becomes visible again below only when getAssistant() is non-null.
        assistantPane.setVisible(false);

        // Releases the bindings to the old treatment and clears its link rows; if the new
        // treatment is null, nothing is rebound and the labels keep their old text.
        if (model != null) {
            unbindProperties();
        }
        model = treatment;

        if (treatment != null) {
            // The icon is set once from the current confidentiality and is not bound, so a later
            // change on the same treatment does not update it.
            FXApplicationUtility.updateConfidentialityIcon(getConfidentiality(), treatment.getConfidentiality(),
                    getRecordLanguage());

            getTitleLabel().textProperty().bind(treatment.freeTextContentProperty());
            getTitleTooltip().textProperty().bind(treatment.freeTextContentProperty());

            // Only a change of the synced date property triggers recomputation; the mask is read
            // at that moment and formatted together with the date.
            getStartDateLabel().textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(treatment.actionDateProperty()));
                }

                @Override
                protected String computeValue() {
                    return DateTimeUtils.toEuropeanDate(treatment.getActionDate(), treatment.getActionDateMask());
                }
            });
            getEndDateLabel().textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(treatment.endDateProperty()));
                }

                @Override
                protected String computeValue() {
                    return DateTimeUtils.toEuropeanDate(treatment.getEndDate(), treatment.getEndDateMask());
                }
            });
            getAdditionalInfoLabel().textProperty().bind(SyncProperties.sync(treatment.additionalProperty()));
            getAdditionalInfoLabelTooltip().textProperty().bind(SyncProperties.sync(treatment.additionalProperty()));
            // Besides the translated text, computeValue restyles the status circle and sets or
            // clears it as the icon label's graphic. The icon therefore follows each status
            // change, and a null status gives an empty text and no icon.
            getStatusLabel().textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(treatment.statusProperty()));
                }

                @Override
                protected String computeValue() {
                    String status = "";
                    Node icon = null;
                    if (treatment.getStatus() != null) {
                        status = I18NUtility.getMessageForLanguage(treatment.getStatus(), getRecordLanguage());
                        FXApplicationUtility.updateStatusStyleClass(getStatusIcon(), treatment.getStatus());
                        icon = getStatusIcon();
                    }
                    getStatusIconlabel().setGraphic(icon);

                    return status;
                }
            });

            // The assistant is checked only once here, so if it is null at this point, the row
            // stays hidden and unbound even if an assistant is set later.
            if (treatment.getAssistant() != null) {
                assistantPane.setVisible(true);
                getAssistantLabel().textProperty().bind(new StringBinding() {
                    {
                        bind(SyncProperties.sync(treatment.assistantProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        return FXUserUtility.getUserNameString(treatment.getAssistant());
                    }
                });
            }

            // Author and owner names are recomputed through FXUserUtility.getUserNameString
            // whenever the synced property changes.
            getAuthorLabel().textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(treatment.authorProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(treatment.getAuthor());
                }
            });
            getOwnerLabel().textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(treatment.ownerProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(treatment.getOwner());
                }
            });
            // Every sub-contact returned by Revisions.current gets one row for each health
            // approach that Revisions.of(...).in(getHealthApproaches()) yields. For example, two
            // sub-contacts that each yield one approach give two rows. The rows are built once and
            // removed only by unbindProperties.
            for (FXSubContact subContact :  Revisions.current(treatment.getSubContacts())) {
                for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
                    getLinkBox().getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach,
                            getEpisodes(), getRecordLanguage()));
                }
            }
        }
    }

    /* Controls getters */

    public HBox getStatusBox() {
        // Places the icon label to the left of the status text, PIXELS_5 apart, and is created on
        // first call.
        if (statusBox == null) {
            final HBox statusBox = new HBox(getStatusIconlabel(), getStatusLabel());
            statusBox.setSpacing(FXConstants.PIXELS_5);
            this.statusBox = statusBox;
        }
        return statusBox;
    }

    public Button getEditButton() {
        // The tooltip text follows the record language through the I18N decorator; no action is
        // set here.
        if (editButton == null) {
            final Button editButton = new Button();
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.setPrefHeight(FXConstants.PIXELS_30);

            editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.overview.details.edit.mouseover",
                    recordLanguageProperty()));

            this.editButton = editButton;
        }

        return this.editButton;
    }

    public Button getDeleteButton() {
        // Built like the edit button, with its own style class and tooltip key.
        if (deleteButton == null) {
            final Button deleteButton = new Button();
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);

            deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.overview.details.delete.mouseover",
                    recordLanguageProperty()));
            this.deleteButton = deleteButton;
        }

        return this.deleteButton;
    }

    /* Properties */

    public List<FXHealthApproach> getHealthApproaches() {
        // Returns null until setHealthApproaches has been called, because the property starts
        // without a list.
        return this.healthApproaches.get();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // FXCollections.observableList is backed by the given list, so later changes to the
        // caller's list show through; null becomes a new empty list.
        this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : FXCollections
                .observableArrayList());
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return healthApproaches;
    }

    public List<FXEpisode> getEpisodes() {
        return this.episodes.get();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        // Same wrapping as setHealthApproaches: backed by the given list, or a new empty list for
        // null.
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : FXCollections.observableArrayList());
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Shared with every I18N-decorated caption and tooltip so that they retranslate when the
     * language changes.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /* Internal */

    private void unbindProperties() {
        // Unbinds every text bound in setModel; unbinding the assistant label when it was never
        // bound is a no-op.
        getTitleLabel().textProperty().unbind();
        getTitleTooltip().textProperty().unbind();

        getAssistantLabel().textProperty().unbind();
        getAuthorLabel().textProperty().unbind();
        getStartDateLabel().textProperty().unbind();
        getEndDateLabel().textProperty().unbind();
        getAdditionalInfoLabel().textProperty().unbind();
        getAdditionalInfoLabelTooltip().textProperty().unbind();
        getStatusLabel().textProperty().unbind();
        getOwnerLabel().textProperty().unbind();

        // Link rows are plain children rather than bindings, so they must be cleared here or the
        // next treatment's rows would be appended after the old ones.
        getLinkBox().getChildren().clear();
    }

    private Tooltip getTitleTooltip() {
        if(titleTooltip == null) {
            titleTooltip = new Tooltip();
        }
        return this.titleTooltip;
    }

    private Label getTitleLabel() {
        if (this.titleLabel == null) {
            final Label titleLabel = new Label();
            titleLabel.getStyleClass().add("module-title");
            // The tooltip shows the same free text as the title, so text clipped by the 36.0 max
            // height can still be read.
            titleLabel.setTooltip(getTitleTooltip());
            titleLabel.setMaxHeight(36.0);
            this.titleLabel = titleLabel;
        }
        return this.titleLabel;
    }

    private Label getConfidentiality() {
        if (this.confidentiality == null) {
            final Label confidentiality = new Label();
            // Starts with an empty tooltip; setModel passes this label to
            // FXApplicationUtility.updateConfidentialityIcon.
            confidentiality.setTooltip(new Tooltip());
            this.confidentiality = confidentiality;
        }

        return this.confidentiality;
    }

    private Label getAssistantLabel() {
        if (assistantLabel == null) {
            assistantLabel = new Label();
        }
        return this.assistantLabel;
    }

    private Label getAuthorLabel() {
        if (authorLabel == null) {
            authorLabel = new Label();
        }
        return this.authorLabel;
    }

    private Label getStartDateLabel() {
        if (startDateLabel == null) {
            startDateLabel = new Label();
        }
        return this.startDateLabel;
    }

    private Label getEndDateLabel() {
        if (endDateLabel == null) {
            endDateLabel = new Label();
        }
        return this.endDateLabel;
    }

    private Label getAdditionalInfoLabel() {
        if (this.additionalInfoLabel == null) {
            final Label additionalInfoLabel = new Label();
            // The tooltip is bound in setModel to the same additional text as the label.
            additionalInfoLabel.setTooltip(getAdditionalInfoLabelTooltip());
            this.additionalInfoLabel = additionalInfoLabel;
        }
        return this.additionalInfoLabel;
    }

    private Tooltip getAdditionalInfoLabelTooltip() {
        if(additionalInfoLabelTooltip == null) {
            additionalInfoLabelTooltip = new Tooltip();
        }
        return this.additionalInfoLabelTooltip;
    }

    private Label getStatusLabel() {
        if (statusLabel == null) {
            statusLabel = new Label();
        }
        return this.statusLabel;
    }

    private Label getOwnerLabel() {
        if (ownerLabel == null) {
            ownerLabel = new Label();
        }
        return this.ownerLabel;
    }

    private Label getStatusIconlabel() {
        if (statusIconlabel == null) {
            statusIconlabel = new Label();
        }
        return this.statusIconlabel;
    }

    private Circle getStatusIcon() {
        if (statusIcon == null) {
            // One circle is reused for every status; updateStatusStyleClass changes its style
            // class for each status value.
            statusIcon = new Circle(FXConstants.PIXELS_6);
        }
        return this.statusIcon;
    }

    private VBox getLinkBox() {
        if (this.linkBox == null) {
            // PIXELS_5 is the vertical spacing between link rows.
            final VBox linkBox = new VBox(FXConstants.PIXELS_5);
            linkBox.setAlignment(Pos.TOP_LEFT);
            this.linkBox = linkBox;
        }
        return this.linkBox;
    }

    /**
     * The column widths of 30, 5 and 65 percent add up to 100. For a 600-pixel-wide grid, that
     * gives 180 for captions, 30 for the separator and 390 for values, with captions right-aligned
     * towards the separator.
     */
    private GridPane createGridPane() {
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(30);
        columnConstraints1.setHalignment(HPos.RIGHT);

        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(5);
        columnConstraints2.setHalignment(HPos.CENTER);

        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(65);
        columnConstraints3.setHalignment(HPos.LEFT);

        final GridPane gridPane = new GridPane();
        gridPane.getStyleClass().add("overview-details-gridpane");
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

        return gridPane;
    }

    private Label buildOverviewPaneLabel(final String labelText) {
        // The caption shows the translation of the given key and follows changes of the record
        // language property.
        final Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);
        return label;
    }
}
