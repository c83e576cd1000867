/*
 * Callbacks from the consent editor: cancel, save, the chosen title, and the health approaches the
 * user linked.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface EditConsentViewListener {

    /**
     * Is called when the user clicks cancel without changes.
     */
    void onEditCancel();

    /**
     * Is called when the user clicks OK with changes.
     */
    void onConsentSave();

    void onTitleSelection(final String title);

    void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches);
}
