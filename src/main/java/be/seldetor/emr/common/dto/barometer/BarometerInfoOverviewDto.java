/*
 * BarometerInfoOverviewDto.
 */
package be.seldetor.emr.common.dto.barometer;

import java.util.UUID;

/**
 * Mutable bean whose reference fields start null and whose subscribed flag starts false; the
 * setters store values unchecked, and nothing ties subscribed to subscriptionId being set.
 */
public class BarometerInfoOverviewDto {

    private String barometerGDPRDisclaimer;
    private String barometerName;
    private String barometerTitle;
    private String frequencyText;
    /**
     * Typed as the BarometerStatus enum (ACTIVE, INACTIVE, PLANNED, BATCH_ERROR), whereas
     * BarometerRunDto holds a run's status as a plain string.
     */
    private BarometerStatus barometerStatus;
    private UUID subscriptionId;
    /**
     * A primitive boolean, so it reads false when never set, while the other fields read null.
     */
    private boolean subscribed;

    public String getBarometerGDPRDisclaimer() {
        return barometerGDPRDisclaimer;
    }

    public void setBarometerGDPRDisclaimer(final String barometerGDPRDisclaimer) {
        this.barometerGDPRDisclaimer = barometerGDPRDisclaimer;
    }

    public String getBarometerName() {
        return barometerName;
    }

    public void setBarometerName(final String barometerName) {
        this.barometerName = barometerName;
    }

    public BarometerStatus getBarometerStatus() {
        return barometerStatus;
    }

    public void setBarometerStatus(final BarometerStatus barometerStatus) {
        this.barometerStatus = barometerStatus;
    }

    public UUID getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(final UUID subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * The is-prefix follows the JavaBeans rule for boolean getters, so bean-based mappers see a
     * property named subscribed.
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(final boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getBarometerTitle() {
        return barometerTitle;
    }

    public void setBarometerTitle(final String barometerTitle) {
        this.barometerTitle = barometerTitle;
    }

    public String getFrequencyText() {
        return frequencyText;
    }

    public void setFrequencyText(final String frequencyText) {
        this.frequencyText = frequencyText;
    }
}
