package be.seldetor.emr.client.view;

/**
 * Callbacks for selecting the new, overview, edit or log part of substitutions.
 */
public interface SubstitutionViewListener {

	void onSubstitutionNewSelected();

	void onSubstitutionOverviewSelected();

	void onSubstitutionEditSelected();

	void onSubstitutionLogSelected();
}
