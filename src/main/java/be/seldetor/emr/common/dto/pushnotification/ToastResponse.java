/*
 * ToastResponse.
 */
package be.seldetor.emr.common.dto.pushnotification;

import java.util.List;

/**
 * Wraps a list of toasts. The list is null until set and is stored as given.
 */
public class ToastResponse {

    private List<Toast> toasts;

    public List<Toast> getToasts() {
        return toasts;
    }

    public void setToasts(final List<Toast> toasts) {
        this.toasts = toasts;
    }
}
