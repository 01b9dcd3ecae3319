/*
 * Serializable holder for an order id, an advertising link and an int choice that stays 0 until
 * set; the accessors only store and return the fields.
 */
package entity;

import java.io.Serializable;

/**
 * 扫图 找图实体
 */

public class FindSaotu implements Serializable {
    private int choose;
    private String orderId;
    private String advLink;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }
}
