/*
 * Journal predicate whose value is a Domain, the kind that JournalSearchRequest.getDomainsToSearch
 * casts and collects. The overrides only narrow the generic value so XML binding sees Domain.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.journal.Domain;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalDomainPredicate")
public class JournalDomainPredicate extends JournalPredicate<Domain> {

    @Override
    @XmlElement
    public Domain getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(final Domain value) {
        super.setValue(value);
    }

    @Override
    public JournalDomainPredicate clone() {
        JournalDomainPredicate clone = new JournalDomainPredicate();
        // The copy is a new instance of this class, filled by the inherited map method rather than
        // by Object.clone.
        clone.map(this);

        return clone;
    }
}
