/*
 * Empty subtype of AbstractPhysioContactViewListener that names the physio-contact listener type.
 */
package be.seldetor.emr.client.view;

public interface CreatePhysioContactViewListener extends AbstractPhysioContactViewListener {

}
