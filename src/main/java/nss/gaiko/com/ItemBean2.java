/*
 * Holds two strings, both null until set, exposed through plain getters and setters with no
 * validation.
 */
package nss.gaiko.com;

public class ItemBean2 {
    private String TextView01 = null;
		private String TextView02 = null;
		
    public String getTextView01(){
       	return TextView01;
    }

     public void setTextView01(String TextView01){
    	 this.TextView01 = TextView01;
     }  
     public String getTextView02(){
		return TextView02;
    }

     public void setTextView02(String TextView02){
    	 this.TextView02 = TextView02;
     }  
  
}
