/*
 * Abstract base that holds an author and an assistant, both FXUser, as JavaFX object properties
 * starting at null; getter, setter and property accessor share each property, so bindings see
 * setter changes.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleObjectProperty;

public abstract class FXAuthorData {

    public FXAuthorData() {
    }

    /**
     * Built with no bean or name, unlike the properties of the audit types.
     */
    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<FXUser> assistant = new SimpleObjectProperty<>();

    public FXUser getAuthor() {
        return author.getValue();
    }

    public void setAuthor(final FXUser author) {
        this.author.setValue(author);
    }

    public SimpleObjectProperty<FXUser> authorProperty() {
        return author;
    }

    public FXUser getAssistant() {
        return assistant.getValue();
    }

    public void setAssistant(final FXUser assistant) {
        this.assistant.setValue(assistant);
    }

    public SimpleObjectProperty<FXUser> assistantProperty() {
        return assistant;
    }

}
