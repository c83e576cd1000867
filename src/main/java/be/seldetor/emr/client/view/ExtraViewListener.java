/*
 * Reports the module whose tab was selected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ExtraModule;

public interface ExtraViewListener {
   void onTabSelected(ExtraModule module);
}
