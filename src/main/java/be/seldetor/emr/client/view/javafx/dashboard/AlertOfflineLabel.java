/*
 * Label that shows an offline warning from a message key, translated into the record language set
 * through setRecordLanguage.
 */
package be.seldetor.emr.client.view.javafx.dashboard;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Label;

/**
 * Warning label shown when the application is offline, translated in the record language.
 */
public class AlertOfflineLabel extends Label {

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    public AlertOfflineLabel() {
        // Binding managed to visible means that hiding the label also frees its layout space, so
        // callers only need to toggle visibility.
        managedProperty().bind(visibleProperty());
        setPadding(new Insets(FXConstants.PIXELS_5, 0, FXConstants.PIXELS_4, FXConstants.PIXELS_2));
        getStyleClass().add("warning-label-without-icon");
        // The decorator receives the language property itself, not its current value; that value
        // is null until setRecordLanguage is called.
        I18NControlDecorator.I18N(this, "TheramidI.error.offline.short", recordLanguageProperty());
    }

    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }
}
