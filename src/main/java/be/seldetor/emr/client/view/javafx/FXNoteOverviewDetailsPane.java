/*
 * Read-only summary of one note: a titled header with a confidentiality icon, the note's free text
 * in a wrapping, scrollable label, and edit and delete buttons. Callers obtain the buttons through
 * the getters and wire them up themselves. setModel drops the previous text bindings and binds the
 * label and the title's tooltip one way to the new note's text. The confidentiality icon is set
 * only once, from the note and the record language at that moment.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class FXNoteOverviewDetailsPane extends BorderPane {

    // properties
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    // layout elements
    private final Tooltip titleTooltip = new Tooltip();
    /**
     * Field initializers run in declaration order, so the tooltip and the language property above
     * must stay declared before this label, whose builder uses both.
     */
    private final Label titleLabel = buildTitleLabel();
    private final Label confidentiality = buildConfidentiality();
    private final Label content = buildContent();
    private final ScrollPane bodyScrollPane = buildBodyScrollPane();
    private Button editButton;
    private Button deleteButton;


    public FXNoteOverviewDetailsPane() {

        titleLabel.setMaxHeight(36);
        getStyleClass().add("overview-details-contentspane");

        BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);

        bodyScrollPane.setContent(content);

        HBox bottomBox = new HBox(getEditButton(), getDeleteButton());
        bottomBox.setSpacing(FXConstants.PIXELS_10);

        bottomBox.setAlignment(Pos.BOTTOM_RIGHT);

        // The title fills the header's centre and the confidentiality icon sits on its right.
        setTop(new BorderPane(titleLabel, null, confidentiality, null, null));
        setCenter(bodyScrollPane);
        setBottom(bottomBox);
    }

    public Button getEditButton() {

        // Created on first call and then reused, so every caller gets the same button to attach
        // handlers to.
        if (editButton == null) {

            Button editButton = new Button();

            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.setPrefHeight(FXConstants.PIXELS_30);

            this.editButton = editButton;
        }

        return editButton;
    }

    public Button getDeleteButton() {

        if (deleteButton == null) {

            Button deleteButton = new Button();

            deleteButton.setId("DELETE_BUTTON");
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);

            this.deleteButton = deleteButton;
        }

        return deleteButton;
    }


    public void setModel(final FXNote note) {

        // Unbinding first lets a new note, or null, stop following the previous one. On null, the
        // labels keep the last text shown and the icon is left as it was.
        titleTooltip.textProperty().unbind();
        content.textProperty().unbind();

        if (note != null) {

            // The icon is not bound, so a later confidentiality or language change shows only
            // after setModel is called again.
            FXApplicationUtility.updateConfidentialityIcon(confidentiality, note.getConfidentiality(), getRecordLanguage());

            titleTooltip.textProperty().bind(SyncProperties.sync(note.freeTextContentProperty()));
            content.textProperty().bind(SyncProperties.sync(note.freeTextContentProperty()));
        }
    }

    public Language getRecordLanguage() {

        return recordLanguageProperty.get();
    }

    /**
     * Feeds the language property that the title label is decorated with. The confidentiality
     * tooltip keeps the language in use at the last setModel.
     */
    public void setRecordLanguage(final Language recordLanguage) {

        this.recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {

        return recordLanguageProperty;
    }

    private Label buildTitleLabel() {

        Label label = I18NControlDecorator.I18N(new Label(), "note.title", recordLanguageProperty());

        label.getStyleClass().add("module-title");
        label.setTooltip(titleTooltip);

        return label;
    }

    private Label buildConfidentiality() {

        Label label = new Label();

        label.setTooltip(new Tooltip());

        return label;
    }

    private Label buildContent() {

        Label label = new Label();

        label.setWrapText(true);

        return label;
    }

    private ScrollPane buildBodyScrollPane() {

        ScrollPane scrollPane = new ScrollPane();

        scrollPane.getStyleClass().addAll("scroll-pane-transparentbg", "padding-top-3");
        // Fits the content to the viewport width, so the wrapping label breaks lines at the
        // visible width instead of scrolling sideways.
        scrollPane.setFitToWidth(true);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

        return scrollPane;
    }

}
