package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * One operation of the health overview (手术史).
 */
public class SurgeryRecord {

	public String id;
	public String archiveId;
	public String surgeryName;	//手术名称
	public boolean hasImplant;	//有无移植物
	public String surgeryDate;	//手术时间

	public SurgeryRecord(String id, String archiveId, String surgery, boolean hasImplant, String time){
		this.id = id;
		this.archiveId = archiveId;
		surgeryName = surgery;
		this.hasImplant = hasImplant;
		surgeryDate = time;
	}
}
