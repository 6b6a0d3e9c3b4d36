/*
 * Receiver that the audio activity registers in onStart for the ringtone service's set and error
 * broadcasts; it reads the action into two flags and changes no activity state.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89755$SetRingtoneReceiver extends BroadcastReceiver {

    /**
     * The activity that registered this receiver.
     */
    final Audio89755 activity;

    public Audio89755$SetRingtoneReceiver(Audio89755 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isSetMessage;
        boolean isErrorMessage;
        String action = intent.getAction();
        isSetMessage = "com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET".equals(action);
        isErrorMessage = "com.mivorio.dev553226.app520222.SetRingtoneService.ERROR".equals(action);
    }
}
