package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * One contact with a dangerous environment of the health overview (危险环境接触史).
 */
public class EnvironmentRecord {

	/**
	 * Labels indexed by substanceIndex, valid 0 to 3.
	 */
	public static String[] environmentNames = {"化学品","毒物","放射线","不详"};

	public String id;
	public String archiveId;
	public int substanceIndex;		//危险物质的索引
	public String durationDays;		//接触时长(天)
	public String detail;			//后遗症

	public EnvironmentRecord(String id, String archiveId, int dangerousSubstance, String contactDuration, String sequela){
		this.id = id;
		this.archiveId = archiveId;
		substanceIndex = dangerousSubstance;
		durationDays = contactDuration;
		detail = sequela;
	}

	public String getEnvironmentName(){
		// Any index outside 0 to 3 gives an empty string.
		return substanceIndex >= 0 && substanceIndex < environmentNames.length ? environmentNames[substanceIndex] : "";
	}
}
