/*
 * Subjective section listener that adds nothing to SubContactSectionViewListener.
 */
package be.seldetor.emr.client.view;

public interface SubjectiveSectionViewListener extends SubContactSectionViewListener {

}
