/*
 * Caregiver contract with name, company, Nihii, address and contact strings plus a role, traversed
 * through Visitor accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IExternalCaregiver {
    /**
     * Primitive long, so this id is never null, unlike the boxed ids used elsewhere.
     */
    long getId();

    String getLastName();

    String getFirstName();

    String getCompanyName();

    String getNihii();

    String getStreetWithNumber();

    String getZip();

    String getCity();

    String getCountry();

    String getPhone();

    String getRole();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
