/*
 * Supplies the localized list of time-zone labels and finds a label by substring. It returns the
 * label's index together with the label, so the index can be used as a position in that list.
 */
package com.v380.comm;

import android.content.Context;

import com.ralnoto.SGSmartCam.R;

public class TimeZoneComm {
	
	 /**
	  * Returns the first entry containing name as {index as text, label}, or null when none
	  * matches. An empty name matches index 0, and a null name throws NullPointerException from
	  * contains. For example, a name found only in the Zero label gives {"12", label}.
	  */
	 public static String[] getZoneByName(String[] zoneList, String name) {  
	        for (int i = 0; i < zoneList.length; i++) {  
	           if(zoneList[i].contains(name)){
	               return new  String[]{i+"",zoneList[i]} ;
	           }else{
	        	   continue;
	           }
	        }  
	        return null ;  
	    }  
	 
    /**
     * Builds a new array from string resources on each call, so the labels follow the current
     * locale.
     */
    public static String[] getZoneList(Context context){
    	// 25 entries, ordered W12 to W1, then Zero, then E1 to E12, so Zero sits at index 12.
    	// Indexes from getZoneByName depend on this order.
    	return new String[] {
				context.getString(R.string.lblTimeZoneW12), 
				context.getString(R.string.lblTimeZoneW11), 
				context.getString(R.string.lblTimeZoneW10), 
				context.getString(R.string.lblTimeZoneW9), 
				context.getString(R.string.lblTimeZoneW8),
				
				context.getString(R.string.lblTimeZoneW7), 
				context.getString(R.string.lblTimeZoneW6), 
				context.getString(R.string.lblTimeZoneW5), 
				context.getString(R.string.lblTimeZoneW4), 
				context.getString(R.string.lblTimeZoneW3), 
				context.getString(R.string.lblTimeZoneW2), 
				context.getString(R.string.lblTimeZoneW1), 
				context.getString(R.string.lblTimeZoneZero), 
				context.getString(R.string.lblTimeE1), 
				context.getString(R.string.lblTimeE2), 
				
				context.getString(R.string.lblTimeE3), 
				context.getString(R.string.lblTimeE4), 
				context.getString(R.string.lblTimeE5), 
				context.getString(R.string.lblTimeE6), 
				context.getString(R.string.lblTimeE7), 
				context.getString(R.string.lblTimeE8), 
				context.getString(R.string.lblTimeE9), 
				context.getString(R.string.lblTimeE10), 
				context.getString(R.string.lblTimeE11), 
				context.getString(R.string.lblTimeE12)} ;
      }
    
}
