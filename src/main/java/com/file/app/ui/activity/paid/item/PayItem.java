/*
 * Plain holder for one plan: an int id and six strings, read and written only through the getters
 * and setters.
 */
package com.file.app.ui.activity.paid.item;

/**
 * One membership plan on the payment screen.
 */
public class PayItem {
    /**
     * Integer plan id; the other fields are kept as strings.
     */
    private int member_id;
    /**
     * Prices stay as text, so no number parsing or rounding happens here; PayAdapter prefixes ￥
     * when showing them.
     */
    private String original_price;
    private String present_price;
    private String member_name;
    /**
     * Shown as given in the member_deadline view.
     */
    private String member_deadline;
    private String member_desc;
    /**
     * Shown in the recommended_desc view; PayAdapter sets it even when null, which shows empty
     * text.
     */
    private String recommended_desc;

    public int getMember_id() {
        return member_id;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPresent_price() {
        return present_price;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_deadline() {
        return member_deadline;
    }

    public String getMember_desc() {
        return member_desc;
    }

    public String getRecommended_desc() {
        return recommended_desc;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPresent_price(String present_price) {
        this.present_price = present_price;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_deadline(String member_deadline) {
        this.member_deadline = member_deadline;
    }

    public void setMember_desc(String member_desc) {
        this.member_desc = member_desc;
    }

    public void setRecommended_desc(String recommended_desc) {
        this.recommended_desc = recommended_desc;
    }
}
