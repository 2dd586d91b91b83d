/*
 * One selectable module with id, code, name and the HealthForm it contains, initially unselected.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class Section {

	public String sectionId;
	public String sectionCode;
	public String sectionName;		//模块名称
	public HealthForm healthForm;//模块的具体内容
	public boolean sectionSelected = false;
}
