/*
 * Empty marker type used as the opaque value in the getSelectionState and setSelectionState pairs.
 */
package be.seldetor.emr.client.view;

public interface SelectionState {

}
