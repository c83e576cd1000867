/*
 * Holds a note: its text, the time it was made and a reference to its author. The getters return
 * the stored values as they are, null included.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Jackson skips unknown JSON properties and fills the object through the no-argument constructor
 * and the setters. Unlike the other value types beside it, no getter wraps its value in Optional.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class AnnotationTypeVO {

    private String text;
    private DateTimeType time;
    private DomainReferenceType author;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public DateTimeType getTime() {
        return time;
    }

    public void setTime(final DateTimeType time) {
        this.time = time;
    }

    public DomainReferenceType getAuthor() {
        return author;
    }

    public void setAuthor(final DomainReferenceType author) {
        this.author = author;
    }

    @Override
    public boolean equals(final Object o) {
        // Requires the exact same class, so a subclass instance never equals an AnnotationTypeVO.
        // Objects.equals treats two nulls as equal, so two empty notes are equal.
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final AnnotationTypeVO that = (AnnotationTypeVO) o;

        return Objects.equals(text, that.text) &&
                Objects.equals(time, that.time) &&
                Objects.equals(author, that.author);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal notes have equal hashes;
        // change both methods together.
        return Objects.hash(text, time, author);
    }

    @Override
    public String toString() {
        // NO_CLASS_NAME_STYLE prints only the bracketed field list, e.g.
        // [text=...,time=<null>,author=...].
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("text", text)
                .append("time", time)
                .append("author", author)
                .toString();
    }

}
