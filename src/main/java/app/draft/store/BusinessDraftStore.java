/*
 * Keeps a single BusinessDraft as JSON, converted with Gson, under one key in private
 * SharedPreferences, where it can be loaded, replaced or removed.
 */
package app.draft.store;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;

import com.google.gson.Gson;

public class BusinessDraftStore {

    public SharedPreferences preferences;

    public BusinessDraftStore(Application application)
    {
        preferences = application.getSharedPreferences("NEXUSONE_PREFERENCES_KEY", Context.MODE_PRIVATE);
    }

    public BusinessDraft load()
    {
        BusinessDraft draft;
        // With no stored JSON, load returns a new default BusinessDraft rather than null.
        String json = preferences.getString("BUSINESS_DRAFT_KEY", null);
        if(json==null)
        {
            draft=new BusinessDraft();
        }
        else
        {
            Gson converter = new Gson();
            draft = converter.fromJson(json, BusinessDraft.class);
        }

        return draft;
    }

    public BusinessDraft retreiveBusinessDraft()
    {
        return load();
    }

    public void save(BusinessDraft draft)
    {
            Gson converter = new Gson();
            String json = converter.toJson(draft);
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so a load right after sees the new draft.
            preferences.edit().putString("BUSINESS_DRAFT_KEY", json).apply();
    }

    public void saveBusinessDraft(BusinessDraft draft)
    {
        save(draft);
    }

    public void clear()
    {
            // When the key is missing, no editor is opened.
            if(preferences.contains("BUSINESS_DRAFT_KEY"))
                preferences.edit().remove("BUSINESS_DRAFT_KEY").apply();
    }
}
