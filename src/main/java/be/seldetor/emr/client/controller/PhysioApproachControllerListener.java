/*
 * Callback contract for approach events. It extends SubContactItemControllerListener and adds
 * approach-level requests: opening contacts, journals and agreements, starting prescriptions or
 * agreements, reporting saves and deletions, and asking for revision data or approaches to be
 * reloaded.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import java.util.List;

public interface PhysioApproachControllerListener extends SubContactItemControllerListener {
	
	void onRequestReloadRevisionData();
	
	public void onOpenContact(final FXPhysioApproach physioApproach);
	
	void onOpenEditEAgreement(final FXEAgreement agreement);
	
	public void onReloadPhysioApproaches();

	/**
	 * Receives a single item, whereas PhysioContactControllerListener's created and updated
	 * callbacks take lists.
	 */
	public void onSubContactItemCreated(FXSubContactItem fxSubContactItem);

	public void onSubContactItemUpdated(FXSubContactItem fxSubContactItem);

	void onNewPrescriptionButtonClicked(FXPhysioApproach approach);

	void onOverviewPrescriptions(FXPhysioApproach approach);

	public void onOpenJournal(FXPhysioApproach physioApproach);

	public void onNewAgreementButtonClicked(FXPhysioApproach approach);

	public void onOverviewAgreements(FXPhysioApproach approach);

	public void onPhysioApproachSaved(final FXPhysioApproach physioApproach);

	/**
	 * Deletions arrive as a list, so one callback covers several approaches.
	 */
	public void onPhysioApproachesDeleted(final List<FXPhysioApproach> physioApproaches);

	public void onOpenTarifPlusSessionOverview(final FXPhysioApproach physioApproach);

	public void onOpenNewAgreement(final FXAgreement agreement);
}
