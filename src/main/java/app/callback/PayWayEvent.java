package app.callback;

import com.file.app.ui.activity.paid.item.PayTypeItem;

/**
 * Told which pay way the user chose in the pay dialog.
 */
public interface PayWayEvent {
    void onEvent(PayTypeItem item);
}
