/*
 * Describes one daily vital-sign group with its items and passes name, type and items through an
 * Android Parcel. Both constructors derive signCode from signType, so the code itself is never
 * read from a parcel.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

import android.os.Parcel;
import android.os.Parcelable;

public class Dailysigns implements Parcelable {

	public static final Parcelable.Creator CREATOR = new DailysignsCreator();

	public String remarks;
	public String measureTime;

	public boolean selected = false;
	public int signCode = 0;
	public String signType; 
	public String signName;
	public SignsItem[] items;
	
    public Dailysigns(Parcel in) {
        signName = in.readString();
        signType = in.readString();
        resolveSignCode();
        // A null array leaves items null; otherwise elements are copied into a new SignsItem
        // array, which throws if an element is another type.
        Object[] presetObjects = in.readParcelableArray(Dailysigns.class.getClassLoader());
        if (presetObjects != null) {
            items = new SignsItem[presetObjects.length];
            System.arraycopy(presetObjects, 0, items, 0, presetObjects.length);
        }
    }

    public Dailysigns(String name, String type){
    	signName = name;
    	signType = type;
    	resolveSignCode();
    }
    
    /**
     * 血压 gives 12, 血糖 gives 13, and every other type, null included, gives 14.
     */
    private void resolveSignCode(){
    	if("血压".equals(signType))
    		signCode = 12;
    	else if("血糖".equals(signType))
    		signCode = 13;
    	else signCode = 14;
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(signName);
		dest.writeString(signType);
		dest.writeParcelableArray(items, flags);
	}
}
