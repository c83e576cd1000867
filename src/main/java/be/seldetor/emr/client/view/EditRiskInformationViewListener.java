package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

/**
 * Listener des événements de la vue d'édition des informations de risque
 */
public interface EditRiskInformationViewListener extends CEBAMLinkClickListener {

  /**
   * Lorsqu'on a appuyé sur le bouton Annuler
   */
  void onRiskInformationEditCancel();

  /**
   * Lorsqu'on a appuyé sur le bouton Ok
   */
  void onRiskInformationSave();

  /**
   * Lorsque l'utilisateur demande l'affichage du thésaurus
   */
  void onSelectThesaurus();

  /**
   * On lance la recherche de libellés cliniques
   *
   * @param searchText la clé recherchée
   */
  void onClinicalLabelSearch(String searchText);

  /**
   * Lorsqu'on ouvre les documents de bibliothèque
   *
   * @param libraryDocuments les documents à ouvrir
   */
  void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments);

  /**
   * Lorsqu'un code ICPC-2 est sélectionné
   *
   * @param selectedICPC2Code le code ICPC-2 sélectionné
   */
  void onICPC2CodeSelection(String selectedICPC2Code);

  /**
   * Lorsqu'un élément est sélectionné depuis le sous-onglet healthApproach
   *
   * @param healthApproachList liste des healthApproach
   */
  void onLinkHealthApproaches(List<FXHealthApproach> healthApproachList);
}
