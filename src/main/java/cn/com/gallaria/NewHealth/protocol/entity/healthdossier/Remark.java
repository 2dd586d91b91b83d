/*
 * Plain title and content pair for a remark, with no behaviour.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class Remark {

	public String remarkTitle;		//备注标题
	public String remarkContent;	//备注内容

}
