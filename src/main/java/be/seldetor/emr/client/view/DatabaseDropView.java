/*
 * Marker view that adds nothing to View.
 */
package be.seldetor.emr.client.view;

public interface DatabaseDropView extends View {
}
