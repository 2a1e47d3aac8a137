/*
 * Assigns a fixed value to the PW field inherited from Cryptographer when SetPassWord is called.
 */
package com.EvveVik;

import com.EvveVik.Common.Cryptographer;

public class eie_Cryptographer  extends Cryptographer
{
	//*************************************************************************************      
	public static void SetPassWord()
	{
		PW  = "PLACEHOLDER_PASSWORD";
	}
    //*************************************************************************************      
}
