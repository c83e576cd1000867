/*
 * Offline IBAN/BIC service that neither validates nor resolves anything. Both getBIC and
 * validateIBAN throw a message-less UnsupportedOfflineException, and their string arguments are
 * never read.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.IbanBicService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXIbanBic;

public class IbanBicServiceOffline extends ServiceBase implements IbanBicService {

    @Override
    public FXIbanBic getBIC(String string) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXIbanBic validateIBAN(String iban) {
        throw new UnsupportedOfflineException();
    }
}
