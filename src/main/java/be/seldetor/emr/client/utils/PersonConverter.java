/*
 * Builds a new external caregiver carrying only a person's first name, last name and NIHII number.
 * Other caregiver fields keep their defaults, and a null person throws.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.javafx.FXExternalCaregiver;
import be.seldetor.emr.dto.javafx.FXPerson;

public class PersonConverter {

  public static FXExternalCaregiver toExternalCaregiver(final FXPerson person) {
    FXExternalCaregiver externalCaregiver = new FXExternalCaregiver();
    externalCaregiver.setFirstName(person.getFirstName());
    externalCaregiver.setLastName(person.getLastName());
    externalCaregiver.setNihii(person.getNihii());

    return externalCaregiver;
  }
}
