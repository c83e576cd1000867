/*
 * Holds one key/value string pair attached to a letter, stored in JavaFX properties so views can
 * bind to them while JPA, XML and JSON read and write the values through the annotated getters.
 * map copies only the two strings from another instance. clone builds a copy through cloneNested,
 * which copies both strings and shares the same parent letter reference. hasChanged lets the
 * superclass decide first and then compares the two strings. The parent letter is loaded lazily,
 * left out of XML and never followed by any method here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.ILetterMetadata;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "LetterMetadata")
@XmlRootElement(name = "LetterMetadata")
@XmlType(name = "LetterMetadata")
@JsonTypeName("LetterMetadata")
@NamedQueries({
        // findByIds and findByLocalIds bind a collection parameter to an IN clause, and distinct
        // keeps each matching entity once in the result.
        @NamedQuery(name = "FXLetterMetadata.findById", query = "select distinct e from FXLetterMetadata e where e.id = :id"),
        @NamedQuery(name = "FXLetterMetadata.findByIds", query = "select distinct e from FXLetterMetadata e where e.id in (:ids)"),
        @NamedQuery(name = "FXLetterMetadata.findByLocalIds", query = "select distinct e from FXLetterMetadata e where e.localId in (:localIds)") })
public class FXLetterMetadata extends FXRevisionableEntity implements ILetterMetadata {

    // The parent letter starts as null, and the relation is optional, so a metadata entry may
    // exist without a letter.
    private final SimpleObjectProperty<FXLetter> letter = new SimpleObjectProperty<>(this, "letter");
    // Both strings default to "" rather than null, so a new instance reports empty text until a
    // value is set.
    private final SimpleStringProperty mapkey = new SimpleStringProperty(this, "mapkey", "");
    private final SimpleStringProperty mapvalue = new SimpleStringProperty(this, "mapvalue", "");

    // The 255-character limit is only checked when validation runs with the ViewGroup group.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMapkey() {
        return mapkey.getValue();
    }

    public void setMapkey(final String mapkey) {
        this.mapkey.setValue(mapkey);
    }

    public SimpleStringProperty mapkeyProperty() {
        return mapkey;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMapvalue() {
        return mapvalue.getValue();
    }

    public void setMapvalue(final String mapvalue) {
        this.mapvalue.setValue(mapvalue);
    }

    public SimpleStringProperty mapvalueProperty() {
        return mapvalue;
    }

    // Excluded from XML, so a serialized entry carries no reference back to its letter.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXLetter getLetter() {
        return letter.getValue();
    }

    public void setLetter(final FXLetter letter) {
        this.letter.setValue(letter);
    }

    public SimpleObjectProperty<FXLetter> letterProperty() {
        return letter;
    }

    @Override
    public void map(final Object from) {
        // The superclass copies its own fields first; the cast below throws ClassCastException if
        // from is another type.
        super.map(from);
        this.setMapkey(((FXLetterMetadata) from).getMapkey());
        this.setMapvalue(((FXLetterMetadata) from).getMapvalue());
    }

    @Override
    public FXLetterMetadata clone() {
        FXLetterMetadata clone = new FXLetterMetadata();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXLetterMetadata typedClone = (FXLetterMetadata) clone;
        typedClone.setMapkey(this.getMapkey());
        typedClone.setMapvalue(this.getMapvalue());
        // The letter reference is shared, not cloned, so the copy points at the same FXLetter
        // instance.
        typedClone.setLetter(this.getLetter());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitLetterMetadata(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Children are visited only if the visitor returns a non-null result for this entry.
        T result = visitor.visitLetterMetadata(this);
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
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        FXLetterMetadata typedObject = (FXLetterMetadata) object;
        // Null-safe comparison: for example, null here against "" on the other side counts as
        // changed. The letter is never compared.
        changed |= this.getMapkey() == null ? typedObject.getMapkey() != null
                : !this.getMapkey().equals(typedObject.getMapkey());
        changed |= this.getMapvalue() == null ? typedObject.getMapvalue() != null
                : !this.getMapvalue().equals(typedObject.getMapvalue());
        return changed;
    }

    @Override
    public String toFullString() {
        // Turns the superclass's closing bracket into a comma before appending the fields; a
        // superclass string "X [id=1]" becomes "X [id=1, mapkey=a, mapvalue=b]".
        return super.toFullString().replaceAll("]$", ",") + " mapkey=" + this.getMapkey() + ", mapvalue="
                + this.getMapvalue() + "]";
    }
}
