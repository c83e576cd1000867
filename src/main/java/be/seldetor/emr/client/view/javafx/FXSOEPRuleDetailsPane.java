/*
 * Shows the read-only details of one SOEP rule taken from an FXContactOverviewData: a header with
 * its free text and confidentiality icon, three stacked grids of labelled values, a status row,
 * the linked health approaches, and edit and delete buttons at the bottom. The constructor builds
 * the layout once. setModel then unbinds the previous rule's labels and binds them to the new
 * rule's properties through SyncProperties.sync, so later edits to the rule appear without
 * rebuilding. Health approaches and episodes must be set before setModel, because the link boxes
 * are built from them only during that call.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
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

/**
 * Details pane of a SOEP rule.
 * <p/>
 * Header with the title and confidentiality, followed by:
 * <p/>
 * <ul>
 * <li>Type</li>
 * <li>ICPC-2 code</li>
 * <li>Additional information</li>
 * <li>Assistant</li>
 * <li>Author/Owner</li>
 * <li>Status</li>
 * <li>Link to Health approaches</li>
 * </ul>
 */
public class FXSOEPRuleDetailsPane extends BorderPane {

    // -----------------------------------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------------------------------
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    // -----------------------------------------------------------------------------------------------------------------
    // Labels
    // -----------------------------------------------------------------------------------------------------------------
    private final Tooltip titleTooltip = new Tooltip();
    /**
     * The header shares titleTooltip, which setModel binds to the same free text, so a header cut
     * off at its maximum height can still be read in full through the tooltip.
     */
    private final Label titleHeaderLabel = buildLabel(titleTooltip, "module-title");
    /**
     * Its tooltip starts empty; updateConfidentialityIcon fills this label in setModel by a direct
     * call, not through a binding.
     */
    private final Label confidentiality = buildLabel(new Tooltip());
    /**
     * Placed in the caption column of the first row; the constructor binds its text to type, so
     * that row pairs the translated type with the free text.
     */
    private final Label typeText = buildLabel("overview-details-label");

    private final Label titleLabel = new Label();
    private final Label type = new Label();
    private final Label assistantLabel = new Label();
    private final Label authorLabel = new Label();
    private final Label ownerLabel = new Label();
    /**
     * recordLanguageProperty is declared above these fields, so it is already assigned when their
     * initializers call recordLanguageProperty(); declaring it below them would hand null to the
     * decorator.
     */
    private final Label icpc2CodeLabel = I18NControlDecorator.I18N(buildLabel("overview-details-label"), "Medical.episode.overview.ICPC", recordLanguageProperty());
    private final Label icpc2CodeValueLabel = new Label();
    private final Label additionalTextLabel = I18NControlDecorator.I18N(buildLabel("overview-details-label"), "management.contacttemplates.overview.details.additionalinformation", recordLanguageProperty());
    private final Label additionalTextValueLabel;
    private final Label linkLabel = I18NControlDecorator.I18N(buildLabel("overview-details-label"), "FamilyHistory.details.link", recordLanguageProperty());
    private final VBox linksPane = new VBox();
    private final Label statusLabel = new Label();
    /**
     * Holds only a graphic, which the status binding sets as a side effect of computing the status
     * text.
     */
    private final Label statusIconlabel = new Label();
    /**
     * One circle is reused for every rule; updateStatusStyleClass restyles it each time the status
     * binding recomputes.
     */
    private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);
    /**
     * Every setModel call hides it, and it is shown again only when the new rule has an assistant.
     */
    private final GridPane assistantPane;
    private Button editButton;
    private Button deleteButton;
    private HBox statusBox;
    /**
     * A non-null value means the labels are still bound to that rule and must be unbound before
     * rebinding.
     */
    private FXContactOverviewData model;

    /**
     * Read only while setModel builds the link boxes; replacing these lists later changes nothing
     * until the next setModel.
     */
    private List<FXHealthApproach> healthApproaches;
    private List<FXEpisode> episodes;

    public FXSOEPRuleDetailsPane() {
        titleLabel.setWrapText(true);
        additionalTextValueLabel = new Label();
        additionalTextValueLabel.setWrapText(true);
        titleHeaderLabel.setMaxHeight(FXConstants.PIXELS_36);
        getStyleClass().add("overview-details-contentspane");

        setTop(new BorderPane(titleHeaderLabel, null, confidentiality, null, null));

        BorderPane.setAlignment(titleHeaderLabel, Pos.CENTER_LEFT);

        // Both getters create their button on the first call and return that same instance
        // afterwards, so callers that attach actions later reach the buttons placed here.
        final HBox bottom = new HBox(FXConstants.PIXELS_10, getEditButton(), getDeleteButton());
        bottom.setAlignment(Pos.BOTTOM_RIGHT);

        setBottom(bottom);

        GridPane propertyPanePart1 = createGridPane();
        propertyPanePart1.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, FXConstants.PIXELS_20));
        // Each row fills the three columns from createGridPane: caption, separator, value.
        propertyPanePart1.addRow(0, typeText, FXApplicationUtility.buildHorizontalSeparator(1.0, 18), titleLabel);
        propertyPanePart1.addRow(1, buildOverviewPaneLabel("contact.overview.type"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18), type);
        propertyPanePart1.addRow(2, icpc2CodeLabel, FXApplicationUtility.buildHorizontalSeparator(1.0, 18), icpc2CodeValueLabel);
        propertyPanePart1.addRow(3, additionalTextLabel, FXApplicationUtility.buildHorizontalSeparator(1.0, 18), additionalTextValueLabel);

        assistantPane = createGridPane();
        assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0.0, 0.0, FXConstants.PIXELS_20));
        assistantPane.addRow(0, buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18), assistantLabel);

        GridPane propertyPanePart2 = createGridPane();
        propertyPanePart2.setPadding(new Insets(FXConstants.PIXELS_26, 0.0, 0.0, FXConstants.PIXELS_20));
        propertyPanePart2.addRow(0, buildOverviewPaneLabel("Medical.author"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18), authorLabel);
        propertyPanePart2.addRow(1, buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18), ownerLabel);
        // This first call to getStatusBox creates the box holding the status icon label and the
        // status text.
        propertyPanePart2.addRow(2, buildOverviewPaneLabel("contact.overview.details.status"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18), getStatusBox());
        propertyPanePart2.addRow(3, linkLabel, FXApplicationUtility.buildHorizontalSeparator(1.0, 18), linksPane);

        VBox gridPane = new VBox(propertyPanePart1, new ClipContainer(assistantPane), propertyPanePart2);
        ScrollPane scrollPane = new ScrollPane(gridPane);
        // Fitting to width keeps the percentage columns tied to the viewport width, so the
        // wrapping title and additional-text labels break lines instead of scrolling sideways.
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        setCenter(scrollPane);

        // Bound once for the pane's lifetime; only type itself is rebound per model.
        typeText.textProperty().bind(type.textProperty());
    }

    /**
     * Passing null unbinds everything and clears the links, but unbinding keeps the last values,
     * so the previous rule's texts stay displayed.
     */
    public void setModel(final FXContactOverviewData contactOverviewData) {
        // Hidden first so that a rule without an assistant never shows the previous rule's
        // assistant.
        assistantPane.setVisible(false);
        // A bound text property throws if setText is called on it, so the unbinding is needed
        // before the setText calls further down; confidentiality and the status icon are assigned
        // directly and need none of it.
        if (this.model != null) {
            titleHeaderLabel.textProperty().unbind();
            titleLabel.textProperty().unbind();
            titleTooltip.textProperty().unbind();
            type.textProperty().unbind();
            statusLabel.textProperty().unbind();
            assistantLabel.textProperty().unbind();
            authorLabel.textProperty().unbind();
            ownerLabel.textProperty().unbind();
            icpc2CodeValueLabel.textProperty().unbind();
            additionalTextValueLabel.textProperty().unbind();
            // Link boxes are only ever appended, so without this clear they would pile up across
            // models.
            linksPane.getChildren().clear();
        }

        this.model = contactOverviewData;

        if (contactOverviewData != null) {
            // Assumes the sub-contact item is a non-null FXSOEPRule; any other item fails with a
            // ClassCastException, and null fails on the first property access.
            final FXSOEPRule soepRule = (FXSOEPRule) contactOverviewData.getSubContactItem();

            titleHeaderLabel.textProperty().bind(SyncProperties.sync(soepRule.freeTextContentProperty()));
            titleLabel.textProperty().bind(SyncProperties.sync(soepRule.freeTextContentProperty()));
            titleTooltip.textProperty().bind(SyncProperties.sync(soepRule.freeTextContentProperty()));

            // Evaluated once, so a confidentiality change after this call is shown only on the
            // next setModel.
            FXApplicationUtility.updateConfidentialityIcon(confidentiality, soepRule.getConfidentiality(), getRecordLanguage());

            // The anonymous binding depends only on the synced type property; it reads
            // getRecordLanguage() when it recomputes, but a change of language alone does not
            // invalidate it.
            type.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(soepRule.typeProperty()));
                }

                @Override
                protected String computeValue() {
                    return I18NUtility.getMessageForLanguage(soepRule.getType(), getRecordLanguage());
                }
            });

            statusLabel.textProperty().bind(new StringBinding() {

                {
                    bind(SyncProperties.sync(soepRule.statusProperty()));
                }

                @Override
                protected String computeValue() {
                    // A null status yields empty text and a null graphic, which also removes a
                    // circle left over from an earlier rule.
                    String status = "";
                    Node icon = null;
                    if (soepRule.getStatus() != null) {
                        status = I18NUtility.getMessageForLanguage(soepRule.getStatus(), getRecordLanguage());
                        FXApplicationUtility.updateStatusStyleClass(statusIcon, soepRule.getStatus());
                        icon = statusIcon;
                    }
                    statusIconlabel.setGraphic(icon);
                    return status;
                }
            });

            // Checked once, so the pane appears for an assistant added later only on the next
            // setModel.
            if (soepRule.getAssistant() != null) {
                assistantPane.setVisible(true);

                assistantLabel.textProperty().bind(new StringBinding() {
                    {
                        bind(SyncProperties.sync(soepRule.assistantProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        return FXUserUtility.getUserNameString(soepRule.getAssistant());
                    }
                });
            }

            authorLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(soepRule.authorProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(soepRule.getAuthor());
                }
            });

            ownerLabel.textProperty().bind(new StringBinding() {
                {
                    bind(SyncProperties.sync(soepRule.ownerProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(soepRule.getOwner());
                }
            });

            // The branch is chosen from the type at this moment: REASON and EVALUATION show the
            // synced ICPC-2 code, and any other type gets empty text, which setText allows only
            // because the label was unbound above.
            if (soepRule.getType() == SOEPRuleType.REASON || soepRule.getType() == SOEPRuleType.EVALUATION) {
                icpc2CodeValueLabel.textProperty().bind(SyncProperties.sync(soepRule.icpc2CodeProperty()));
            } else {
                icpc2CodeValueLabel.setText("");
            }

            // Additional information is shown only for EVALUATION; a later type change does not
            // switch branches.
            if (soepRule.getType() == SOEPRuleType.EVALUATION) {
                additionalTextValueLabel.textProperty().bind(SyncProperties.sync(soepRule.additionalInformationProperty()));
            } else {
                additionalTextValueLabel.setText("");
            }

            // Each health approach that Revisions.of(...).in(getHealthApproaches()) yields for a
            // sub-contact from Revisions.current adds one box, so two sub-contacts matching one
            // approach each give two boxes.
            for (FXSubContact subContact : Revisions.current(soepRule.getSubContacts())) {
                for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
                    linksPane.getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
                }
            }
        }
    }

    /**
     * The local variable shadows the field and is stored only once fully configured; the tooltip
     * follows recordLanguageProperty() through the decorator.
     */
    public Button getEditButton() {
        if (editButton == null) {
            final Button editButton = new Button();
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "contact.overview.details.soeprule.edit", recordLanguageProperty()));

            this.editButton = editButton;
        }
        return editButton;
    }

    public Button getDeleteButton() {
        if (deleteButton == null) {
            final Button deleteButton = new Button();
            // The fixed id lets this button be found with a lookup by id, unlike the edit button.
            deleteButton.setId("DELETE_BUTTON");

            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "contact.overview.details.soeprule.delete", recordLanguageProperty()));

            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    /**
     * The constructor's call creates the box and places it in the grid; later calls return that
     * same box.
     */
    public HBox getStatusBox() {
        if (statusBox == null) {
            statusBox = new HBox(FXConstants.PIXELS_5, statusIconlabel, statusLabel);
        }
        return statusBox;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches;
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches = healthApproaches;
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Captions and tooltips decorated with recordLanguageProperty() receive the new value; texts
     * computed in setModel read getRecordLanguage() only when they recompute.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Private methods
    // -----------------------------------------------------------------------------------------------------------------
    private GridPane createGridPane() {
        // The three percentages add up to 100, so in a 600-pixel-wide grid the columns get 180, 30
        // and 390 pixels: right-aligned captions, a centered separator and left-aligned values.
        final ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(30);
        columnConstraints.setHalignment(HPos.RIGHT);

        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(5);
        columnConstraints2.setHalignment(HPos.CENTER);

        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(65);
        columnConstraints3.setHalignment(HPos.LEFT);

        final GridPane gridPane = new GridPane();
        gridPane.getStyleClass().add("overview-details-gridpane");
        gridPane.getColumnConstraints().addAll(columnConstraints, columnConstraints2, columnConstraints3);
        return gridPane;
    }

    /**
     * Called with no style classes, it returns a plain empty label.
     */
    private Label buildLabel(final String... styleClasses) {
        final Label label = new Label();
        label.getStyleClass().addAll(styleClasses);
        return label;
    }

    private Label buildLabel(final Tooltip tooltip, final String... styleClasses) {
        final Label label = buildLabel(styleClasses);
        label.setTooltip(tooltip);
        return label;
    }

    /**
     * Used for captions that no field keeps; the decorator receives the message key and the shared
     * language property.
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        return I18NControlDecorator.I18N(buildLabel("overview-details-label"), labelText, recordLanguageProperty());
    }
}
