/*
 * Journal predicate whose value is a String. The overrides only narrow the generic value so XML
 * binding sees String, and clone returns a new instance of this class.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalStringPredicate")
public class JournalStringPredicate extends JournalPredicate<String> {

    @Override
    @XmlElement
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(final String value) {
        super.setValue(value);
    }

    @Override
    public JournalStringPredicate clone() {
        JournalStringPredicate clone = new JournalStringPredicate();
        clone.map(this);

        return clone;
    }
}
