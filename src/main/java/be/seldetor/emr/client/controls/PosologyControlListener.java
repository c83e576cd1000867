/*
 * Callback interface with one method, called when a posology changes.
 */
package be.seldetor.emr.client.controls;

public interface PosologyControlListener
{
    public void onPosologyChanged();
}
