/*
 * Offline RecipeService: synchronising feedbacks and a patient's prescriptions both throw
 * UnsupportedOfflineException, so no recipe data is fetched while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.RecipeService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;

public class RecipeServiceOffline implements RecipeService {

	@Override
	public void synchroniseFeedbacks() {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void synchronisePrescriptions(final FXPatient patient) {
		throw new UnsupportedOfflineException();
	}
}
