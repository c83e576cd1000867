/*
 * Bundles the users shown in a user overview print with the caption strings for its columns and a
 * message label, for JAXB marshalling under a fixed root element. It extends nothing and declares
 * no constructor, so it carries no patient data, and users stays null until setUsers is called.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "UserOverviewPrintData")
public class UserOverviewPrintData {

	private String userNameLbl;

	private String familyNameLbl;

	private String firstNameLbl;

	private String rolesLbl;

	private String activeLbl;

	private String activeUsersMsgLabel;

	private List<UserOverviewData> users;

	public String getActiveUsersMsgLabel() {
		return activeUsersMsgLabel;
	}

	/**
	 * The parameter is named activeUsersLabel but is stored in activeUsersMsgLabel; the JAXB
	 * property name follows the getter and setter, so it is activeUsersMsgLabel.
	 */
	public void setActiveUsersMsgLabel(final String activeUsersLabel) {
		this.activeUsersMsgLabel = activeUsersLabel;
	}

	public List<UserOverviewData> getUsers() {
		return users;
	}

	/**
	 * Keeps the given list reference, so rows added to it afterwards are included when the object
	 * is marshalled.
	 */
	public void setUsers(final List<UserOverviewData> users) {
		this.users = users;
	}

	public String getUserNameLbl() {
		return userNameLbl;
	}

	public void setUserNameLbl(final String userNameLbl) {
		this.userNameLbl = userNameLbl;
	}

	public String getFamilyNameLbl() {
		return familyNameLbl;
	}

	public void setFamilyNameLbl(final String familyNameLbl) {
		this.familyNameLbl = familyNameLbl;
	}

	public String getFirstNameLbl() {
		return firstNameLbl;
	}

	public void setFirstNameLbl(final String firstNameLbl) {
		this.firstNameLbl = firstNameLbl;
	}

	public String getRolesLbl() {
		return rolesLbl;
	}

	public void setRolesLbl(final String rolesLbl) {
		this.rolesLbl = rolesLbl;
	}

	public String getActiveLbl() {
		return activeLbl;
	}

	public void setActiveLbl(final String activeLbl) {
		this.activeLbl = activeLbl;
	}

}
