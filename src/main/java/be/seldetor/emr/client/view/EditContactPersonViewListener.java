/*
 * Callbacks from the contact-person editor, added to AbstractContactPersonViewListener: cancel,
 * save, and health-approach linking. It also includes an organisation search that passes the typed
 * name with a PracticeType.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface EditContactPersonViewListener extends AbstractContactPersonViewListener {

    /**
     * Is called when the user clicks cancel without changes.
     */
    void onEditCancel();

    /**
     * Is called when the user clicks OK with changes.
     */
    void onContactPersonSave();

    /**
     * Raises an inquiry to search for organisations with the given name
     *
     * @param name The name of the organisation to look for
     * @param label The practice type of the organisation
     */
    void onHospitalLaboSearch(final String name, final PracticeType label);

    /**
     * Receives the list of health approaches the user chose to link.
     */
    void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches);
}
