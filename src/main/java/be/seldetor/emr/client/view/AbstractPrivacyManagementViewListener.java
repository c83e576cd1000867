/*
 * User actions from the privacy management view: prolonging or revoking therapeutic relationships
 * at hub and eHealth level, putting or revoking eHealth consent, opening an exclusion's detail,
 * and the register and open access buttons. Only onExclusionSelected carries an argument, so the
 * other handlers must take patient and relationship data from the implementation's own state.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSecurityExclusion;

public interface AbstractPrivacyManagementViewListener {
	/**
	 * User prolongs the therapeutic relationship.
	 */
	void onProlongTherapeuticRelationship();

	/**
	 * User revokes the hub therapeutic relationship.
	 */
	void onRevokeHubTherapeuticRelationship();

	/**
	 * User manages the eHealth therapeutic relationships.
	 */
	void onManageEHealthTherapeuticRelationships();

	/**
	 * The eHealth therapeutic relationship is prolonged.
	 */
	void onProlongEHealthTherapeuticRelationship();

	/**
	 * User revokes the consent on the eHealth platform.
	 */
	void onRevokeEHealthConsent();

	/**
	 * User adds consent on the eHealth platform.
	 */
	void onPutEHealthConsent();

	/**
	 * Triggered to show the exclusion in detail.
	 * 
	 * @param exclusion
	 *            exclusion that should be shown in more detail.
	 */
	void onExclusionSelected(FXSecurityExclusion exclusion);

	/**
	 * User clicks on register helena access button
	 */
	void onRegisterHelena();

	/**
	 * User clicks on open helena doctors button
	 */
	void onOpenHelena();
}
