/*
 * Profile record with setters only for the editable parts (nick, sex, birth). It also has a helper
 * that turns the numeric sex into the label shown on screen.
 */
package com.vellanor.bean.login;

/**
 * The user's profile. sex 1 is male, 0 female; birth is "yyyy-MM-dd".
 */
public class User {

    private String nick;
    private String img;
    private int sex;
    private String birth;
    private String tel;
    private String introducerCode;
    /**
     * A Boolean, not a boolean, so it can be null as well as true or false.
     */
    private Boolean hasCardId;
    private boolean hasPayPassword;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getImg() {
        return img;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getTel() {
        return tel;
    }

    public String getIntroducerCode() {
        return introducerCode;
    }

    public Boolean getHasCardId() {
        return hasCardId;
    }

    public boolean getHasPayPassword() {
        return hasPayPassword;
    }

    /**
     * Passes this user's sex to the static form below.
     */
    public String getSexString() {
        return getSexString(sex);
    }

    /**
     * Only 1 maps to "男"; any other value, for example 0 or 2, maps to "女".
     */
    public static String getSexString(int sex) {
        return sex == 1 ? "男" : "女";
    }
}
