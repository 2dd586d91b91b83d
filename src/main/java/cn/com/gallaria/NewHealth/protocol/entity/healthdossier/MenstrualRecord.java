/*
 * Holds one person's menstrual history as plain public fields and turns its two index fields into
 * text labels from the shared static arrays.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * Menstrual history of the health overview (月经史).
 */
public class MenstrualRecord {

	/**
	 * Labels indexed by bleedingIndex and painIndex, each valid 0 to 2.
	 */
	public static String[] bleedingCounts = {"少","中","多"};
	public static String[] painDegrees = {"轻度","中度","重度"};

	public String id;
	public String archiveId;
	public int menarcheAge;				//初潮年龄
	public int cycleDays;				//月经周期(天)
	public int duration;				//行经天数
	public int bleedingIndex;			//出血量的索引
	public int painIndex;				//痛经程度的索引
	public String lastMenstrualDate;	//末次月经
	public int amenorrheaAge;			//闭经年龄

	/**
	 * Each argument is stored unchanged in its field: weeks goes into cycleDays and days into
	 * duration, with no unit conversion.
	 */
	public MenstrualRecord(String id, String archiveId, int firstAge, int weeks, int days, int bloodAmount,
			int degree, String lastTime, int lastAge){
		this.id = id;
		this.archiveId = archiveId;
		menarcheAge = firstAge;
		cycleDays = weeks;
		duration = days;
		bleedingIndex = bloodAmount;
		painIndex = degree;
		lastMenstrualDate = lastTime;
		amenorrheaAge = lastAge;
	}

	/**
	 * An index outside 0 to 2 gives an empty string instead of throwing; for example,
	 * bleedingIndex 3 shows as blank.
	 */
	public String getBleedingCount(){
		return bleedingIndex >= 0 && bleedingIndex < bleedingCounts.length ? bleedingCounts[bleedingIndex] : "";
	}

	/**
	 * Uses the same bounds check as getBleedingCount, so painIndex -1 also gives an empty string.
	 */
	public String getPainDegree(){
		return painIndex >= 0 && painIndex < painDegrees.length ? painDegrees[painIndex] : "";
	}
}
