/*
 * One condition of a journal search: a filter element, an operator and a value. Each subclass
 * narrows the value to one type and returns copies of its own class from clone.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.journal.QueryOperator;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalPredicate")
@XmlSeeAlso({JournalDatePredicate.class, JournalDomainPredicate.class, JournalLongPredicate.class, JournalStatusPredicate.class,
        JournalStringPredicate.class})
@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@type")
@XmlAccessorType(XmlAccessType.NONE)
public abstract class JournalPredicate<T> implements Cloneable {

    private FilterElement element;
    private QueryOperator operator;
    private T value;

    @XmlElement
    public FilterElement getElement() {
        return element;
    }

    public void setElement(final FilterElement element) {
        this.element = element;
    }

    @XmlElement
    public QueryOperator getOperator() {
        return operator;
    }

    public void setOperator(final QueryOperator operator) {
        this.operator = operator;
    }

    // bound through each subclass's typed override alone, as the class binds only what it annotates
    public T getValue() {
        return value;
    }

    public void setValue(final T value) {
        this.value = value;
    }

    /** Copies the element, the operator and the value of the other predicate into this one. */
    protected void map(final JournalPredicate<T> other) {
        setElement(other.getElement());
        setOperator(other.getOperator());
        setValue(other.getValue());
    }

    @Override
    public abstract JournalPredicate<T> clone();

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [element=" + element + ", operator=" + operator + ", value=" + value + "]";
    }
}
