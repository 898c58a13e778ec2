package com.file.app.ui.activity.paid.item;

/**
 * A pay way offered by PayDialog: 1 Alipay, 2 scan to pay.
 */
public class PayTypeItem {
    public int payway;
    public String name;

    public PayTypeItem(int payway, String name) {
        this.payway = payway;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
