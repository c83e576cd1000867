/*
 * Edit variant of the contact creation controller that adds no members of its own.
 */
package be.seldetor.emr.client.controller;

public interface EditContactController extends AbstractCreateContactController {
}
