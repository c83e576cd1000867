/*
 * Holds one titled result entry as JavaFX properties, so a view can bind to its fields while the
 * same object maps to the ResultTitle table and is written as XML or JSON. Each setter writes into
 * its property and each getter reads it back. map, mapTransient and cloneNested copy values after
 * the parent class has copied its own. hasChanged and the two string methods likewise start from
 * the parent's result and add this class's fields. The result code lives only in memory: it is
 * neither persisted nor written to XML.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.management.Size;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.dto.IResultTitle;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/** A result entry with a title and a comment that carries a {@link ResultCode}.
 *
 */
@Entity
@Table(name = "ResultTitle")
@XmlRootElement(name = "ResultTitle")
@XmlType(name = "ResultTitle")
@JsonTypeName("ResultTitle")

@NamedQueries(value = {
        @NamedQuery(name = "FXResultTitle.findById", query = "select distinct e from FXResultTitle e where e.id = :id"),
        @NamedQuery(name = "FXResultTitle.findByIds", query = "select distinct e from FXResultTitle e where e.id in (:ids)"),
        @NamedQuery(name = "FXResultTitle.findByLocalIds", query = "select distinct e from FXResultTitle e where e.localId in (:localIds)")
    })

public class FXResultTitle extends FXResultEntry implements IResultTitle {
    // Starts as the empty string rather than null, like comment and formattedComment; size and
    // resultCode start as null. The length rule on getTitle spells out the validation Size
    // annotation in full because the simple name Size already refers to the imported type used by
    // the size field.
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
    private final SimpleObjectProperty<Size> size = new SimpleObjectProperty<Size>(this, "size");
    private final SimpleStringProperty comment = new SimpleStringProperty(this, "comment", "");
    private final SimpleObjectProperty<ResultCode> resultCode = new SimpleObjectProperty<ResultCode>(this, "resultCode");
    // Not stored in the table but still written as an XML element, so it travels with the object
    // while the database keeps only comment.
    private final SimpleStringProperty formattedComment = new SimpleStringProperty(this, "formattedComment", "");

    /** The headline */
    @Override
    @Column
    @XmlElement
    @jakarta.validation.constraints.Size(groups = ViewGroup.class, max = 255, message="validation.error.fieldlength")
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    @Override
    @Column
    @XmlElement
    public Size getSize() {
        return size.getValue();
    }

    public void setSize(final Size size) {
        this.size.setValue(size);
    }

    public SimpleObjectProperty<Size> sizeProperty() {
        return size;
    }

    /** The comment */
    @Override
    @Lob
    @Column
    @XmlElement
    public String getComment() {
        return comment.getValue();
    }

    public void setComment(final String comment) {
        this.comment.setValue(comment);
    }

    public SimpleStringProperty commentProperty() {
        return comment;
    }

    /** The coded value of the result (not persisted). */
    @Override
    @Transient
    @XmlTransient
    public ResultCode getResultCode() {
        return resultCode.getValue();
    }

    @Override
    public void setResultCode(final ResultCode resultCode) {
        this.resultCode.setValue(resultCode);
    }

    @Override
    public SimpleObjectProperty<ResultCode> resultCodeProperty() {
        return resultCode;
    }

    /** A formatted representation of the comment field, used for presentation purposes.
     */
    @Override
    @Transient
    @XmlElement
    public String getFormattedComment() {
        return formattedComment.getValue();
    }

    public void setFormattedComment(final String formattedComment) {
        this.formattedComment.setValue(formattedComment);
    }

    public SimpleStringProperty formattedCommentProperty() {
        return formattedComment;
    }

    /**
     * Overwrites the field values with those from {@code from}.
     */
    @Override
    public void map(final Object from) {
        // The parent copies its fields first; this level then copies title, size, comment and
        // formattedComment. resultCode is not copied, so the target keeps its own code. A from of
        // any other type makes the cast throw ClassCastException.
        super.map(from);
        this.setTitle(((FXResultTitle)from).getTitle());
        this.setSize(((FXResultTitle)from).getSize());
        this.setComment(((FXResultTitle)from).getComment());
        this.setFormattedComment(((FXResultTitle)from).getFormattedComment());
    }

    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        // Only formattedComment is copied at this level, on top of whatever the parent's
        // mapTransient copies.
        this.setFormattedComment(((FXResultTitle)from).getFormattedComment());
    }

    @Override
    public FXResultTitle clone() {
        // Builds an empty instance and lets cloneNested fill it level by level, since the abstract
        // parents' clone cannot create an object.
        final FXResultTitle clone = new FXResultTitle();
        this.cloneNested(clone);
        return clone;
    }
    /**
     * @param clone the target, must be an instance of this class. Copies this content to that instance.
     */
    @Override
    protected void cloneNested(final Object clone) {
        // Unlike map, this also copies resultCode, so a clone carries the in-memory code along
        // with every other field.
        super.cloneNested(clone);
        final FXResultTitle typedClone = (FXResultTitle)clone;
        typedClone.setTitle(this.getTitle());
        typedClone.setSize(this.getSize());
        typedClone.setComment(this.getComment());
        typedClone.setResultCode(this.getResultCode());
        typedClone.setFormattedComment(this.getFormattedComment());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitResultTitle(this);
    }
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null answer from the visitor stops the walk at this object. Any other answer continues
        // into acceptNestedInternal, which at this level only hands on to the parent. The
        // visitor's answer is returned either way.
        T result = visitor.visitResultTitle(this);
        if (result != null) {
            this.acceptNestedInternal(visitor);
        }
        return result;
    }
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * Compares the properties of this bean to those of another bean.
     *
     * @return true if anything has changed - false if nothing changed.
     */
    @Override
    public boolean hasChanged(final Object object) {
        // Returns true as soon as the parent reports a difference. Otherwise it compares title,
        // size and comment. resultCode and formattedComment are ignored, so editing only those
        // counts as unchanged. Two nulls are equal, while null against a value is a change; for
        // example, a null title against an empty one counts as changed.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXResultTitle typedObject = (FXResultTitle)object;
        changed |= (this.getTitle() == null ? typedObject.getTitle() != null : !this.getTitle().equals(typedObject.getTitle()));
        changed |= (this.getSize() == null ? typedObject.getSize() != null : !this.getSize().equals(typedObject.getSize()));
        changed |= (this.getComment() == null ? typedObject.getComment() != null : !this.getComment().equals(typedObject.getComment()));
        return changed;
    }

    /** A short description of the object */
    @Override
    public String toString() {
        // The parent's string ends in ']'. replaceAll turns that final bracket into a comma so
        // this class can append its fields and close the bracket again. For example, a parent
        // string A[b=1] becomes A[b=1, size=null, resultCode=null].
        return super.toString().replaceAll("]$", ",")+ " size=" + this.getSize() + ", resultCode=" + this.getResultCode() + "]";
    }

    /** A complete description of the object */
    @Override
    public String toFullString() {
        // Uses the same bracket swap as toString, but also lists title, comment and
        // formattedComment, which the short form leaves out.
        return super.toFullString().replaceAll("]$", ",") + " title=" + this.getTitle() + ", size=" + this.getSize() + ", comment=" + this.getComment() + ", resultCode=" + this.getResultCode() + ", formattedComment=" + this.getFormattedComment() + "]";
    }

}
