/*
 * A view whose listeners are added and removed directly through its own methods, not through
 * HasListeners.
 */
package be.seldetor.emr.client.view;

public interface MyQuaroMexManagementView extends View {

    void addListener(MyQuaroMexManagementViewListener listener);

    void removeListener(MyQuaroMexManagementViewListener listener);

}
