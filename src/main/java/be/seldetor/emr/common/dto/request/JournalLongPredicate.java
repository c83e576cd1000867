/*
 * Journal predicate whose value is a Long. The overrides only narrow the generic value so XML
 * binding sees Long, and clone returns a new instance of this class.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalLongPredicate")
public class JournalLongPredicate extends JournalPredicate<Long> {

    @Override
    @XmlElement
    public Long getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(final Long value) {
        super.setValue(value);
    }

    @Override
    public JournalLongPredicate clone() {
        JournalLongPredicate clone = new JournalLongPredicate();
        clone.map(this);

        return clone;
    }
}
