/*
 * Holds one order's fields behind plain getters and setters. It is Serializable, and each field is
 * an int or a String, so the whole object can be put into an Intent extra.
 */
package com.file.app.ui.fragment.order;

import java.io.Serializable;

/**
 * One order of the user; handed to OrderActivity as an extra.
 */
public class OrderItem implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it.
     */
    private int id;
    private String order_code;
    /**
     * Kept as a raw int; no meaning is attached to its values in this class.
     */
    private int status;
    private String pay_date;
    /**
     * The amount is a String, so it is shown as received and is never parsed or summed here.
     */
    private String order_money;
    private String member_name;
    private String member_desc;
    private String member_time;

    public int getId() {
        return id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public int getStatus() {
        return status;
    }

    public String getPay_date() {
        return pay_date;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_desc() {
        return member_desc;
    }

    public String getMember_time() {
        return member_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_desc(String member_desc) {
        this.member_desc = member_desc;
    }

    public void setMember_time(String member_time) {
        this.member_time = member_time;
    }
}
