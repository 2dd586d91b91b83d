/*
 * Records one pregnancy's dates, counts and outcome indexes, and turns delivery and abortion
 * indexes into labels from two shared tables.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class Pregnancy {

	public String pregnancyDate;	//末次停经日
	public String deliveryDate;		//分娩日期
	public int gravidity;			//怀孕次数
	public int miscarriageCount;	//流产次数
	public int childCount;			//生产胎数
	public int abortionIndex;		//流产类型索引
	public int deliveryIndex;		//分娩方式索引
	public int pregnancyStatus;		//妊娠状况
	public String pregnancyNote;	//备注
	
	/**
	 * Static, so the tables are shared by all instances; changing an entry changes labels
	 * everywhere.
	 */
	public static String[] deliveryModes = {"阴道自然分娩","阴道手术助产","剖宫产"};
	public static String[] abortionTypes = {"自然流产","人工流产","引产"};

	/**
	 * Arguments do not follow field order: the fourth is the abortion index and the seventh the
	 * delivery index.
	 */
	public Pregnancy(String startDate, String finishDate, int times, int abortionType, int giveBirth,
					 int miscarriage, int deliveryMode, int state, String remark){
		pregnancyDate = startDate;
		deliveryDate = finishDate;
		gravidity = times;
		abortionIndex = abortionType;
		childCount = giveBirth;
		miscarriageCount = miscarriage;
		deliveryIndex = deliveryMode;
		pregnancyStatus = state;
		pregnancyNote = remark;
	}

	public String getDeliveryMode(){
		// Both label getters return an empty string for indexes outside 0..2.
		return deliveryIndex >= 0 && deliveryIndex < deliveryModes.length ? deliveryModes[deliveryIndex] : "";
	}
	
	public String getAbortionType(){
		return abortionIndex >= 0 && abortionIndex < abortionTypes.length ? abortionTypes[abortionIndex] : "";
	}
}
