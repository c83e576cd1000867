package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

/**
 * Le listenner pour contact paramètre Composant de vue
 */
public interface EditParametersViewListener extends AbstractParametersViewListener {

	/**
	 * Lorsqu'on clique sur Annuler
	 */
	void onParametersCancel();

	/**
	 *
	 * Lorsqu'on met à jour les paramètres
	 *
	 */
	void onParametersUpdate();

	/**
	 * Lorsqu'un set de paramètres intégré est sélectionné
	 *
	 * @param parameterSet: Le set des paramètres intégrés sélectionné
	 */
	void onParameterSetSelected(BuiltInParameterSet parameterSet);

	/**
	 * Lorsque les paramètres du groupe ont changé pour recalculer son ensemble
	 *
	 * @param changedParameterGroup le groupe ayant changé
	 */
	void onCalculateParameters(FXParameterGroupEntry changedParameterGroup);

	/**
	 * Lorsque la valeur Katz a changé
	 *
	 * @param katzValue la nouvelle valeur
	 */
	void onKatzValueChanged(String katzValue);
}
