/*
 * Reports a chosen navigation option as an ExtraModule and ExtraSubModule pair.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.enums.ExtraSubModule;

public interface ExtraModuleNavigationViewListener {

   void onOptionSelected(ExtraModule extraModule, ExtraSubModule extraSubModule);
}
