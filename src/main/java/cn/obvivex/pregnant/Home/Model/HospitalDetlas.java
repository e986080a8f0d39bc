/*
 * Holds one health centre's name, address and two phone strings, with plain getters and setters,
 * and moves it between activities as a Parcelable. writeToParcel and the Parcel constructor,
 * reached through CREATOR, both handle the four strings in the order name, address, wphone,
 * cphone.
 */
package cn.obvivex.pregnant.Home.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital / health centre of the help pages: name, address, and two phone numbers (wphone,
 * cphone). Passed to the detail page as a Parcelable.
 */
public class HospitalDetlas implements Parcelable {
    private String name;
    private String address;
    private String wphone;
    private String cphone;

    public HospitalDetlas() {
    }

    /**
     * Reads the four strings by position, so this order must mirror writeToParcel; a null string
     * written there comes back as null here.
     */
    protected HospitalDetlas(Parcel in) {
        name = in.readString();
        address = in.readString();
        wphone = in.readString();
        cphone = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWphone() {
        return wphone;
    }

    public void setWphone(String wphone) {
        this.wphone = wphone;
    }

    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(wphone);
        dest.writeString(cphone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's unparcelling looks up this public static field by name to rebuild single instances
     * and arrays, so getParcelable depends on it keeping this exact name.
     */
    public static final Creator<HospitalDetlas> CREATOR = new Creator<HospitalDetlas>() {
        @Override
        public HospitalDetlas createFromParcel(Parcel in) {
            return new HospitalDetlas(in);
        }

        @Override
        public HospitalDetlas[] newArray(int size) {
            return new HospitalDetlas[size];
        }
    };
}
