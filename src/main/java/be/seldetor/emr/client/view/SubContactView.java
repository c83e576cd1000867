/*
 * View type that adds no members beyond those inherited from View.
 */
package be.seldetor.emr.client.view;

public interface SubContactView extends View {

}
