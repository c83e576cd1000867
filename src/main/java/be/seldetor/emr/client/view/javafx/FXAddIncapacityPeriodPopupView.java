/*
 * Shows a list of incapacity periods in a details pane and reports the user's choice to registered
 * listeners. Pressing Add sends the pane's current items through onAddIncapacityPeriods. Pressing
 * Cancel or closing the dialog sends onCancel. setPeriods replaces the pane's items and clears its
 * dirty flag, so Add stays disabled until the pane is marked dirty again. The details pane and
 * both buttons are created lazily and shared, so setters called before init fill the same pane
 * that init later places in the layout.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.AddIncapacityPeriodPopupView;
import be.seldetor.emr.client.view.AddIncapacityPeriodPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXAddIncapacityPeriodPopupView extends FXPopupView implements AddIncapacityPeriodPopupView {

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a listener added
     * twice.
     */
    private final Collection<AddIncapacityPeriodPopupViewListener> listeners = new LinkedHashSet<>();
    private FXAddIncapacityPeriodDetailsPane detailsPane;
    private Button addButton;
    private Button cancelButton;

    @Inject
    public FXAddIncapacityPeriodPopupView(@Root final Stage root) {
        super(root);
        I18NControlDecorator.I18N(titleLabel, "lettertemplates.incapacityPeriod.popup.title", recordLanguageProperty());
        setBodyPrefWidth(80d, LengthUnit.EM);
        setBodyPrefHeight(50d, LengthUnit.EM);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // Closing the window disables the view and then sends onCancel, so listeners see the same
        // outcome as pressing the Cancel button.
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(AddIncapacityPeriodPopupViewListener::onCancel);
        });
    }

    @Override
    public void addListener(final AddIncapacityPeriodPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AddIncapacityPeriodPopupViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The language is also passed to the details pane, so its contents follow the same record
        // language as the title and buttons.
        getDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setPeriods(final List<FXPeriod> periods) {
        FXAddIncapacityPeriodDetailsPane detailsPane = getDetailsPane();
        detailsPane.getItems().clear();
        // Resetting dirty after clearing the items disables Add through its binding. A null or
        // empty list leaves the pane empty.
        detailsPane.setDirty(false);
        if (CollectionUtils.isNotEmpty(periods)) {
            detailsPane.getItems().setAll(periods);
        }
    }

    @Override
    protected void init() {
        // create body layout
        if (getContents() == null) {
            BorderPane pane = new BorderPane();

            HBox hBox = new HBox(12d);
            hBox.getChildren().addAll(getCancelButton(), getAddButton());
            hBox.setAlignment(Pos.CENTER_RIGHT);
            hBox.setPadding(new Insets(0d, 20d, 0d, 0d));

            FXAddIncapacityPeriodDetailsPane detailsPane = getDetailsPane();
            BorderPane borderPane = new BorderPane(detailsPane);
            borderPane.setPadding(new Insets(12d, 20d, 12d, 20d));

            pane.setCenter(borderPane);

            pane.setBottom(hBox);

            setContents(pane);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected Button getAddButton() {
        if (addButton == null) {
            Button button = I18NControlDecorator
                .I18N(new Button(), "Medical.letters.new.addconclusions.add", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setGraphic(FXTools.getLabel("ui-icon-send"));
            // Each listener gets the pane's own item list as it is when Add is pressed.
            button.setOnAction(event -> listeners.forEach(l -> l.onAddIncapacityPeriods(getDetailsPane().getItems())));
            // Add is enabled only while the details pane reports unsaved edits.
            button.disableProperty().bind(getDetailsPane().dirtyProperty().not());
            addButton = button;
        }
        return addButton;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button button = I18NControlDecorator
                .I18N(new Button(), "Medical.letters.new.addconclusions.cancel", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button", "pref-width-12");
            button.setGraphic(FXTools.buildCancelGraphic());
            button.setOnAction(event -> listeners.forEach(AddIncapacityPeriodPopupViewListener::onCancel));
            cancelButton = button;
        }
        return cancelButton;
    }

    private FXAddIncapacityPeriodDetailsPane getDetailsPane() {
        if (detailsPane == null) {
            detailsPane = new FXAddIncapacityPeriodDetailsPane();
        }
        return detailsPane;
    }
}
