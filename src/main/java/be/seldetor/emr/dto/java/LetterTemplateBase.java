/*
 * Observable summary of a letter template for JavaFX code: the constructor copies id, title, size,
 * language and author from an FXLetterTemplate into properties that can be bound or listened to.
 * The values are read once, so later replacing a value on the template leaves these properties
 * unchanged. Each value has a plain getter and a property accessor, and writes through an accessor
 * change only this object.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXUser;

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class LetterTemplateBase {

    /**
     * Each property gets this object as bean and its field name as name, so a listener shared
     * across properties can tell which one fired.
     */
    private final SimpleLongProperty letterTemplateId = new SimpleLongProperty(this, "letterTemplateId");
    /**
     * The empty default is overwritten in the constructor by whatever the template returns, so a
     * null template title ends up as null here.
     */
    private final SimpleStringProperty letterTemplateTitle = new SimpleStringProperty(this, "letterTemplateTitle", "");
    private final SimpleObjectProperty<LetterTemplateSize> letterTemplateSize = new SimpleObjectProperty<>(this,
            "letterTemplateSize");
    private final SimpleObjectProperty<Language> letterTemplateLanguage = new SimpleObjectProperty<>(this,
            "letterTemplateLanguage");
    private final SimpleObjectProperty<FXUser> letterTemplateAuthor = new SimpleObjectProperty<>(this,
            "letterTemplateAuthor");

    /**
     * template must not be null, since every field is read from it; size, language and author may
     * be null.
     */
    public LetterTemplateBase(final FXLetterTemplate template) {
        this.letterTemplateId.setValue(template.getId());
        this.letterTemplateTitle.setValue(template.getTitle());
        this.letterTemplateSize.set(template.getSize());
        this.letterTemplateLanguage.set(template.getLanguage());
        this.letterTemplateAuthor.set(template.getAuthor());
    }

    public long getLetterTemplateId() {
        return this.letterTemplateId.get();
    }

    public SimpleLongProperty letterTemplateIdProperty() {
        return this.letterTemplateId;
    }

    public String getLetterTemplateTitle() {
        return this.letterTemplateTitle.get();
    }

    public SimpleStringProperty letterTemplateTitleProperty() {
        return this.letterTemplateTitle;
    }

    public LetterTemplateSize getLetterTemplateSize() {
        return this.letterTemplateSize.get();
    }

    public SimpleObjectProperty<LetterTemplateSize> letterTemplateSizeProperty() {
        return this.letterTemplateSize;
    }

    public Language getLetterTemplateLanguage() {
        return this.letterTemplateLanguage.get();
    }

    public SimpleObjectProperty<Language> letterTemplateLanguageProperty() {
        return this.letterTemplateLanguage;
    }

    public FXUser getLetterTemplateAuthor() {
        return this.letterTemplateAuthor.get();
    }

    public SimpleObjectProperty<FXUser> letterTemplateAuthorProperty() {
        return this.letterTemplateAuthor;
    }
}
