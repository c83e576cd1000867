/*
 * Shows a read-only detail view of one contra-indication: a title with a confidentiality icon on
 * top, edit and delete buttons at the bottom, and a scrollable three-column grid of labelled
 * values in the center. The constructor builds every node once, and setModel then drops the
 * bindings to the previous model and binds the labels to the new model's properties, so one pane
 * can be reused as the shown record changes. The caller supplies episodes, health approaches and
 * the record language through setters; setModel and the bindings read them to build link boxes and
 * translate coded values. The edit and delete buttons get no handlers here; the caller reaches
 * them through their getters.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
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

public class FXContraIndicationOverviewDetailsPane extends BorderPane {

    /**
     * Kept as a field so setModel can unbind it from one model and rebind it to the next along
     * with the title text.
     */
    private final Tooltip titleTooltip = new Tooltip();
    private final Label titleLabel;
    private final Label severity = new Label();
    private final Label source = new Label();
    private final Label certitude = new Label();
    private final Label reaction = new Label();
    private final Label dateLabel = new Label();
    private final Label additionalInfoLabel;
    private final Label statusLabel = new Label();
    /**
     * Carries the status circle as its graphic and no text; the status binding sets or clears that
     * graphic.
     */
    private final Label statusIconlabel = new Label();
    private final Label ownerLabel = new Label();
    private final Label authorLabel = new Label();
    private final Label assistantLabel = new Label();
    /**
     * A single circle is reused for every model; only its style classes change with the status.
     */
    private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);
    /**
     * Kept as a field so setModel can hide it when the model has no assistant.
     */
    private final GridPane assistantPane;
    /**
     * Both lists are null until their setters are called; setModel reads them to build the link
     * boxes.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<FXEpisode>(this, "episodes");
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<FXHealthApproach>(this, "healthApproaches");
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
    private VBox linkBox;
    private HBox statusBox;
    private Button editButton;
    private Button deleteButton;
    private Label confidentiality;
    /**
     * Last model passed to setModel; only checked for null to decide whether old bindings must be
     * dropped.
     */
    private FXContraIndication model;

    public FXContraIndicationOverviewDetailsPane() {
        super();
        this.titleLabel = new Label();
        this.titleLabel.getStyleClass().add("module-title");
        this.titleLabel.setTooltip(this.titleTooltip);
        // Limit the title height so long titles get truncated
        this.titleLabel.setMaxHeight(36);

        this.additionalInfoLabel = new Label();
        this.additionalInfoLabel.setWrapText(true);
        this.additionalInfoLabel.setTooltip(new AutoWidthTooltip(150, true));

        // Top - title/confidentiality
        this.getStyleClass().add("overview-details-contentspane");
        // The BorderPane arguments are center, top, right, bottom, left, so the title fills the
        // center and the confidentiality label sits on the right.
        this.setTop(new BorderPane(titleLabel, null, getConfidentiality(), null, null));
        BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);
        // Bottom - edit/delete buttons
        HBox hBox = new HBox(FXConstants.PIXELS_10, this.getEditButton(), this.getDeleteButton());
        hBox.setAlignment(Pos.BOTTOM_RIGHT);
        this.setBottom(hBox);
        // Center - wrapped grid
        GridPane propertyPanePart1 = this.createGridPane();
        // Insets are top, right, bottom, left: 10 above and 20 on the left.
        propertyPanePart1.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
        // Each row fills the three columns set up by createGridPane: translated caption,
        // separator, value node.
        propertyPanePart1.addRow(0, new Node[] {this.buildOverviewPaneLabel("risks.overview.details.date"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.dateLabel});
        propertyPanePart1.addRow(1, new Node[] {this.buildOverviewPaneLabel("risks.overview.details.additional"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.additionalInfoLabel});
        propertyPanePart1.addRow(2, new Node[] {this.buildOverviewPaneLabel("risks.overview.details.severity"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.severity});
        propertyPanePart1.addRow(3, new Node[] {this.buildOverviewPaneLabel("risks.overview.details.source"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.source});
        propertyPanePart1.addRow(4, new Node[] {this.buildOverviewPaneLabel("risks.overview.details.certitude"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.certitude});
        propertyPanePart1.addRow(5, new Node[] {this.buildOverviewPaneLabel("risks.overview.details.reaction"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.reaction});
        // The assistant row lives in its own grid so it can be hidden on its own without touching
        // the rows around it.
        this.assistantPane = this.createGridPane();
        this.assistantPane.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
        this.assistantPane.addRow(0,
            new Node[] {this.buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.assistantLabel});
        GridPane propertyPanePart2 = this.createGridPane();
        propertyPanePart2.setPadding(new Insets(FXConstants.PIXELS_26, 0, 0, FXConstants.PIXELS_20));
        propertyPanePart2.addRow(0, new Node[] {this.buildOverviewPaneLabel("Medical.author"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.authorLabel});
        propertyPanePart2.addRow(1, new Node[] {this.buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.ownerLabel});
        // The status cell is a box holding the icon label followed by the text label, so one grid
        // cell shows both.
        propertyPanePart2.addRow(2, new Node[] {this.buildOverviewPaneLabel("risks.overview.status"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.getStatusBox()});
        propertyPanePart2.addRow(3, new Node[] {this.buildOverviewPaneLabel("risks.overview.link"), FXApplicationUtility.buildHorizontalSeparator(1, 18), this.getLinkBox()});
        VBox propertyPane = new VBox(propertyPanePart1, new ClipContainer(this.assistantPane), propertyPanePart2);

        // Fitting to width makes the viewport set the content width, which lets the wrapping
        // additional-info label wrap instead of scrolling sideways.
        final ScrollPane scrollPane = new ScrollPane(propertyPane);
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        this.setCenter(scrollPane);

    }

    /**
     * Created lazily, but the constructor calls this, so the button always exists once
     * construction ends; later calls return the same instance.
     */
    public Button getEditButton() {
        if (this.editButton == null) {
            Button button = new Button();
            button.getStyleClass().addAll("overview-action-button", "edit-button");
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setPrefHeight(FXConstants.PIXELS_30);
            // The tooltip key is handed to the decorator together with the record language
            // property rather than a fixed language.
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.overview.details.edit.mouseover", this.recordLanguageProperty()));
            this.editButton = button;
        }
        return this.editButton;
    }

    public Button getDeleteButton() {
        if (this.deleteButton == null) {
            Button button = new Button();
            // The fixed id lets the button be found by id in the scene graph or matched by CSS.
            button.setId("DELETE_BUTTON");
            button.getStyleClass().addAll("overview-action-button", "delete-button");
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.overview.details.delete.mouseover", this.recordLanguageProperty()));
            this.deleteButton = button;
        }
        return this.deleteButton;
    }

    /**
     * Passing null drops the old bindings and binds nothing new, and the assistant pane stays
     * hidden. Links are built once from the episodes and health approaches set at this moment, so
     * setEpisodes and setHealthApproaches must be called first for links to appear.
     */
    public void setModel(final FXContraIndication risk) {
        // Hidden up front so it only shows again when the new model has an assistant.
        this.assistantPane.setVisible(false);
        // Every label bound below is unbound first so it stops tracking the previous model's
        // properties; with no previous model nothing is bound yet.
        if (this.model != null) {
            this.titleLabel.textProperty().unbind();
            this.titleTooltip.textProperty().unbind();
            this.reaction.textProperty().unbind();
            this.dateLabel.textProperty().unbind();
            this.severity.textProperty().unbind();
            this.source.textProperty().unbind();
            this.certitude.textProperty().unbind();
            this.additionalInfoLabel.textProperty().unbind();
            this.additionalInfoLabel.getTooltip().textProperty().unbind();
            this.statusLabel.textProperty().unbind();
            this.ownerLabel.textProperty().unbind();
            this.authorLabel.textProperty().unbind();
            this.assistantLabel.textProperty().unbind();
            // Link boxes are added as children, not bound, so they must be removed by hand or the
            // next model's links would be appended after the old ones.
            this.getLinkBox().getChildren().clear();
            // Both open and closed classes are stripped so the previous record's state does not
            // linger beside the one set for the new model.
            this.getConfidentiality().getStyleClass().removeAll("confidentiality-button-open", "confidentiality-button-close");
        }
        this.model = risk;
        if (risk != null) {
            // Set once here and not bound, so a later change to the model's confidentiality is not
            // shown until setModel runs again.
            FXApplicationUtility.updateConfidentialityIcon(this.getConfidentiality(), risk.getConfidentiality(), this.getRecordLanguage());
            this.titleLabel.textProperty().bind(risk.freeTextContentProperty());
            this.titleTooltip.textProperty().bind(risk.freeTextContentProperty());
            // Combines two model properties into one text: the date is formatted through
            // MaskedDate with its mask.
            this.dateLabel.textProperty().bind(new StringBinding() {

                {
                    // Registering both dependencies makes the text recompute when either the date
                    // or its mask changes.
                    this.bind(SyncProperties.sync(risk.actionDateProperty()));
                    this.bind(SyncProperties.sync(risk.actionDateMaskProperty()));
                }

                @Override
                protected String computeValue() {
                    return new MaskedDate(risk.getActionDate(), risk.getActionDateMask()).toString();
                }
            });
            this.additionalInfoLabel.textProperty().bind(risk.additionalInformationProperty());
            this.additionalInfoLabel.getTooltip().textProperty().bind(risk.additionalInformationProperty());
            // Severity, source and certitude share one pattern: an empty string while the coded
            // value is null, otherwise its translation in the record language.
            this.severity.textProperty().bind(new StringBinding() {

                {
                    this.bind(SyncProperties.sync(risk.severityProperty()));
                }

                @Override
                protected String computeValue() {
                    String status = "";
                    if (risk.getSeverity() != null) {
                        // The language is read when the value is computed, but the binding depends
                        // only on the severity, so a later language change is picked up only when
                        // the severity changes or setModel runs again.
                        status = I18NUtility.getMessageForLanguage(risk.getSeverity(), FXContraIndicationOverviewDetailsPane.this.getRecordLanguage());
                    }
                    return status;
                }
            });
            this.source.textProperty().bind(new StringBinding() {

                {
                    this.bind(SyncProperties.sync(risk.sourceProperty()));
                }

                @Override
                protected String computeValue() {
                    String status = "";
                    if (risk.getSource() != null) {
                        status = I18NUtility.getMessageForLanguage(risk.getSource(), FXContraIndicationOverviewDetailsPane.this.getRecordLanguage());
                    }
                    return status;
                }
            });
            this.certitude.textProperty().bind(new StringBinding() {

                {
                    this.bind(SyncProperties.sync(risk.certitudeProperty()));
                }

                @Override
                protected String computeValue() {
                    String status = "";
                    if (risk.getCertitude() != null) {
                        status = I18NUtility.getMessageForLanguage(risk.getCertitude(), FXContraIndicationOverviewDetailsPane.this.getRecordLanguage());
                    }
                    return status;
                }
            });
            // Plain text values (title, additional information, reaction) are bound straight to
            // the model with no conversion.
            this.reaction.textProperty().bind(risk.reactionProperty());
            // Besides the text, computing this value also restyles the shared status circle and
            // attaches or detaches it, so the icon always follows the same changes as the text.
            this.statusLabel.textProperty().bind(new StringBinding() {

                {
                    this.bind(SyncProperties.sync(risk.statusProperty()));
                }

                @Override
                protected String computeValue() {
                    String status = "";
                    Node icon = null;
                    if (risk.getStatus() != null) {
                        status = I18NUtility.getMessageForLanguage(risk.getStatus(), FXContraIndicationOverviewDetailsPane.this.getRecordLanguage());
                        FXApplicationUtility.updateStatusStyleClass(FXContraIndicationOverviewDetailsPane.this.statusIcon, risk.getStatus());
                        icon = FXContraIndicationOverviewDetailsPane.this.statusIcon;
                    }
                    // With a null status the graphic is set to null, leaving an empty icon next to
                    // empty text.
                    FXContraIndicationOverviewDetailsPane.this.statusIconlabel.setGraphic(icon);
                    return status;
                }
            });
            // For each subcontact from Revisions.current, the health approaches from
            // Revisions.of(...).in(...) over this pane's list each become one link box.
            for (FXSubContact subContact : Revisions.current(risk.getSubContacts())) {
                for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(this.getHealthApproaches())) {
                    this.getLinkBox().getChildren().add(
                        FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, this.getEpisodes(), this.getRecordLanguage()));
                }
            }
            this.ownerLabel.textProperty().bind(new StringBinding() {

                {
                    this.bind(SyncProperties.sync(risk.ownerProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(risk.getOwner());
                }
            });
            // The assistant is checked only now; if it goes from null to a value later, the pane
            // stays hidden until setModel is called again.
            if (risk.getAssistant() != null) {
                this.assistantPane.setVisible(true);
                this.assistantLabel.textProperty().bind(new StringBinding() {

                    {
                        this.bind(SyncProperties.sync(risk.assistantProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        return FXUserUtility.getUserNameString(risk.getAssistant());
                    }
                });
            }
            this.authorLabel.textProperty().bind(new StringBinding() {

                {
                    this.bind(SyncProperties.sync(risk.authorProperty()));
                }

                @Override
                protected String computeValue() {
                    return FXUserUtility.getUserNameString(risk.getAuthor());
                }
            });
        }
    }

    /**
     * Returns null until setEpisodes has been called with a non-null list.
     */
    public List<FXEpisode> getEpisodes() {
        return this.episodes.get();
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        // FXCollections.observableList returns a wrapper backed by the given list; null clears the
        // property.
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return this.episodes;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return this.healthApproaches.get();
    }

    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return this.healthApproaches;
    }

    /**
     * Used by the bindings, link boxes and confidentiality icon when translating; may be null if
     * never set.
     */
    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Exposed to subclasses so they can pass the live property to decorators instead of a snapshot
     * value.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    /**
     * Created lazily with an empty tooltip; the constructor creates it, and setModel only changes
     * its style classes and icon through FXApplicationUtility.
     */
    protected Label getConfidentiality() {
        if (this.confidentiality == null) {
            Label confidentiality = new Label();
            confidentiality.setTooltip(new Tooltip());
            this.confidentiality = confidentiality;
        }
        return this.confidentiality;
    }

    /**
     * Every grid uses the same percentages, 30 + 5 + 65 = 100, so captions, separators and values
     * line up across the three stacked grids: captions align right, separators center, values
     * left.
     */
    private GridPane createGridPane() {
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(30);
        columnConstraints1.setHalignment(HPos.RIGHT);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(5);
        columnConstraints2.setHalignment(HPos.CENTER);
        ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(65);
        columnConstraints3.setHalignment(HPos.LEFT);
        GridPane gridPane = new GridPane();
        gridPane.getStyleClass().add("overview-details-gridpane");
        gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
        return gridPane;
    }

    /**
     * The text key is resolved by the decorator against the record language property rather than
     * set once.
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        Label label = I18NControlDecorator.I18N(new Label(), labelText, this.recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        return label;
    }

    /**
     * Lazily created vertical stack of link boxes spaced 5 apart; setModel clears and refills it.
     */
    private VBox getLinkBox() {
        if (this.linkBox == null) {
            VBox vBox = new VBox(FXConstants.PIXELS_5);
            vBox.setAlignment(Pos.TOP_LEFT);
            this.linkBox = vBox;
        }
        return this.linkBox;
    }

    /**
     * Built once from the two status labels; the same box instance stays in the grid for every
     * model.
     */
    private HBox getStatusBox() {
        if (this.statusBox == null) {
            HBox hBox = new HBox(FXConstants.PIXELS_5, this.statusIconlabel, this.statusLabel);
            this.statusBox = hBox;
        }
        return this.statusBox;
    }

}
