/*
 * Picks one card from the inserted eID cards, preferring any card whose national number differs
 * from userINSS.
 */
package be.seldetor.emr.client.eid;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class EIDCardSelector {
    private static Logger LOG = Logger.getLogger(EIDCardSelector.class.getName());

    /**
     * An empty or null collection throws EIDMissingException, and a single card or a blank
     * userINSS returns the first card without comparing. Otherwise the first non-matching card in
     * iteration order wins: with A (the user's) and B, A is remembered and B is returned. With
     * only user cards, the last one seen is returned.
     */
    public static EIDCardReference selectPatientCard(final Collection<EIDCardReference> cards, final String userINSS) throws EIDMissingException {
        if (CollectionUtils.isEmpty(cards)) {
            throw new EIDMissingException();
        } else if (cards.size() == 1 || StringUtils.isBlank(userINSS)) {
            return cards.iterator().next();
        }
        // Prefer a card that is not the user's own; fall back to the user's card
        EIDCardReference userCard = null;
        for (EIDCardReference beIDCard : cards) {
            try {
                if (userINSS.equals(StringUtils.trim(beIDCard.getNationalNumber()))) {
                    userCard = beIDCard;
                } else {
                    return beIDCard;
                }
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Could not read eID. Continue to try other eIDs.", e);
            }
        }
        if (userCard != null) {
            return userCard;
        }
        throw new EIDMissingException();
    }
}
