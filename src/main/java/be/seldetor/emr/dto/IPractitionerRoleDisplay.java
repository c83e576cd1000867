/*
 * Display-only view of a practitioner role: the person's name and identifiers, plus the
 * organization's name and identifiers, with visitor hooks.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IPractitionerRoleDisplay {

	String getName();

	String getNihii();

	String getInss();

	String getOrganizationName();

	String getOrganizationNihii();

	String getOrganizationCbe();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
