/*
 * JPA entity for a user-defined indication with a title and a language, linked many-to-many to
 * FXCustomMedicationTemplate entries and also serialized through JAXB and Jackson. Every field is
 * a JavaFX property, and the template list is kept as a plain list with an observable wrapper over
 * it. map and hasChanged cover only title and language on top of the FXVersionableEntity fields.
 * cloneNested also copies the template list but shares its elements. The named queries look
 * entities up by id, by a set of ids or by a set of localIds.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.ICustomIndication;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Table(name = "CustomIndication")
@XmlRootElement(name = "CustomIndication")
@XmlType(name = "CustomIndication")
@JsonTypeName("CustomIndication")
@NamedQueries(value = {
        @NamedQuery(name = "FXCustomIndication.findById", query = "select distinct e from FXCustomIndication e where e.id = :id"),
        @NamedQuery(name = "FXCustomIndication.findByIds", query = "select distinct e from FXCustomIndication e where e.id in (:ids)"),
        @NamedQuery(name = "FXCustomIndication.findByLocalIds", query = "select distinct e from FXCustomIndication e where e.localId in (:localIds)")})
public class FXCustomIndication extends FXVersionableEntity implements ICustomIndication {

    private final SimpleStringProperty title;
    private final SimpleObjectProperty<Language> language;
    private List<FXCustomMedicationTemplate> medicationTemplatesValue;
    private final SimpleListProperty<FXCustomMedicationTemplate> medicationTemplates;

    public FXCustomIndication () {
        super();

        // Title starts as an empty string, not null, so two fresh instances compare as unchanged
        // on title in hasChanged.
        this.title = new SimpleStringProperty(this, "title", "");
        this.language = new SimpleObjectProperty<>(this, "language");
        this.medicationTemplatesValue = new ArrayList<>();
        this.medicationTemplates = new SimpleListProperty<>(this, "medicationTemplates", FXCollections.observableList(medicationTemplatesValue));
    }

    // The column accepts null, but in the ViewGroup validation group the title is limited to 255
    // characters.
    @Column(nullable = true)
    @XmlElement
    @Size(groups = {ViewGroup.class}, max=255, message = "validation.error.fieldlength")
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    // Mapped as a non-null column while the property starts out null, so a language has to be set
    // before the entity is persisted.
    @Column(nullable = false)
    @XmlElement
    public Language getLanguage() {
        return language.getValue();
    }

    public void setLanguage(final Language language) {
        this.language.setValue(language);
    }

    public SimpleObjectProperty<Language> languageProperty() {
        return language;
    }

    // The template side owns the link through its indications field, so JPA does not write changes
    // made only to this list; the list is also left out of XML.
    @ManyToMany(mappedBy = "indications")
    @XmlTransient
    @NoPrint
    public List<FXCustomMedicationTemplate> getMedicationTemplates() {
        return medicationTemplatesValue;
    }

    public void setMedicationTemplates(final List<FXCustomMedicationTemplate> medicationTemplates) {
        this.medicationTemplatesValue = medicationTemplates;
        this.medicationTemplates.setValue(FXCollections.observableList(medicationTemplates));
    }

    public SimpleListProperty<FXCustomMedicationTemplate> medicationTemplatesProperty() {
        return medicationTemplates;
    }
    public void map(final Object from) {
        super.map(from);
        // Only title and language are copied after the superclass fields, and the template list is
        // not touched; from must be an FXCustomIndication or the cast throws.
        setTitle(((FXCustomIndication)from).getTitle());
        setLanguage(((FXCustomIndication)from).getLanguage());
    }


    @Override
    public FXCustomIndication clone() {
        final FXCustomIndication clone = new FXCustomIndication();
        cloneNested(clone);
        return clone;
    }


    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXCustomIndication typedClone = (FXCustomIndication) clone;
        typedClone.setTitle(this.getTitle());
        typedClone.setLanguage(this.getLanguage());

        // Elements are added as they are, not cloned, so clone and original hold the same template
        // entities in two distinct lists.
        final List<FXCustomMedicationTemplate> medicationTemplates = this.getMedicationTemplates();
        final List<FXCustomMedicationTemplate> medicationTemplatesClone = new ArrayList<>(medicationTemplates.size());
        for (final FXCustomMedicationTemplate value : medicationTemplates) {
            medicationTemplatesClone.add(value);
        }
        typedClone.setMedicationTemplates(medicationTemplatesClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCustomIndication(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitCustomIndication(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;

    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        // A difference already found by the superclass returns true at once, before the local
        // fields are compared.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXCustomIndication typedObject = (FXCustomIndication) object;
        // Null-safe comparison: null against null gives false, while null against "" gives true,
        // since only a non-null title calls equals.
        changed |= this.getTitle() == null ? (typedObject.getTitle() != null) : !this.getTitle().equals(typedObject.getTitle());
        changed |= this.getLanguage() == null ? (typedObject.getLanguage() != null) : !this.getLanguage().equals(typedObject.getLanguage());
        return changed;
    }


    @Override
    public String toString() {
        // Replaces the superclass's final bracket with a comma and appends the language; the title
        // is printed only by toFullString.
        final StringBuilder builder = new StringBuilder(super.toString().replaceAll("]$", ","));
        builder.append(" ");
        builder.append("language=");
        builder.append(getLanguage());
        builder.append("]");
        return builder.toString();
    }


    @Override
    public String toFullString() {
        // Same splice as toString, with the title placed before the language.
        final StringBuilder builder = new StringBuilder(super.toFullString().replaceAll("]$", ","));
        builder.append(" ");
        builder.append("title=");
        builder.append(getTitle());
        builder.append(", ");
        builder.append("language=");
        builder.append(getLanguage());
        builder.append("]");
        return builder.toString();
    }
}
