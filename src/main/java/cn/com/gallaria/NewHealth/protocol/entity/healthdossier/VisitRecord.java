/*
 * Holds one visit's date, name, place, code, type, level, note, index, remark and three status
 * flags, with setters that assign values unchecked and getters for name, place and note only.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class VisitRecord {

	public String visitDate;	//就诊日期
	public String visitName;	//就诊名称
	public String visitPlace;	//就诊地点
	public String visitCode;	//就诊代码
	public int visitType;
	public int visitLevel;
	public String visitNote;	//就诊备注
	/**
	 * All three status flags start false, so a new record is unsigned, open and not cancelled
	 * until changed.
	 */
	public boolean visitSigned = false;	//是否签约
	public boolean visitClosed = false;	//是否关闭
	public boolean visitCancelled = false;//是否注销
	public int visitIndex;
	public String visitRemark;
	
	public String getVisitName(){
		return visitName;
	}
	
	public void setVisitType(int type){
		visitType = type;
	}
	
	public void setVisitName(String name){
		visitName = name;
	}

	public String getVisitPlace(){
		return visitPlace;
	}
	
	public void setVisitIndex(int index){
		visitIndex = index;
	}
	
	public void setVisitPlace(String place){
		visitPlace = place;
	}
	
	public String getVisitNote(){
		return visitNote;
	}
	
	public void setVisitCode(String code){
		visitCode = code;
	}
	
	public void setVisitNote(String note){
		visitNote = note;
	}
	
	public void setVisitDate(String date){
		visitDate = date;
	}

}
