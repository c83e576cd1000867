/*
 * A single callback reporting that a member data box's visibility has changed, without passing the
 * new state.
 */
package be.seldetor.emr.client.view;

public interface MemberDataBoxListener {
    void onVisibilityChanged();
}
