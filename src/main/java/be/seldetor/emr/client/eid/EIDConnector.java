/*
 * Finds eID cards in PC/SC readers and runs work against a chosen one. getCards and withCard, both
 * synchronized, get the readers holding a card from getTerminals. getTerminals keeps one
 * CardTerminals handle cached while it is used within five minutes and rebuilds it otherwise; the
 * scheduled cleanup task and close() also release it. Cards are recognised by ATR, identified by
 * their identity file, and disconnected in a finally block.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.client.BeIDCard;
import be.fedict.commons.eid.client.FileType;
import be.fedict.commons.eid.client.spi.BeIDCardUI;
import be.fedict.commons.eid.consumer.Identity;
import be.fedict.commons.eid.consumer.tlv.TlvParser;

import com.google.inject.Inject;

import jakarta.inject.Singleton;

import java.io.Closeable;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.logging.Logger;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import jnasmartcardio.Smartcardio;

@Singleton
public class EIDConnector implements Closeable {
    /**
     * Compared only after the card's ATR is ANDed with ATR_MASK byte by byte, so both arrays have
     * the same length.
     */
    private static final byte[] ATR_PATTERN = new byte[]{ // ATR
            0x3B, (byte) 0x98, 0x00, 0x40,
            0x00, 0x00, 0x00, 0x00,
            0x01, 0x01, (byte) 0xAD, 0x13,
            0x10};
    private static final byte[] ATR_MASK = new byte[]{ // ATR
            (byte) 0xFF, (byte) 0xFF, 0x00, (byte) 0xFF,
            0x00, 0x00, 0x00, 0x00,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xF0};
    /**
     * A second accepted ATR, compared exactly with no mask.
     */
    private static final byte[] ATR_1_8 = new byte[]{
            0x3B, 0x7F, (byte) 0x96, 0x00, 0x00, (byte) 0x80, 0x31, (byte) 0x80, 0x65, (byte) 0xB0, (byte) 0x85,
            0x04, 0x01, 0x20, 0x12, 0x0F, (byte) 0xFF, (byte) 0x82, (byte) 0x90, 0x00
    };
    private static final Logger LOG = Logger.getLogger(EIDConnector.class.getName());

    private final ScheduledExecutorService scheduledExecutorService;
    private TerminalFactory terminalFactory;
    /**
     * Cached reader handle; terminalsUsageTime holds its last successful listing time, and the two
     * are set and cleared together.
     */
    private CardTerminals terminals = null;
    private Instant terminalsUsageTime = null;
    private ScheduledFuture<?> taskFuture;

    @Inject
    public EIDConnector(final ScheduledExecutorService scheduledExecutorService) {
        this.scheduledExecutorService = scheduledExecutorService;
    }

    /**
     * Checks at once and then 60 seconds after each run ends, closing the handle once it has been
     * idle more than five minutes.
     */
    public synchronized void startCleanupThread() {
        taskFuture = scheduledExecutorService.scheduleWithFixedDelay(new TimerTask() {
            @Override
            public void run() {
                if (terminalsUsageTime != null && terminalsUsageTime.isBefore(Instant.now().minus(5, ChronoUnit.MINUTES))) {
                    closeTerminals();
                }
            }
        }, 0, 60, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        if (taskFuture != null) {
            taskFuture.cancel(false);
            taskFuture = null;
        }
        closeTerminals();
    }

    /**
     * Skips cards whose ATR doesn't match and reads the identity file of the rest. One failed
     * connect or read aborts the whole listing with EIDException, and no readers holding eID cards
     * gives an empty list.
     */
    public synchronized List<EIDCardReference> getCards() throws EIDException {
        List<EIDCardReference> cards = new ArrayList<>();
        try {
            List<CardTerminal> withCard = getTerminals();
            for (CardTerminal cardTerminal : withCard) {
                Card card = cardTerminal.connect("*");
                try {
                    if (matchesEidAtr(card.getATR())) {
                        BeIDCard beIDCard = new BeIDCard(card);
                        beIDCard.setCardTerminal(cardTerminal);
                        Identity identity = TlvParser.parse(beIDCard.readFile(FileType.Identity), Identity.class);
                        cards.add(new EIDCardReference(identity.getNationalNumber(), identity.getCardNumber(), identity.getChipNumber()));
                    }
                } catch (InterruptedException | IOException e) {
                    throw new EIDException("Could not connect to card", e);
                } finally {
                    // Disconnects without resetting the card, whatever happened above.
                    card.disconnect(false);
                }
            }
        } catch (CardException e) {
            throw new EIDException("Could not connect to card", e);
        }
        return cards;
    }

    /**
     * Returns cardConsumer's result for the first eID card whose card number equals
     * cardReference's. The card is disconnected right after, so the BeIDCard must not be used once
     * the function returns. No match throws EIDMissingException.
     */
    public synchronized <T> T withCard(final EIDCardReference cardReference, final Function<BeIDCard, T> cardConsumer) throws EIDException {
        try {
            List<CardTerminal> withCard = getTerminals();
            for (CardTerminal cardTerminal : withCard) {
                Card card = cardTerminal.connect("*");
                try {
                    if (matchesEidAtr(card.getATR())) {
                        BeIDCard beIDCard = new BeIDCard(card);
                        beIDCard.setCardTerminal(cardTerminal);
                        BeIDCardUI ui = cardReference.getUI();
                        // Set before the identity read, so the UI applies to every card operation
                        // in this call.
                        if (ui != null) {
                            beIDCard.setUI(ui);
                        }
                        Identity identity = TlvParser.parse(beIDCard.readFile(FileType.Identity), Identity.class);
                        if (cardReference.getCardNumber().equals(identity.getCardNumber())) {
                            return cardConsumer.apply(beIDCard);
                        }
                    }
                } finally {
                    card.disconnect(false);
                }
            }
        } catch (CardException | InterruptedException | IOException e) {
            throw new EIDException("Could not connect to card", e);
        }
        throw new EIDMissingException();
    }

    /**
     * A handle used within the last five minutes is reused and its time refreshed: last used 4
     * minutes ago, it is reused; 6 minutes ago, it is closed and rebuilt. A listing error on the
     * cached handle closes it and retries.
     */
    private synchronized List<CardTerminal> getTerminals() throws CardException {
        if (terminals != null) {
            if (terminalsUsageTime == null || !terminalsUsageTime.isAfter(Instant.now().minus(5, ChronoUnit.MINUTES))) {
                closeTerminals();
            } else {
                List<CardTerminal> result;
                try {
                    result = terminals.list(CardTerminals.State.CARD_PRESENT);
                    terminalsUsageTime = Instant.now();
                    return result;
                } catch (CardException e) {
                    closeTerminals();
                    // terminals is null here, so the retry goes straight to building a new handle;
                    // an error there propagates.
                    return getTerminals();
                }
            }
        }
        LOG.info("Creating eid terminal connection");
        CardTerminals newTerminals = getTerminalFactory().terminals();

        // The fields are assigned only after listing succeeds, so a handle that fails to list is
        // never cached.
        List<CardTerminal> result = newTerminals.list(CardTerminals.State.CARD_PRESENT);

        terminals = newTerminals;
        terminalsUsageTime = Instant.now();
        return result;
    }

    private synchronized void closeTerminals() {
        if (terminals != null) {
            LOG.info("Closing eid terminal connection");
            // The handle is cast to the Smartcardio type to close it, since the factory is built
            // with that provider.
            try {
                ((Smartcardio.JnaCardTerminals) terminals).close();
            } catch (CardException e) {
                LOG.warning("Unable to close old eid connection");
            }
            // Cleared even if closing failed, so the next use builds a fresh handle.
            terminals = null;
            terminalsUsageTime = null;
        }
    }

    private boolean matches18ATR(final ATR atr) {
        byte[] atrBytes = atr.getBytes();
        if (atrBytes.length != ATR_1_8.length) {
            return false;
        }
        return Arrays.equals(atrBytes, ATR_1_8);
    }

    private boolean matchesEidAtr(final ATR atr) {
        if (matches18ATR(atr)) {
            // eID 1.8 cards
            return true;
        }

        byte[] atrBytes = atr.getBytes();

        if (atrBytes.length != ATR_PATTERN.length) {
            return false;
        }

        // Where the mask byte is 0x00, any value passes. For the last byte, mask 0xF0, a card byte
        // 0x1A becomes 0x10 and matches ATR_PATTERN, as would any low nibble.
        for (int idx = 0; idx < atrBytes.length; idx++) {
            atrBytes[idx] &= ATR_MASK[idx];
        }

        return Arrays.equals(atrBytes, ATR_PATTERN);
    }

    /**
     * Only called from the synchronized getTerminals. A NoSuchAlgorithmException, thrown if the
     * provider offers no PC/SC, becomes an unchecked RuntimeException.
     */
    private TerminalFactory getTerminalFactory() {
        if (terminalFactory == null) {
            try {
                terminalFactory = TerminalFactory.getInstance("PC/SC", null, new Smartcardio());
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }

        return terminalFactory;
    }
}
