/*
 * Holds one delivery address (contact name, phone, area, street line, postcode) and moves it
 * between activities as a Parcelable. writeToParcel and the Parcel constructor, reached through
 * CREATOR, both handle the five strings in the order name, phone, address, address_deatailed,
 * code. Phone and code have setters but no getters, so other code can set them but cannot read
 * them back from an instance.
 */
package cn.obvivex.pregnant.Home.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address entered in AddAddress: contact name and phone, area, street address
 * (address_deatailed) and postcode.
 */
public class MyAddressMode implements Parcelable {
    private String name;
    private String phone;
    private String address;
    private String address_deatailed;
    private String code;

    public MyAddressMode() {
    }

    /**
     * Reads are positional: a new field has to be added at the same place here and in
     * writeToParcel, or every later field shifts by one.
     */
    protected MyAddressMode(Parcel in) {
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        address_deatailed = in.readString();
        code = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_deatailed() {
        return address_deatailed;
    }

    public void setAddress_deatailed(String address_deatailed) {
        this.address_deatailed = address_deatailed;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(address_deatailed);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyAddressMode> CREATOR = new Creator<MyAddressMode>() {
        @Override
        public MyAddressMode createFromParcel(Parcel in) {
            return new MyAddressMode(in);
        }

        @Override
        public MyAddressMode[] newArray(int size) {
            return new MyAddressMode[size];
        }
    };
}
