/*
 * Serializable set of user profile tags held as text, using the same field names as UserLable.
 * Where UserLable keeps an int code or a List<Integer>, this class keeps one String, so the two
 * multi-value tags are single strings here. Each accessor only stores or returns its field.
 */
package entity;

import java.io.Serializable;

public class UserLableName implements Serializable
{
    /**
     * All fields are Strings and start as null; nothing here checks or converts their contents.
     */
    private String userAddrType;
    private String userSex;
    private String userAge;
    private String userChildren;
    private String userEducation;
    private String userPost;
    /**
     * A single String where UserLable has a List<Integer>; this class does not fix how several
     * values are packed into it.
     */
    private String userShoppingHabits;
    private String usetXingqu;

    /**
     * userIndustry and the fields after it are declared further down; the setter works regardless
     * of declaration order.
     */
    public void setUserIndustry(String userIndustry) {
        this.userIndustry = userIndustry;
    }

    public void setUserChildren(String userChildren) {
        this.userChildren = userChildren;
    }

    public void setUserInvestmentHabits(String userInvestmentHabits) {
        this.userInvestmentHabits = userInvestmentHabits;
    }

    public void setUserMaritalStatus(String userMaritalStatus) {
        this.userMaritalStatus = userMaritalStatus;
    }

    public void setUserIncome(String userIncome) {
        this.userIncome = userIncome;
    }

    public void setUserTravel(String userTravel) {
        this.userTravel = userTravel;
    }

    public void setUserRegisterSource(String userRegisterSource) {
        this.userRegisterSource = userRegisterSource;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserPost(String userPost) {
        this.userPost = userPost;
    }

    public void setUserShoppingHabits(String userShoppingHabits) {
        this.userShoppingHabits = userShoppingHabits;
    }

    public void setUsetXingqu(String usetXingqu) {
        this.usetXingqu = usetXingqu;
    }

    public void setUserAddrType(String userAddrType) {
        this.userAddrType = userAddrType;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public void setUserEducation(String userEducation) {
        this.userEducation = userEducation;
    }

    private String userIndustry;//行业
    private String userInvestmentHabits;
    private String userMaritalStatus;
    private String userIncome;
    private String userTravel;



    private String userRegisterSource;

    public String getUserIndustry() {
        return userIndustry;
    }

    public String getUserChildren() {
        return userChildren;
    }

    public String getUserInvestmentHabits() {
        return userInvestmentHabits;
    }

    public String getUserMaritalStatus() {
        return userMaritalStatus;
    }

    public String getUserIncome() {
        return userIncome;
    }

    public String getUserTravel() {
        return userTravel;
    }

    /**
     * Returns null until setUserRegisterSource is called, because there is no default.
     */
    public String getUserRegisterSource() {
        return userRegisterSource;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserPost() {
        return userPost;
    }

    public String getUserAddrType() {
        return userAddrType;
    }

    public String getUserAge() {
        return userAge;
    }

    /**
     * Returns the text as stored, or null if setUserShoppingHabits was never called.
     */
    public String getUserShoppingHabits() {
        return userShoppingHabits;
    }

    public String getUsetXingqu() {
        return usetXingqu;
    }

    public String getUserEducation() {
        return userEducation;
    }




}
