/*
 * Consent form callbacks: cancel, save, show the specification, pick a title, and link selected
 * health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface CreateConsentViewListener {

	void onCancel();

	void onConsentSave();

	void showSpecification();

	void onTitleSelection(String title);

	void onLinkHealthApproaches(final List<FXHealthApproach> selectedHealthApproaches);
}
