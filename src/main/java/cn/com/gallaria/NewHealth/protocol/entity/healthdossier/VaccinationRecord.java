package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * One vaccination of the health overview (预防接种史).
 */
public class VaccinationRecord {

	public String id;
	public String archiveId;
	public String vaccineId;		//疫苗id
	public String vaccineName;		//疫苗名称

	public VaccinationRecord(String id, String archiveId, String vaccinateId, String name){
		this.id = id;
		this.archiveId = archiveId;
		vaccineId = vaccinateId;
		vaccineName = name;
	}
}
