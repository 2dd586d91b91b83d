package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * One blood transfusion of the health overview (输血史).
 */
public class BloodTransfusionRecord {

	/**
	 * Labels indexed by bloodType, valid 0 to 4.
	 */
	public static String[] bloodTypes = {"A","B","O","AB","不详"};

	public String id;
	public String archiveId;
	public String volume;		//输血量(ml)
	public String limitTime;	//输血时间
	public String drugName;		//输血原因(疾病名称)
	public int bloodType;		//血型的索引

	public BloodTransfusionRecord(String id, String archiveId, String amount, String time, String diseaseName, int bloodType){
		this.id = id;
		this.archiveId = archiveId;
		volume = amount;
		limitTime = time;
		drugName = diseaseName;
		this.bloodType = bloodType;
	}

	public String getDrugKind(){
		// Any index outside 0 to 4 gives an empty string.
		return bloodType >= 0 && bloodType < bloodTypes.length ? bloodTypes[bloodType] : "";
	}
}
