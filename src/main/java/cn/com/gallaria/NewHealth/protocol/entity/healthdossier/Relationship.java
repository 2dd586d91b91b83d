/*
 * Links a person to a relative by ids and names and maps the relation index to a label from a
 * five-entry table.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class Relationship {

	public String[] relationNames = {"祖父母","父亲","母亲","兄弟姐妹","子女"};
	
	public String personId;			//当前该人的id
	public String personName;		//当前该人的姓名
	public String relatedId;		//有关系的人的id
	public String relatedName;		//有关系的人的姓名
	public int relationType;		//关系的索引

	public Relationship(String pid, String pname, String rid, String rname, int type){
		personId = pid;
		personName = pname;
		relatedId = rid;
		relatedName = rname;
		relationType = type;
	}
	
	public String getRelationName(){
		// Indexes outside 0..4 give an empty string rather than an exception.
		return relationType >= 0 && relationType <= relationNames.length - 1 ? relationNames[relationType] : "";	
	}
	
}
