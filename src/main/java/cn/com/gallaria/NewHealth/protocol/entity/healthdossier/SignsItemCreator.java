/*
 * Rebuilds SignsItem objects from a Parcel; createFromParcel and newArray delegate to helpers that
 * call the SignsItem Parcel constructor and allocate a null-filled array of the given size.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

import android.os.Parcel;
import android.os.Parcelable;

final class SignsItemCreator implements Parcelable.Creator<SignsItem> {
	public SignsItem createSignsItem(Parcel in) {
		return new SignsItem(in);
	}

	public SignsItem[] createSignsItemArray(int size) {
		return new SignsItem[size];
	}

	@Override
	public SignsItem createFromParcel(Parcel in) {
		return createSignsItem(in);
	}

	@Override
	public SignsItem[] newArray(int size) {
		return createSignsItemArray(size);
	}
}
