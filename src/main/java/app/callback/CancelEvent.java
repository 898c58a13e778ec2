package app.callback;

/**
 * Told when the scan-to-pay dialog closes.
 */
public interface CancelEvent {
    void setCancel();
}
