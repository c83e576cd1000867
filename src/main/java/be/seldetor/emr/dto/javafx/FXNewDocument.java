/*
 * Holds the choices for creating a new document: its type, letter template, size, language, title,
 * library document data, a default-patient flag, an eForms catalogue entry, a rank and an offline
 * flag. Seven of these sit in JavaFX properties that a form can bind to or observe. The catalogue
 * entry, offlineSupported and rank are plain fields, so changes to them fire no listener. Unlike
 * the DTOs beside it, the class has no persistence, XML or JSON mapping and no clone, map or
 * visitor support.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.dto.java.LetterTemplateBase;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXNewDocument {
    /**
     * The properties are built with no-arg constructors, so they carry no bean or name. The object
     * and string properties start at null.
     */
    private final SimpleObjectProperty<FXLibraryDocumentData> libraryDocumentData = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<LetterTemplateBase> letterTemplate = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<LetterTemplateSize> size = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<NewDocumentType> type = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<>();
    /**
     * defaultPatient reads false until it is set.
     */
    private final SimpleBooleanProperty defaultPatient = new SimpleBooleanProperty();
    private final SimpleStringProperty title = new SimpleStringProperty();
    /**
     * These three plain fields start at null, false and 0.
     */
    private CatalogueEntry eFormsCatalogueEntry;
    private boolean offlineSupported;
    private int rank;

    public SimpleObjectProperty<NewDocumentType> typeProperty() {
        return type;
    }

    public NewDocumentType getType() {
        return type.get();
    }

    public void setType(final NewDocumentType type) {
        this.type.set(type);
    }

    public boolean isDefaultPatient() {
        return defaultPatient.get();
    }

    public void setDefaultPatient(final boolean defaultPatient) {
        this.defaultPatient.set(defaultPatient);
    }

    public SimpleBooleanProperty defaultPatientProperty() {
        return defaultPatient;
    }

    public SimpleObjectProperty<LetterTemplateBase> letterTemplateProperty() {
        return letterTemplate;
    }

    public LetterTemplateBase getLetterTemplate() {
        return letterTemplate.get();
    }

    public void setLetterTemplate(final LetterTemplateBase letterTemplate) {
        this.letterTemplate.set(letterTemplate);
    }

    /**
     * This returns the property behind getLibraryDocumentData and setLibraryDocumentData, so a
     * binding on it follows every set.
     */
    public SimpleObjectProperty<FXLibraryDocumentData> librarydocumentDataProperty() {
        return libraryDocumentData;
    }

    public FXLibraryDocumentData getLibraryDocumentData() {
        return libraryDocumentData.get();
    }

    public void setLibraryDocumentData(final FXLibraryDocumentData libraryDocumentData) {
        this.libraryDocumentData.set(libraryDocumentData);
    }

    public SimpleObjectProperty<Language> languageProperty() {
        return language;
    }

    public Language getLanguage() {
        return language.get();
    }

    public void setLanguage(final Language language) {
        this.language.set(language);
    }

    /**
     * rank is a plain int that stores any value as given, negative included, and reports changes
     * to no listener.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(final int rank) {
        this.rank = rank;
    }

    /**
     * A title that has never been set is returned as null.
     */
    public String getTitle() {
        return title.get();
    }

    public void setTitle(final String title) {
        this.title.set(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    public SimpleObjectProperty<LetterTemplateSize> sizeProperty() {
        return size;
    }

    public LetterTemplateSize getSize() {
        return size.get();
    }

    public void setSize(final LetterTemplateSize size) {
        this.size.set(size);
    }

    /**
     * The catalogue entry is held by reference and is not observable.
     */
    public CatalogueEntry getEFormsCatalogueEntry() {
        return eFormsCatalogueEntry;
    }

    public void setEFormsCatalogueEntry(final CatalogueEntry eFormsCatalogueEntry) {
        this.eFormsCatalogueEntry = eFormsCatalogueEntry;
    }

    /**
     * offlineSupported is a plain flag that stays false until it is set.
     */
    public boolean isOfflineSupported() {
        return offlineSupported;
    }

    public void setOfflineSupported(final boolean offlineSupported) {
        this.offlineSupported = offlineSupported;
    }
}
