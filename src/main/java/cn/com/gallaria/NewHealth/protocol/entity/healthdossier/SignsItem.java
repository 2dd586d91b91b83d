/*
 * Carries one vital-sign check item across Android Parcels: writeToParcel writes the nine fields
 * and the Parcel constructor reads them back in the same order, so any change to one must be made
 * in the other too.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One check item of a vital sign (for example the high value of blood pressure). Every field
 * crosses a Parcel, in declaration order.
 */
public class SignsItem implements Parcelable {

	/**
	 * Unparceling finds the type through this field, which must stay public, static and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new SignsItemCreator();

	public String id;
	public String defaultValue;
	public String name;
	public String referenceLowLimit;
	public String referenceUpLimit;
	public String unit;
	public int isDecimals;
	public float value;
	public float decimalPart;

	public SignsItem() {
	}

	/**
	 * Reads must match the write order exactly; swapping two string reads, for example name and
	 * unit, would silently mix their values.
	 */
	public SignsItem(Parcel in) {
		id = in.readString();
		defaultValue = in.readString();
		name = in.readString();
		referenceLowLimit = in.readString();
		referenceUpLimit = in.readString();
		unit = in.readString();
		isDecimals = in.readInt();
		value = in.readFloat();
		decimalPart = in.readFloat();
	}

	@Override
	public int describeContents() {
		// Zero says the contents hold no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(defaultValue);
		dest.writeString(name);
		dest.writeString(referenceLowLimit);
		dest.writeString(referenceUpLimit);
		dest.writeString(unit);
		// Written with writeInt and writeFloat to match the readInt and readFloat calls in the
		// constructor.
		dest.writeInt(isDecimals);
		dest.writeFloat(value);
		dest.writeFloat(decimalPart);
	}
}
