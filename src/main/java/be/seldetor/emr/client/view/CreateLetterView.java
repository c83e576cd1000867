/*
 * Adds no methods; it only narrows AbstractLetterView to its own distinct type.
 */
package be.seldetor.emr.client.view;

public interface CreateLetterView extends AbstractLetterView {
}
