/*
 * Requests raised from the approach overview: editing a summary, prescription and agreement
 * actions, opening journals or contacts, merging summaries, and asking the owner to reload
 * approaches or episodes. Edit and merge work on summaries, while the other actions carry a full
 * FXPhysioApproach.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface PhysioApproachOverviewControllerListener {

	void onPhysioApproachEdit(FXPhysioApproachSummary summary);

	void onNewPrescriptionButtonClicked(FXPhysioApproach fxPhysioApproach);

	void onOverviewPrescriptions(FXPhysioApproach fxPhysioApproach);

	void onRequestPhysioApproachesReload();

	void onPhysioApproachesDeleted(List<FXPhysioApproach> healthApproaches);

	void onRequestEpisodesReload();

	void onOpenJournal(FXPhysioApproach fxPhysioApproach);

	void onOpenContact(FXPhysioApproach fxPhysioApproach);

	void onNewAgreementButtonClicked(final FXPhysioApproach fxPhysioApproach);

	void onOverviewAgreements(final FXPhysioApproach fxPhysioApproach);

	void onOpenPhysioApproachMerge(List<FXPhysioApproachSummary> summaries);
}
