package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**
 * One item of a check report (体检报告): its category, result type ("定量" a measured value,
 * "描述" a text), value and reference range. abnormalFlag "0" means normal.
 */
public class CheckItem {

	public String id;
	public String sourceId;
	public String sectionName;		//分类名称
	public String abnormalFlag;		//异常标记,"0"为正常
	public String resultType;		//结果类型:定量/描述
	public String referenceRange;	//参考范围
	public String itemName;			//项目名称
	public String itemValue;		//结果
	public String standardId;		//标准检查项id

	/**
	 * A copy of this item for the list of abnormal items, so that list does not share the
	 * instance with its category.
	 */
	public CheckItem toAbnormalItem(){
		CheckItem item = new CheckItem();
		item.id = id;
		item.sourceId = sourceId;
		item.sectionName = sectionName;
		item.abnormalFlag = abnormalFlag;
		item.resultType = resultType;
		item.referenceRange = referenceRange;
		item.itemName = itemName;
		item.itemValue = itemValue;
		item.standardId = standardId;
		return item;
	}
}
