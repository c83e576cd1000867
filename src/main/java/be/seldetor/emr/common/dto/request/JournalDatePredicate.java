/*
 * Journal predicate whose value is a Date. The overrides only narrow the generic value so XML
 * binding sees Date, and clone returns a new instance of this class.
 */
package be.seldetor.emr.common.dto.request;

import java.util.Date;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalDatePredicate")
public class JournalDatePredicate extends JournalPredicate<Date> {

    @Override
    @XmlElement
    public Date getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(final Date value) {
        super.setValue(value);
    }

    @Override
    public JournalDatePredicate clone() {
        JournalDatePredicate clone = new JournalDatePredicate();
        clone.map(this);

        return clone;
    }
}
