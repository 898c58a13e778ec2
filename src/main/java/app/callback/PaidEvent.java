package app.callback;

/**
 * Posted on the "Paid" channel once a membership has been paid.
 */
public class PaidEvent {
}
