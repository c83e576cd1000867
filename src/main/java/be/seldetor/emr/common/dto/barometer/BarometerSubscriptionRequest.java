/*
 * BarometerSubscriptionRequest.
 */
package be.seldetor.emr.common.dto.barometer;

/**
 * Carries only a barometer name, which is null until setBarometerName is called; the setter
 * accepts any string unchecked.
 */
public class BarometerSubscriptionRequest {

    private String barometerName;

    public String getBarometerName() {
        return barometerName;
    }

    public void setBarometerName(final String barometerName) {
        this.barometerName = barometerName;
    }
}
