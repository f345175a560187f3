package com.syvolin.xymarksize.Bean;

/**
 * EventBus event: the mark records changed.
 */
public class ChangDataBean {
    private boolean change;

    public ChangDataBean(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }
}
