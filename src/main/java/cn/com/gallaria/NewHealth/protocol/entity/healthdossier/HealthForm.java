/*
 * Stores the fields describing one health form, read and written either directly or through simple
 * setters.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class HealthForm {	

	
	public String formCode;			// 表单code
	public String formName;			// 表单名称
	public String formValue;		// 表单内容的简要数据
	public String formNote;			// 表单内容的文本
	public String formDate;			// 表单日期
	public String formStatus;		// 表单状态
	public int formCount;			// 统计个数
	public String formTitle;		// 表单标题
	public String formOwner;		// 表单所属人
	public String formRemark;		// 表单备注
	

	/**
	 * Each setter assigns its argument as given, with no null, empty or range checks, so a
	 * negative count or null status is stored unchanged.
	 */
	public void setFormCount(int count){
		this.formCount = count;
	}
	
	public void setFormName(String name){
		formName = name;
	}
	
	public void setFormValue(String value){
		formValue = value;
	}

	public void setFormCode(String code){
		formCode = code;
	}
	
	public void setFormDate(String date){
		formDate = date;
	}
	
	public void setFormStatus(String status){
		formStatus = status;
	}
	
	public void setFormNote(String note){
		formNote = note;
	}
	
	public void setFormRemark(String remark){
		formRemark = remark;
	}
	
	public void setFormTitle(String title){
		formTitle = title;
	}
	
	public void setFormOwner(String owner){
		formOwner = owner;
	}
	
	/**
	 * Only status has a getter; other fields are read directly since they are public.
	 */
	public String getFormStatus(){
		return formStatus;
	}
}
