package com.mivorio.dev540689.app527851.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArraySet;

import java.util.Iterator;
import java.util.Set;

public class PreferencesManager {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private final String FAVOURITES_LIST = "favourites_list";

    Set<String> favourites;

    public PreferencesManager(Context context, String PREFERENCES_NAME){
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();

        // When nothing is stored under FAVOURITES_LIST, an empty ArraySet is used. The field is a
        // copy: the stored set must not be changed in place, or the change is not written.
        favourites = new ArraySet<String>(preferences.getStringSet(FAVOURITES_LIST, new ArraySet<String>()));
    }

    public void addToFavourite(String url){
        try {
            favourites.add(url);
            // commit() writes before returning; any exception is only printed, so callers are not
            // told of failure.
            editor.putStringSet(FAVOURITES_LIST, favourites);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeFromFav(String url){
        synchronized (this) {
            // Reload from preferences so the search runs on the stored set.
            getFavourites();

            for (String element : favourites) {
                if (element.equals(url)) {
                    favourites.remove(url);
                    editor.putStringSet(FAVOURITES_LIST, favourites);
                    editor.commit();
                    // the set was modified; iterating further would fail
                    break;
                }
            }
        }
    }

    /**
     * Matching uses equals(), so a null url gives false.
     */
    public boolean isFavourite(String url){
        getFavourites();

        for (String element : favourites) {
            if( element.equals(url) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns nothing; replaces the field with a copy of the currently stored set.
     */
    public void getFavourites(){
        favourites =  new ArraySet<String>(preferences.getStringSet(FAVOURITES_LIST, new ArraySet<String>()));
    }

    public String[] getFavouritesArray(){
        Set<String> favourites = preferences.getStringSet(FAVOURITES_LIST, new ArraySet<String>());
        String[] fav_arr = new String[favourites.size()];
        int i=0;
        Iterator<String> iterator = favourites.iterator();
        while (iterator.hasNext()) {
            fav_arr[i++] = iterator.next();
        }


        return fav_arr;
    }
}
