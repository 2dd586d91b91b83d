package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * One drug allergy or contraindication of the health overview (药物过敏/禁忌).
 */
public class ContraindicationRecord {

	public String id;
	public String archiveId;
	public String createTime;			//诊断时间
	public String drugClassification;	//药物类别
	public String drugName;				//药物名称
	public boolean lifelong;			//是否终身禁忌
	public String reason;				//备注

	public ContraindicationRecord(String id, String archiveId, String createTime, String drugClassification,
			String drugs, boolean isLifeTime, String remark){
		this.id = id;
		this.archiveId = archiveId;
		this.createTime = createTime;
		this.drugClassification = drugClassification;
		drugName = drugs;
		lifelong = isLifeTime;
		reason = remark;
	}
}
