package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * One height and weight measurement of the health overview (身高体重).
 */
public class BodyMetricsRecord {

	public String id;
	public String archiveId;
	public int height;			//身高(cm)
	public int weight;			//体重(kg)
	public String recordTime;	//测量时间

	public BodyMetricsRecord(String id, String archiveId, int height, int weight, String time){
		this.id = id;
		this.archiveId = archiveId;
		this.height = height;
		this.weight = weight;
		recordTime = time;
	}
}
