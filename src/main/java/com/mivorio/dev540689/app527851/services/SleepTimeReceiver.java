/*
 * Ends playback when the sleep timer fires. It clears the stored timer if it is on, then sends
 * PlayerService a STOP command that carries no track extras.
 */
package com.mivorio.dev540689.app527851.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivorio.dev540689.app527851.Helper.PrefSettings;

public class SleepTimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PrefSettings pref= new PrefSettings(context);
        if(pref.getIsSleepTimeOn())
        {
            pref.setSleepTime(false,0,0);

        }
        Intent t=new Intent(context, PlayerService.class);
        t.setAction(PlayerService.ACTION_STOP);
        context.startService(t);

    }
}
