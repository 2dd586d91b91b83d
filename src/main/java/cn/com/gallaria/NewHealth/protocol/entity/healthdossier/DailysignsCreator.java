/*
 * Rebuilds Dailysigns objects from a Parcel for Dailysigns.CREATOR; createFromParcel and newArray
 * delegate to helpers that call the Parcel constructor and allocate a null-filled array.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

import android.os.Parcel;
import android.os.Parcelable;

final class DailysignsCreator implements Parcelable.Creator<Dailysigns> {
	public Dailysigns createDailysigns(Parcel in) {
		return new Dailysigns(in);
	}

	public Dailysigns[] createDailysignsArray(int size) {
		return new Dailysigns[size];
	}

	@Override
	public Dailysigns createFromParcel(Parcel in) {
		return createDailysigns(in);
	}

	@Override
	public Dailysigns[] newArray(int size) {
		return createDailysignsArray(size);
	}
}
