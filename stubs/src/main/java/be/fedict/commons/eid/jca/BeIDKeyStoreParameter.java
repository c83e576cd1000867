// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): names the card a BeID key store is loaded from.
package be.fedict.commons.eid.jca;

import be.fedict.commons.eid.client.BeIDCard;

import java.security.KeyStore;

public class BeIDKeyStoreParameter implements KeyStore.LoadStoreParameter {
    private BeIDCard beIDCard;

    public void setBeIDCard(final BeIDCard beIDCard) {
        this.beIDCard = beIDCard;
    }

    public BeIDCard getBeIDCard() {
        return beIDCard;
    }

    @Override
    public KeyStore.ProtectionParameter getProtectionParameter() {
        return null;
    }
}
