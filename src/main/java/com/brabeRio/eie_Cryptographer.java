/*
 * Sets the inherited static PW field of Cryptographer to a fixed password string.
 */
package com.brabeRio;

import com.EvveVik.Common.Cryptographer;

public class eie_Cryptographer extends Cryptographer
{
    public static void SetPassWord() { PW = new String("PASSWORD_PLACEHOLDER"); }
}
