/*
 * Journal predicate whose value is a medical StatusType. The overrides only narrow the generic
 * value so XML binding sees StatusType, and clone returns a new instance of this class.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.StatusType;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalStatusPredicate")
public class JournalStatusPredicate extends JournalPredicate<StatusType> {

    @Override
    @XmlElement
    public StatusType getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(final StatusType value) {
        super.setValue(value);
    }

    @Override
    public JournalStatusPredicate clone() {
        JournalStatusPredicate clone = new JournalStatusPredicate();
        // The copy is filled by the inherited map method rather than by Object.clone.
        clone.map(this);

        return clone;
    }
}
