package com.hs.wellatra.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds aid and id in the wellatra_sp_database preferences file. One editor is reused for every
 * write, and commit writes synchronously.
 */
public class ShareDB {
	public static final String SP_NAME = "wellatra_sp_database";
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	
	public ShareDB(Context context){
		sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}
	
	public void setAid(int aid){
		editor.putInt("AId", aid);
		editor.commit();
	}
	public int getAid(){
		// Returns -1 when the value was never set or after clean().
		return sharedPreferences.getInt("AId", -1);
	}
	
	public void setId(int Id){
		editor.putInt("Id", Id);
		editor.commit();
	}
	public int getId(){
		return sharedPreferences.getInt("Id", -1);
	}
	public void clean(){
		// Removes every key in this preferences file, not only AId and Id.
		editor.clear();
		editor.commit();
	}
}
