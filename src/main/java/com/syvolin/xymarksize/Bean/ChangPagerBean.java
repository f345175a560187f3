/*
 * Event with one flag set at construction and read by subscribers through isChange.
 */
package com.syvolin.xymarksize.Bean;

/**
 * EventBus event: the groups changed.
 */
public class ChangPagerBean {
    private boolean change;

    public ChangPagerBean(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }
}
