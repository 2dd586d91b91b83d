package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * Smoking history of the health overview (吸烟): the age at the first and at the last cigarette.
 */
public class SmokeRecord {

	public String id;
	public String archiveId;
	public String remark;
	public boolean stopped;
	public int firstAge;
	public int lastAge;

	public SmokeRecord(String id, String archiveId, String remark, boolean stopped, int firstAge, int lastAge){
		this.id = id;
		this.archiveId = archiveId;
		this.remark = remark;
		this.stopped = stopped;
		this.firstAge = firstAge;
		this.lastAge = lastAge;
	}
}
