package anda.travel.passenger.module.detail;

/**
 * The panel the order detail shows: under way, to pay, completed or cancelled.
 */
public enum DetailState {
    ON_GOING, PAYING, COMPLETED, CANCELED;

    /**
     * The panel for an order's main status: 1 and 2 under way, 3 to pay, 4 completed, else
     * cancelled.
     */
    public static DetailState of(int mainStatus) {
        switch (mainStatus) {
            case 1:
            case 2:
                return ON_GOING;
            case 3:
                return PAYING;
            case 4:
                return COMPLETED;
            default:
                return CANCELED;
        }
    }
}
