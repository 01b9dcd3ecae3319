/*
 * Serializable set of user profile tags kept as integer codes: one int for each single-choice
 * attribute, and a List<Integer> for the two tags that can hold several values. Each accessor only
 * reads or writes its field, with no checks or conversion. UserLableName uses the same field names
 * with String types.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class UserLable implements Serializable
{
    /**
     * Plain ints default to 0, so an attribute that was never set reads the same as code 0.
     */
    private int userAddrType;
    private int userSex;
    private int userAge;
    private int userChildren;
    private int userEducation;
    private int userPost;
    /**
     * Null until set. The setter stores the list reference as given and the getter returns that
     * same list, so a caller's later changes to it show through this object.
     */
    private List<Integer> userShoppingHabits;
    private List<Integer> usetXingqu;
    /**
     * userIndustry and the five fields after it are declared further down; Java lets methods use
     * fields that are declared later in the class.
     */
    public void setUserIndustry(int userIndustry) {
        this.userIndustry = userIndustry;
    }

    public void setUserShoppingHabits(List<Integer> userShoppingHabits) {
        this.userShoppingHabits = userShoppingHabits;
    }

    public void setUserChildren(int userChildren) {
        this.userChildren = userChildren;
    }

    public void setUserInvestmentHabits(int userInvestmentHabits) {
        this.userInvestmentHabits = userInvestmentHabits;
    }

    public void setUserMaritalStatus(int userMaritalStatus) {
        this.userMaritalStatus = userMaritalStatus;
    }

    public void setUserIncome(int userIncome) {
        this.userIncome = userIncome;
    }

    public void setUserTravel(int userTravel) {
        this.userTravel = userTravel;
    }

    public void setUserRegisterSource(int userRegisterSource) {
        this.userRegisterSource = userRegisterSource;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setUserPost(int userPost) {
        this.userPost = userPost;
    }

    public void setUserAddrType(int userAddrType) {
        this.userAddrType = userAddrType;
    }

    public void setUsetXingqu(List<Integer> usetXingqu) {
        this.usetXingqu = usetXingqu;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserEducation(int userEducation) {
        this.userEducation = userEducation;
    }

    private int userIndustry;//行业
    private int userInvestmentHabits;
    private int userMaritalStatus;
    private int userIncome;
    private int userTravel;
    private int userRegisterSource;

    public int getUserIndustry() {
        return userIndustry;
    }

    public List<Integer> getUserShoppingHabits() {
        return userShoppingHabits;
    }

    public int getUserChildren() {
        return userChildren;
    }

    public int getUserInvestmentHabits() {
        return userInvestmentHabits;
    }

    public int getUserMaritalStatus() {
        return userMaritalStatus;
    }

    public int getUserIncome() {
        return userIncome;
    }

    public int getUserTravel() {
        return userTravel;
    }

    public int getUserRegisterSource() {
        return userRegisterSource;
    }

    public int getUserSex() {
        return userSex;
    }

    public int getUserPost() {
        return userPost;
    }

    public int getUserAddrType() {
        return userAddrType;
    }

    /**
     * Returns the same list object stored by setUsetXingqu, or null if none was set.
     */
    public List<Integer> getUsetXingqu() {
        return usetXingqu;
    }

    public int getUserAge() {
        return userAge;
    }

    public int getUserEducation() {
        return userEducation;
    }




}
