/*
 * Holds one journal filter condition edited in a JavaFX form (an element, an operator, a value of
 * any type and a date format) and turns it into a typed request predicate. mapTo picks the request
 * type from the runtime class of the value, then copies the element and operator onto it. equals
 * and hashCode compare the current unwrapped values of all four properties, so two instances built
 * from the same inputs are equal.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.request.JournalDatePredicate;
import be.seldetor.emr.common.dto.request.JournalDomainPredicate;
import be.seldetor.emr.common.dto.request.JournalLongPredicate;
import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalStatusPredicate;
import be.seldetor.emr.common.dto.request.JournalStringPredicate;
import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.journal.FilterElement;
import be.seldetor.emr.common.enums.journal.QueryOperator;
import be.seldetor.emr.common.enums.medical.StatusType;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXJournalPredicate {

	private final SimpleObjectProperty<FilterElement> element = new SimpleObjectProperty<FilterElement>();
	private final SimpleObjectProperty<QueryOperator> operator = new SimpleObjectProperty<QueryOperator>();
	/**
	 * Typed as Object because the kind of value depends on the chosen element; mapTo accepts only
	 * Date, String, Long, FXUser, StatusType and Domain.
	 */
	private final SimpleObjectProperty<Object> value = new SimpleObjectProperty<Object>();
	/**
	 * dateFormat takes part in equality and hashing but is not carried into the predicate that
	 * mapTo builds.
	 */
	private final SimpleStringProperty dateFormat = new SimpleStringProperty();

	public FilterElement getElement() {
		return element.getValue();
	}

	public void setElement(FilterElement element) {
		this.element.setValue(element);
	}

	public SimpleObjectProperty<FilterElement> elementProperty() {
		return element;
	}

	public QueryOperator getOperator() {
		return operator.getValue();
	}

	public void setOperator(QueryOperator operator) {
		this.operator.setValue(operator);
	}

	public SimpleObjectProperty<QueryOperator> operatorProperty() {
		return operator;
	}

	public Object getValue() {
		return value.getValue();
	}

	public void setValue(Object value) {
		this.value.setValue(value);
	}

	public SimpleObjectProperty<Object> valueProperty() {
		return value;
	}

	public String getDateFormat() {
		return dateFormat.getValue();
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat.setValue(dateFormat);
	}

	public SimpleStringProperty dateFormatProperty() {
		return dateFormat;
	}

	/**
	 * Example: an FXUser value yields a JournalLongPredicate holding that user's id, the same
	 * request type that a plain Long value yields.
	 */
	public JournalPredicate<?> mapTo() {
		Object value = getValue();

		final JournalPredicate<?> obj;

		if (value instanceof Date) {
			JournalDatePredicate jp = new JournalDatePredicate();
			jp.setValue((Date) value);
			obj = jp;
		} else if(value instanceof String) {
			JournalStringPredicate jp = new JournalStringPredicate();
			jp.setValue((String) value);
			obj = jp;
		} else if(value instanceof Long) {
			JournalLongPredicate jp = new JournalLongPredicate();
			jp.setValue((Long) value);
			obj = jp;
		} else if(value instanceof FXUser) {
			JournalLongPredicate jp = new JournalLongPredicate();
			jp.setValue(((FXUser)value).getId());
			obj = jp;
		} else if(value instanceof StatusType) {
			JournalStatusPredicate jp = new JournalStatusPredicate();
			jp.setValue((StatusType) value);
			obj = jp;
		} else if(value instanceof Domain) {
			JournalDomainPredicate jp = new JournalDomainPredicate();
			jp.setValue((Domain) value);
			obj = jp;
		} else {
			// Any other value type throws IllegalStateException. A null value also reaches this
			// branch, but value.getClass() then throws NullPointerException first.
			throw new IllegalStateException("Cannot map value of type " + value.getClass());
		}
		// Element and operator are set after the branch, so every predicate type gets them in one
		// place.
		obj.setElement(getElement());
		obj.setOperator(getOperator());

		return obj;
	}
	

	/**
	 * Reads the properties' current values, so the hash changes when a property is edited. An
	 * instance kept in a HashSet, or used as a map key, can no longer be found there after such a
	 * change.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getDateFormat() == null) ? 0 : getDateFormat().hashCode());
		result = prime * result + ((getElement() == null) ? 0 : getElement().hashCode());
		result = prime * result + ((getOperator() == null) ? 0 : getOperator().hashCode());
		result = prime * result + ((getValue() == null) ? 0 : getValue().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FXJournalPredicate other = (FXJournalPredicate) obj;
		if (getDateFormat() == null) {
			if (other.getDateFormat() != null)
				return false;
		} else if (!getDateFormat().equals(other.getDateFormat()))
			return false;
		if (getElement() == null) {
			if (other.getElement() != null)
				return false;
		} else if (!getElement().equals(other.getElement()))
			return false;
		if (getOperator() == null) {
			if (other.getOperator() != null)
				return false;
		} else if (!getOperator().equals(other.getOperator()))
			return false;
		if (getValue() == null) {
			if (other.getValue() != null)
				return false;
		} else if (!getValue().equals(other.getValue()))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		// Concatenates the property objects themselves, so each part shows the property's own
		// string form rather than the bare value.
		return "FXJournalPredicate [element=" + element + ", operator=" + operator + ", value=" + value
				+ ", dateFormat=" + dateFormat + "]";
	}

}
