/*
 * Shows medication leaflets in a chosen language, either for an FXMedication or for an OTC product
 * given only by an external id string.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedication;

import java.io.IOException;

public interface LeafletService {
    void showLeafletForOTC(String externalId, Language language) throws IOException;

    void showLeaflet(FXMedication fxMedication, Language language) throws IOException;
}
