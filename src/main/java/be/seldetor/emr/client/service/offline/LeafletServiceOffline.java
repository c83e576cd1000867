/*
 * Provides leaflet display for offline mode as a stateless singleton. Both methods, for a cnkCode
 * and for a medication, always throw UnsupportedOfflineException, so callers must handle that
 * exception.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.LeafletService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXMedication;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class LeafletServiceOffline implements LeafletService {

    @Inject
    public LeafletServiceOffline() {
    }

    @Override
    public void showLeafletForOTC(final String cnkCode, final Language language) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void showLeaflet(final FXMedication medication, final Language language) {
        throw new UnsupportedOfflineException();
    }

}
