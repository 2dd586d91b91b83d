/*
 * Holds one allergy entry for a health record and maps its stored index to a display name from a
 * fixed table of allergy names.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class AllergyRecord {

	public String[] allergyNames = {"镇静麻醉剂过敏","动物毛发过敏","抗生素过敏",	//0,1,2
			"柑橘类水果过敏","室内灰尘过敏","鸡蛋过敏","鱼及贝壳类食物过敏",	//3,4,5,6
			"碘过敏","牛奶过敏","带壳的果仁过敏","花粉过敏","*其他过敏"};			//7,8,9,10,11

	public String allergyId;		//过敏源id
	public String allergyCode;		//过敏源code
	public String allergyDesc;		//过敏反应描述
	public String allergyDate;		//过敏日期
	public int allergyIndex;		//过敏源的索引
	public String allergyRemark;	//其他过敏源
	
	
	public AllergyRecord(String id, String code, String desc, String date, int index, String remark){
		allergyId = id;
		allergyCode = code;
		allergyDesc = desc;
		allergyDate = date;
		allergyIndex = index;
		allergyRemark = remark;
	}
	
	public String getAllergyName(){
		// Indexes outside 0..11 yield an empty string rather than throwing; for example index 12
		// or -1 returns "".
		return allergyIndex >= 0 && allergyIndex < allergyNames.length ? allergyNames[allergyIndex] : "";
	}
}
