/*
 * One attachment of an eAgreement claim form: a random id that identifies it in the form, its type,
 * a title (for type OTHER), and the name and path of the file picked for it.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

import be.seldetor.emr.common.dto.agreement.AttachmentType;

import java.nio.file.Path;
import java.util.UUID;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Attachment {

	private final UUID id = UUID.randomUUID();
	private final ObjectProperty<AttachmentType> type = new SimpleObjectProperty<>(this, "type");
	private final StringProperty title = new SimpleStringProperty(this, "title");
	private final StringProperty name = new SimpleStringProperty(this, "name");
	private Path path;

	public UUID getId() {
		return id;
	}

	public AttachmentType getType() {
		return type.get();
	}

	public void setType(final AttachmentType type) {
		this.type.set(type);
	}

	public ObjectProperty<AttachmentType> typeProperty() {
		return type;
	}

	public String getTitle() {
		return title.get();
	}

	public void setTitle(final String title) {
		this.title.set(title);
	}

	public StringProperty titleProperty() {
		return title;
	}

	public String getName() {
		return name.get();
	}

	public void setName(final String name) {
		this.name.set(name);
	}

	public StringProperty nameProperty() {
		return name;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(final Path path) {
		this.path = path;
	}
}
