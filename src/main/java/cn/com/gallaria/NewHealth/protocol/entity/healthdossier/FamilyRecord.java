/*
 * Plain holder of one family member's identity, contact, job, birthday and age fields, with no
 * logic.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class FamilyRecord {

	public String memberId;
	public String memberName;
	public String memberAddress;
	public String memberPhone;
	public String memberJob;
	public String memberBirthday;
	public int memberAge;
}
