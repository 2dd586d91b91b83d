/*
 * Holds ABO and Rh codes as strings and turns each into a display label.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class BloodType {

	public String[] bloodTypes = {"A","B","O","AB","不详"};
	
	public String aboCode;		// ABO血型code
	public String rhCode;		// RH血型code
	
	public BloodType(String abo, String rh){
		aboCode = abo;
		rhCode = rh;
	}
	
	public String getAboType(){
		// Codes "0" to "3" map to A, B, O, AB; any other value, including null, gives 不详.
		return "0".equals(aboCode) ? "A" : "1".equals(aboCode) ? "B"
				: "2".equals(aboCode) ? "O" : "3".equals(aboCode) ? "AB" : "不详";
	}
	
	public String getRhType(){
		return "0".equals(rhCode) ? "RH+" : "1".equals(rhCode) ? "RH-" : "不详";

	}
}
