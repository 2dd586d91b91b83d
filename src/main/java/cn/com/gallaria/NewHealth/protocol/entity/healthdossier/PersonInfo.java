/*
 * Holds a person's basic data, all set at once by the constructor.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

/**个人基本信息*/
public class PersonInfo {

	public String personId;			//个人id
	public String personName;		//姓名
	public int personType;			// 类型
	public int personGender;		// 性别
	public String personPhone;		// 电话
	public boolean personVerified;	// 身份是否验证
	public int personAge;			// 年龄
	public String personAddress;	// 地址
	

	/**
	 * Argument order differs from field order: the gender value comes third and the type value
	 * last, so callers must pass them in this order.
	 */
	public PersonInfo(String id, String name, int genter, String phone, boolean verified, int age, String address, int type){
		personId = id;
		personName = name;
		personGender = genter;
		personPhone = phone;
		personVerified = verified;
		personAge = age;
		personAddress = address;
		personType = type;
	}	

}
