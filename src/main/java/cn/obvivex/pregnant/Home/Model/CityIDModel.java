/*
 * Carries a city's id and name between Android components as a Parcelable. writeToParcel writes id
 * then cityName, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package cn.obvivex.pregnant.Home.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery city (dictionary/distributionCityList): id and name.
 */
public class CityIDModel implements Parcelable {
    public String id;
    public String cityName;

    public CityIDModel() {
    }

    protected CityIDModel(Parcel in) {
        id = in.readString();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; swapping them would swap
        // id and name on the receiving side.
        dest.writeString(id);
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CityIDModel> CREATOR = new Creator<CityIDModel>() {
        @Override
        public CityIDModel createFromParcel(Parcel in) {
            return new CityIDModel(in);
        }

        @Override
        public CityIDModel[] newArray(int size) {
            return new CityIDModel[size];
        }
    };
}
