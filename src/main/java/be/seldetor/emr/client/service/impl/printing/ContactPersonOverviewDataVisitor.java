/*
 * Copies the person's first and last name and the relationship value of a visited contact person
 * into the ContactPersonOverviewData given at construction.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.util.Visitor;

public class ContactPersonOverviewDataVisitor extends Visitor<IAbstractEntity> {

  private final ContactPersonOverviewData contactPersonData;

  public ContactPersonOverviewDataVisitor(ContactPersonOverviewData contactPersonData) {
    this.contactPersonData = contactPersonData;
  }

  @Override
  public IAbstractEntity visitContactPerson(IContactPerson contactPerson) {
    // The contact person must have a non-null person, since both names are read through
    // getPerson().
    contactPersonData.setFirstName(contactPerson.getPerson().getFirstName());
    contactPersonData.setLastName(contactPerson.getPerson().getLastName());
    contactPersonData.setRelationship(contactPerson.getRelationshipValue());
    return contactPerson;
  }
}
