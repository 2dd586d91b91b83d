/*
 * Carries one contact's name, phone, address and email, set together through the constructor with
 * no checks on any value.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class ContactInfo {

	public String contactName;		//联系人姓名
	public String contactPhone;		//联系人电话
	public String contactAddress;	//联系人地址
	public String contactEmail;		//联系人邮箱
	
	public ContactInfo(String name, String phone, String address, String email){
		contactName = name;
		contactPhone = phone;
		contactAddress = address;
		contactEmail = email;
	}

}
