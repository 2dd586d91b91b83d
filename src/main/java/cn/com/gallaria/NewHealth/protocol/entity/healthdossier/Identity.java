/*
 * Holds identity number, name, type, index and note behind accessors; equality and hashing rest
 * only on name and number.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

public class Identity {

	private String identityNo;
	private String identityName;
	private int identityType;
	private int identityIndex;
	private String identityNote;
	
	public String getIdentityNo(){
	return identityNo;
	}

	public void setIdentityIndex(int index){
		identityIndex = index;
	}

	public void setIdentityNo(String no){
		identityNo = no;
	}

	public String getIdentityName(){
		return identityName;
	}

	public void setIdentityType(int sth){
		identityType = sth;
	}

	public void setIdentityName(String name){
		identityName = name;
	}

	public int getIdentityType(){
		return identityType;
	}

	public String getIdentityNote(){
		return identityNote;
	}

	public void setIdentityNote(String note){
		identityNote = note;
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof Identity){
			Identity identity = (Identity)o;
			// Two identities match only when this one's name and number are non-null and equal to
			// the other's; type, index and note are ignored, and an identity with a null name
			// never equals another Identity, even itself.
			if(identityName != null && identityName.equals(identity.getIdentityName())
					&& identityNo != null && identityNo.equals(identity.getIdentityNo())){
				return true;
			}else{
				return false;
			}
		}else{
			// Non-Identity arguments fall back to reference equality, so the result is false.
			return super.equals(o);
		}
	}

	@Override
	public int hashCode(){
		int result = identityName != null ? identityName.hashCode() : 0;
		result = 31 * result + (identityNo != null ? identityNo.hashCode() : 0);
		return result;
	}
}
