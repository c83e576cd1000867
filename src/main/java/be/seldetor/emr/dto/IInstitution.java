/*
 * An institution as a party: its name and website, registry identifiers, department and campus
 * labels with their identifiers, a coredma ID with its own address list, an ehp value and an
 * institution type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.InstitutionType;

import java.util.List;

public interface IInstitution extends IParty {

    String getName();

    String getWebsite();

    String getCbe();

    String getNihii();

    String getHcPartyType();

    String getCoredmaId();

    List<? extends IAddress> getCoredmaAddresses();

    String getDepartmentIdentifier();

    String getDepartment();

    String getCampusIdentifier();

    String getCampus();

    String getEhp();

    InstitutionType getInstitutionType();
}
