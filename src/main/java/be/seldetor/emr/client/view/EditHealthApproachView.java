package be.seldetor.emr.client.view;

/**
 * View to edit health approachs
 */
public interface EditHealthApproachView extends AbstractEditHealthApproachView<EditHealthApproachViewListener> {

	/**
	 * Désactiver le menu déroulant du nom de la consultation
	 * 
	 * @param disable
	 */
	void setTitleDisable(boolean disable);

	/**
	 * Enregistrer la Health Approach dans l' EMR
	 */
	void save();
}
