/*
 * Rebuilds Medica objects for Medica.CREATOR; createFromParcel delegates to the Parcel constructor
 * and newArray allocates a null-filled array of the requested size.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicaCreator implements Parcelable.Creator<Medica> {
	public Medica createMedica(Parcel in) {
		return new Medica(in);
	}

	public Medica[] createMedicaArray(int size) {
		return new Medica[size];
	}

	@Override
	public Medica createFromParcel(Parcel in) {
		return createMedica(in);
	}

	@Override
	public Medica[] newArray(int size) {
		return createMedicaArray(size);
	}
}
