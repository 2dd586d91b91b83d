/*
 * Holds one organ entry and maps its index to a name from a fixed eight-entry table.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class OrganRecord {

	private String[] organNames = {"心脏","肝脏","肾脏","角膜","肠","胰腺","皮肤","肺"};
	
	public String organId;		//id
	public String organCode;	//代码
	public int organIndex;		//脏器名称的索引
	public String organDesc;	//描述信息
	
	public OrganRecord(String id, String code, String desc, int index){
		organId = id;
		organCode = code;
		organDesc = desc;
		organIndex = index;
	}
	
	public String getOrganName(){
		// Indexes outside 0..7 return an empty string instead of throwing.
		return organIndex >= 0 && organIndex <= organNames.length - 1 ? organNames[organIndex] : "";
	}
}
