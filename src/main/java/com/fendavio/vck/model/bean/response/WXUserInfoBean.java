/*
 * Carries WeChat user info between screens through a Parcel. writeToParcel and the Parcel
 * constructor form a matched pair: each writes or reads the seven fields in one fixed order, and
 * CREATOR is the entry point Android uses to rebuild the object from that stream.
 */
package com.fendavio.vck.model.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WeChat user info reply; Parcelable so it can travel as the "wxUser" extra.
 */
public class WXUserInfoBean implements Parcelable {

    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public WXUserInfoBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, and sex is the only int in it; adding,
     * removing or reordering a field on one side only shifts every later value into the wrong
     * field.
     */
    protected WXUserInfoBean(Parcel in) {
        openid = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headimgurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors, which is true since only
        // strings and an int are written.
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel the extra; newArray backs typed array
     * reads.
     */
    public static final Creator<WXUserInfoBean> CREATOR = new Creator<WXUserInfoBean>() {
        @Override
        public WXUserInfoBean createFromParcel(Parcel in) {
            return new WXUserInfoBean(in);
        }

        @Override
        public WXUserInfoBean[] newArray(int size) {
            return new WXUserInfoBean[size];
        }
    };

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
