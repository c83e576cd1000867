/*
 * One callback that passes the HelpModule the user picked.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.HelpModule;

/**
 * Interface dealing with situations occurring in {@link HelpOptionsView}
 *
 */
public interface HelpOptionsViewListener {

    void onOptionSelected(HelpModule option);
}
