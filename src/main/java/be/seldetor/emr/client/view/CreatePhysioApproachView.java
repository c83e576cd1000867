/*
 * Physio approach view that adds one boolean setter for whether the first certificate date is
 * visible.
 */
package be.seldetor.emr.client.view;

public interface CreatePhysioApproachView extends AbstractPhysioApproachView<CreatePhysioApproachViewListener> {
    void setFirstCertificateDateVisible(boolean first);
}
