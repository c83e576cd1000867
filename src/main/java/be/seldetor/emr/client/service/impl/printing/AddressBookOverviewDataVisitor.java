/*
 * Copies the display fields of a visited address book entry into the AddressBookOverviewData given
 * at construction, so that object holds first name, last name, resolved speciality and institution
 * name afterwards.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.util.Visitor;

public class AddressBookOverviewDataVisitor extends Visitor<IAbstractEntity> {

  private final AddressBookOverviewData data;

  public AddressBookOverviewDataVisitor(AddressBookOverviewData data) {
    this.data = data;
  }

  @Override
  public IAbstractEntity visitAddressBookEntry(IAddressBookEntry addressBookEntry) {
    // The cast requires an FXAddressBookEntry; any other IAddressBookEntry throws
    // ClassCastException before data is touched, and the same entry is returned.
    FXAddressBookEntry fxAddressBookEntry = (FXAddressBookEntry) addressBookEntry;
    data.setFirstName(fxAddressBookEntry.getFirstName());
    data.setLastName(fxAddressBookEntry.getLastName());
    data.setSpeciality(fxAddressBookEntry.getResolvedSpeciality());
    data.setInstitution(fxAddressBookEntry.getInstitutionName());
    return fxAddressBookEntry;
  }
}
