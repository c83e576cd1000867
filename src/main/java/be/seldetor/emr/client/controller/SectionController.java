/*
 * Declares the contract that section controllers share. Each one edits one FXSubContact for a
 * patient and gets a form validator per FXSubContactItem. Library documents, patient guidelines
 * and clinical label search responses come in per FXSOEPRule, so each one reaches the right line.
 * For focus traversal, configureFocusTraversalFlow takes the node that comes before the section
 * and returns a Node, and getFirstFocusNode gives the section's first focus node.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.validation.FormValidator;

import java.util.List;

import javafx.scene.Node;

/**
 * Shared functionality of the section controllers.
 */
public interface SectionController extends Controller {

    void setPatient(FXPatient patient);

    void setModel(FXSubContact subContact);

    FormValidator<FXSubContactItem> getFormValidator(FXSubContactItem modelForController);

    void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> result, FXSOEPRule soepRule);

    void setPatientGuidelines(List<FXLibraryDocumentData> result, FXSOEPRule soepRule);

    void setClinicalLabelSearchResponse(FXSOEPRule soepRule, ClinicalLabelSearchResponse clinicalLabelSearchResponse);

    void focusOnSOEPRuleField(FXSOEPRule soepRule);

    Node configureFocusTraversalFlow(Node previousNode);

    Node getFirstFocusNode();

    void addMissingSOEPRules(FXSubContact modelForController);

    boolean onValidateSubContactSection();
}
