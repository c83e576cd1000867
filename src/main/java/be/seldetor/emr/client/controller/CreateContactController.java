/*
 * Adds selecting a document by its String ID to the shared create-contact contract.
 */
package be.seldetor.emr.client.controller;

public interface CreateContactController extends AbstractCreateContactController {
    
    void selectDocument(String documentID);
    
}
