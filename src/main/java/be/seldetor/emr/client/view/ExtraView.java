/*
 * Extras view with its own listener registration and a method to select a module from code.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ExtraModule;

public interface ExtraView extends View {
   void addListener(ExtraViewListener listener);
   void removeListener(ExtraViewListener listener);

   void selectModule(ExtraModule speciality);
}
