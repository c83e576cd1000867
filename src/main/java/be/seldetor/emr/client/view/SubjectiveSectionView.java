/*
 * Combines the sub-contact section contract with listener registration for
 * SubjectiveSectionViewListener and adds no members.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface SubjectiveSectionView extends SubContactSectionView, HasListeners<SubjectiveSectionViewListener> {

}
