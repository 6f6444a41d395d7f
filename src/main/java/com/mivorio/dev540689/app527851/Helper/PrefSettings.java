/*
 * Persists user settings in the private SharedPreferences file "SettingsPref": a language index
 * with an edit flag, and a sleep timer stored as an on flag, an absolute time in milliseconds and
 * an index. Writes go through one editor created in the constructor and are applied
 * asynchronously. setCheckSleepTime resets all three timer values once the stored time is reached,
 * which includes the unset default of 0. The nested MagicAppRestart activity starts ActivityHome
 * for a result on each resume and finishes when a result arrives.
 */
package com.mivorio.dev540689.app527851.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivorio.dev540689.app527851.Activities.ActivityHome;

public class PrefSettings {

    private final String LanguagePref;
    private final String EditLanguage;

    private final String SleepTimer;
    private final String SleepIndex;
    private final String SleepChecker;
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public PrefSettings(Context context) {
        LanguagePref = "LanguagePref";
        EditLanguage = "editLanguage";

        SleepTimer = "sleepTime";
        SleepIndex = "sleepIndex";
        SleepChecker = "isTimerOn";

        this.sharedPreferences = context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE);
        this.editor=sharedPreferences.edit();
    }
    /**
     * The index and edit flag are applied together in one apply call, so no reader sees one
     * updated without the other.
     */
    public void setLanguage(int index,boolean isEdit){
        editor.putInt(LanguagePref,index);
        editor.putBoolean(EditLanguage,isEdit);
        editor.apply();
    }
    public int getLanguage(){
        // Returns 99 when no index has been stored.
        return sharedPreferences.getInt(LanguagePref,99);
    }

    public void setCheckSleepTime(){
        // With a stored time of 1000 and a current time of many billions of milliseconds, the
        // timer is reset to off, 0, 0. An unset time of 0 resets in the same way.
        if (getSleepTime() <= System.currentTimeMillis()) setSleepTime(false,0,0);
    }

    /**
     * sleepTime is compared against System.currentTimeMillis, so it must be an absolute wall-clock
     * time, not a duration.
     */
    public void setSleepTime(Boolean isTimerOn,long sleepTime,int sleepIndex){
        editor.putBoolean(SleepChecker,isTimerOn);
        editor.putLong(SleepTimer,sleepTime);
        editor.putInt(SleepIndex,sleepIndex);
        editor.apply();
    }
    public Boolean getIsSleepTimeOn(){
        return sharedPreferences.getBoolean(SleepChecker,false);
    }
    public long getSleepTime(){
        return  sharedPreferences.getLong(SleepTimer,0);
    }
    public int getSleepIndex(){
        return sharedPreferences.getInt(SleepIndex,0);
    }

    public class MagicAppRestart extends Activity {

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Finishes on any result, whatever the request or result code.
            finish();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // This runs on every resume with request code 0, so each return to this activity
            // before it finishes launches ActivityHome again.
            startActivityForResult(new Intent(this, ActivityHome.class), 0);
        }
    }
}
