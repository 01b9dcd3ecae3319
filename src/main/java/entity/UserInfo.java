/*
 * Serializable holder for a user's balance, nickname, avatar address, and invitation flag and
 * code.
 */
package entity;

import java.io.Serializable;

/**
 * 获取用户信息使用
 */
public class UserInfo implements Serializable {
    /**
     * Each field starts non-null (0.0f, empty strings, 0), so getters on a fresh object never
     * return null; a setter given null still stores it.
     */
    private Float money = 0.0f;//用户余额
    private String nickname = "";//用户昵称
    private String head_img = "";//用户头像地址
    private Integer is_yq = 0;//是否邀请
    private String yq_code = "";//邀请码

    public String getYq_code() {
        return yq_code;
    }

    public Integer getIs_yq() {
        return is_yq;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setIs_yq(Integer is_yq) {
        this.is_yq = is_yq;
    }

    public void setYq_code(String yq_code) {
        this.yq_code = yq_code;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }
}
