/*
 * Single callback raised when Tab is pressed with respect to the add button.
 */
package be.seldetor.emr.client.view;

public interface CustomLibraryCodeComponentViewListener {

    void onTabPressForAddButton();

}
