/*
 * Sub-contact item for a prescription: its entries, recipe identifier and status, notifications
 * and feedbacks, several dates, and the original author by ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;

import java.util.Date;
import java.util.List;

public interface IPrescription extends ISubContactItem {

	List<? extends IPrescriptionEntry> getPrescriptionEntries();

	String getStsToken();

	String getKeystorePassword();

	String getRecipeId();

	List<? extends IPrescriptionNotification> getNotifications();

	List<? extends IPrescriptionFeedback> getFeedbacks();

	PrescriptionStatusType getRecipeStatus();

	/**
	 * These flags use primitive boolean, so unlike the boxed fields they can never be null.
	 */
	boolean getRevokeOnRecipe();

	boolean getSentNotification();

	Date getDeliveryDate();

	String getAdditionalInformation();

	Date getHelenaDate();

	Date getExpirationDate();

	Date getTherapeuticalBeginMoment();

	boolean getRepeatMedication();

	boolean getIntegrated();

	VisionOtherPrescriber getVisionOtherPrescriber();

    Long getOriginalAuthorID();

}
