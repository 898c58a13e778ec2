package app.callback;

/**
 * Posted on the "PayOrder" channel once an order has been paid; status is the order list to reload.
 */
public class PayEvent {
    public int status;

    public PayEvent(int status) {
        this.status = status;
    }
}
