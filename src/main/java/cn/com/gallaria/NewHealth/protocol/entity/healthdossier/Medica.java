/*
 * Represents one medication with name, dosage, frequency, dates and an image file, and passes part
 * of it through an Android Parcel.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class Medica implements Parcelable{

	public static final Parcelable.Creator CREATOR = new MedicaCreator();
	
	public String medicaId;
	public String medicaName;
	public String medicaNote;
	public String medicaDate;
	public File medicaFile;
	public String medicaDosage;
	public int medicaCount;
	public String doctorName;
	public boolean checked = false;
	
	public Medica(){}
	public Medica(String name, File imgPath, String dose, int times){
		medicaName = name;
		medicaFile = imgPath;
		medicaDosage = dose;
		medicaCount = times;
	}
	
	/**
	 * Reads in the exact order writeToParcel writes: id, date, name, dosage, note, count;
	 * medicaFile, doctorName and checked are not parcelled and arrive null or false.
	 */
	public Medica(Parcel in){
		medicaId = in.readString();
		medicaDate = in.readString();
		medicaName = in.readString();
		medicaDosage = in.readString();
		medicaNote = in.readString();
		medicaCount = in.readInt();
	}
	
	public String getName(){
		return medicaName;
	}
	
	public String getDosage(){
		return medicaDosage;
	}
	/**获取用药频次*/
	public int getCount(){
		return medicaCount;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Concatenating with "" turns a null id or date into the text "null", so they never come
		// back null after parcelling.
		dest.writeString("" + medicaId);
		dest.writeString("" + medicaDate);
		dest.writeString(medicaName);
		dest.writeString(medicaDosage);
		dest.writeString(medicaNote);
		dest.writeInt(medicaCount);
	}
}
