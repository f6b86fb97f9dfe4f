/*
 * An activity that closes itself as soon as it is created, showing nothing.
 */
package com.dortator.ane.androidutils;

import android.app.Activity;
import android.os.Bundle;

public class ScreenFlick extends Activity
{
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        finish();
    }
}
