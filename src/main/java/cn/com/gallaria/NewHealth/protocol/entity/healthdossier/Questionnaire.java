/*
 * Holds one questionnaire item: its identifiers, hint, entered value, unit, score and flags for
 * enabled, answered and skipped state. Accessors only read or write single fields; questionId,
 * questionFlag and questionEnabled have none, and score and questionUnit only one-way ones, so
 * those are reached as public fields.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class Questionnaire {

	public String questionId;		//问卷id
	public String questionHint;		//问卷提示值
	public String questionValue;	//问卷录入的内容
	public String questionName;		//问卷名称
	public String questionCode;		//问卷code
	public String questionTag;
	public String questionDesc;		//问卷描述
	public String questionUnit;		//问卷单位
	public float score;				//分值
	public boolean questionFlag;	// 问卷标记
	/**
	 * All three flags start false, so a new item is disabled, unanswered and not skipped until
	 * set.
	 */
	public boolean questionEnabled = false;		//问卷是否可以操作
	public boolean questionAnswered = false;	//问卷是否已回答
	public boolean questionSkipped = false;	//问卷是否跳过：true跳过，false不跳过
	
	public String getQuestionName(){
		return questionName;
	}
	
	/**
	 * Storing a value does not mark the item answered; setQuestionAnswered must be called
	 * separately.
	 */
	public void setQuestionValue(String sth){
		questionValue = sth;
	}
	
	public void setQuestionAnswered(boolean sth){
		questionAnswered = sth;
	}
	
	public float getScore(){
		return score;
	}
	
	public void setQuestionName(String name){
		questionName = name;
	}
	
	public void setQuestionSkipped(boolean sth){
		questionSkipped = sth;
	}
	
	public String getQuestionValue(){
		return questionValue;
	}
	
	public void setQuestionHint(String hint){
		questionHint = hint;
	}
	
	public String getQuestionHint(){
		return questionHint;
	}
	
	public void setQuestionCode(String code){
		questionCode = code;
	}
	
	public String getQuestionCode(){
		return questionCode;
	}
	
	public void setQuestionTag(String tag){
		questionTag = tag;
	}
	
	public String getQuestionTag(){
		return questionTag;
	}
	
	public void setQuestionDesc(String desc){
		questionDesc = desc;
	}
	
	public void setQuestionUnit(String unit){
		questionUnit = unit;
	}
	
	public boolean isQuestionAnswered(){
		return questionAnswered;
	}
	
	public boolean isQuestionSkipped(){
		return questionSkipped;
	}
	
	public String getQuestionDesc(){
		return questionDesc;
	}
}
