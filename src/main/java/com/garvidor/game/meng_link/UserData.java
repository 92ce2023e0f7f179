/*
 * Holds the player's saved progress, currencies, tools and settings in memory, loaded once from
 * the private SharedPreferences file "user data" in the constructor. Each setter and add method
 * updates its field and commits that single key right away, while writeBack commits every
 * persisted field at once. The current character and level are a separate in-memory pair that only
 * reaches storage when UpdateUserChLv finds it further than the saved progress. The instance also
 * creates and hands out a DBManager.
 */
package com.garvidor.game.meng_link;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
	
	public static final String USER_DATA_KEY="user data";//user key
	public static final String USER_DATA_CHAR="user current character";//current character
	public static final String USER_DATA_LEVEL="user current level";//current level
	
	public static final String ALL_LEVEL_OPEN="open all level";//boolean
	public static final String USER_DATA_GOLD="user gold amount";//gold amount
	public static final String USER_DATA_GEM="user gem amount";//gem amount
	public static final String USER_DATA_HEART="user heart amount";//heart count
	public static final String USER_DATA_BOMB="user bomb amount";//bomb count
	public static final String USER_DATA_HINT="user hint amount";//hint count
	public static final String USER_DATA_REFRESH="user refresh amount";//refresh count
	
	public static final String GAME_SOUND_ON="game sound effect";//sound on/off
	public static final String LAST_UPDATE_TIME="last_update_time";
	
	/**
	 * Furthest saved progress, persisted under USER_DATA_CHAR and USER_DATA_LEVEL.
	 */
	private int character=0;
	private int level=0;
	
	/**
	 * Position being played now; kept only in memory, and writeBack does not save it.
	 */
	private int curCH=0;
	private int curLV=0;
	
	private int gold=0;
	private int gem=0;
	private int heart=0;
	private int tools_bomb=0;
	private int tools_hint=0;
	private int tools_refresh=0;
	
	private boolean game_sound_on=true;
	/**
	 * Both initial values are replaced in the constructor, so all_level_on actually starts as
	 * false when the key is absent.
	 */
	private boolean all_level_on=true;
	
	private long last_update_time=0;
	
	private DBManager dbManager=null;
	
	private SharedPreferences preferences=null;
	public UserData(Context ctx){ 
		preferences = ctx.getSharedPreferences(USER_DATA_KEY, Context.MODE_PRIVATE);		
		// Missing keys fall back to character 1, level 1, 5 hearts and 0 of every currency and
		// tool.
		character=preferences.getInt(USER_DATA_CHAR, 1);
		level=preferences.getInt(USER_DATA_LEVEL, 1);
		
		// Starts the current position at the saved progress, so UpdateUserChLv returns false until
		// a setter moves it forward.
		curCH=character;
		curLV=level;
		
		gold=preferences.getInt(USER_DATA_GOLD, 0);
		gem=preferences.getInt(USER_DATA_GEM, 0);
		heart=preferences.getInt(USER_DATA_HEART, 5);
		tools_bomb=preferences.getInt(USER_DATA_BOMB, 0);
		tools_hint=preferences.getInt(USER_DATA_HINT, 0);
		tools_refresh=preferences.getInt(USER_DATA_REFRESH, 0);
		
		game_sound_on=preferences.getBoolean(GAME_SOUND_ON, true);
		
		all_level_on=preferences.getBoolean(ALL_LEVEL_OPEN, false);
		
		// When the key was never written, this defaults to the moment of construction rather than
		// 0.
		last_update_time=preferences.getLong(LAST_UPDATE_TIME, System.currentTimeMillis());
		
		dbManager=new DBManager(ctx);
	}
	
	/**
	 * One commit with all eleven persisted fields; curCH and curLV are not among them.
	 */
	public void writeBack(Context ctx){
		preferences.edit().putInt(USER_DATA_CHAR, character).
			putInt(USER_DATA_LEVEL, level).
			putInt(USER_DATA_GOLD, gold).
			putInt(USER_DATA_GEM, gem).
			putInt(USER_DATA_HEART, heart).
			putInt(USER_DATA_BOMB, tools_bomb).
			putInt(USER_DATA_HINT, tools_hint).
			putInt(USER_DATA_REFRESH, tools_refresh).
			putBoolean(GAME_SOUND_ON, game_sound_on).
			putBoolean(ALL_LEVEL_OPEN, all_level_on).
			putLong(LAST_UPDATE_TIME,last_update_time).commit();
		
	}
	
	public void setLastUpdateTime(long time){
		last_update_time=time;
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		preferences.edit().putLong(LAST_UPDATE_TIME, last_update_time).commit();
	}
	public long getLastUpdateTime(){
		return last_update_time;
	}
	public void setUserAllLevelOn(boolean on){
		all_level_on=on;
		preferences.edit().putBoolean(ALL_LEVEL_OPEN, all_level_on).commit();
	}
	public boolean getUserAllLevelOn(){
		return all_level_on;
	}
	
	public void setUserCharacter(int ch){
		character=ch;
		preferences.edit().putInt(USER_DATA_CHAR, character).commit();
	}
	public int getUserCharacter(){
		return character;
	}
	public void setUserLevel(int lv){
		level=lv;
		preferences.edit().putInt(USER_DATA_LEVEL, level).commit();
	}
	public int getUserLevel(){
		return level;
	}
	
	/**
	 * Does not touch preferences; only UpdateUserChLv persists this value.
	 */
	public void setCurCharacter(int ch){
		curCH=ch;
	}
	public int getCurCharacter(){
		return curCH;
	}
	public void setCurLevel(int lv){
		curLV=lv;
	}
	public int getCurLevel(){
		return curLV;
	}
	
	public void setUserGold(int amount){
		gold=amount;
		preferences.edit().putInt(USER_DATA_GOLD, gold).commit();
	}
	public void addUserGold(int amount){
		// Adds the amount as given, so a negative amount subtracts. There is no floor, and the int
		// sum wraps on overflow.
		gold+=amount;
		preferences.edit().putInt(USER_DATA_GOLD, gold).commit();
	}
	public int getUserGold(){
		return gold;
	}
	public void setUserGem(int amount){
		gem=amount;
		preferences.edit().putInt(USER_DATA_GEM, gem).commit();
	}
	public void addUserGem(int amount){
		gem+=amount;
		preferences.edit().putInt(USER_DATA_GEM, gem).commit();
	}
	public int getUserGem(){
		return gem;
	}
	public void setUserHeart(int amount){
		heart=amount;
		preferences.edit().putInt(USER_DATA_HEART, heart).commit();
	}
	public void addUserHeart(int amount){
		heart+=amount;
		preferences.edit().putInt(USER_DATA_HEART, heart).commit();
	}
	public int getUserHeart(){
		return heart;
	}
	public void setUserBomb(int amount){
		tools_bomb=amount;
		preferences.edit().putInt(USER_DATA_BOMB, tools_bomb).commit();
	}
	public void addUserBomb(int amount){
		tools_bomb+=amount;
		preferences.edit().putInt(USER_DATA_BOMB, tools_bomb).commit();
	}
	public int getUserBomb(){
		return tools_bomb;
	}
	public void setUserHint(int amount){
		tools_hint=amount;
		preferences.edit().putInt(USER_DATA_HINT, tools_hint).commit();
	}
	public void addUserHint(int amount){
		tools_hint+=amount;
		preferences.edit().putInt(USER_DATA_HINT, tools_hint).commit();
	}
	public int getUserHint(){
		return tools_hint;
	}
	public void setUserRefresh(int amount){
		tools_refresh=amount;
		preferences.edit().putInt(USER_DATA_REFRESH, tools_refresh).commit();
	}
	public void addUserRefresh(int amount){
		tools_refresh+=amount;
		preferences.edit().putInt(USER_DATA_REFRESH, tools_refresh).commit();
	}
	public int getUserRefresh(){
		return tools_refresh;
	}
	public DBManager getDBManger(){
		return dbManager;
	}
	//saves the current character/level as progress if it is further; returns true when updated
	public boolean UpdateUserChLv(){
		boolean ret=false;
		// Progress is ranked by character*10+level. For example, saved 1/9 scores 19 and current
		// 2/1 scores 21, so the current pair is saved. This ordering holds only while levels stay
		// within 0 to 9, since 1/12 would score 22.
		if(curCH*10+curLV>character*10+level){
			ret=true;
			character=curCH;
			level=curLV;
			preferences.edit().putInt(USER_DATA_CHAR, character).putInt(USER_DATA_LEVEL, level).commit();
		}
		return ret;
	}
	public void setUserSoundOn(boolean isSoundOn){
		game_sound_on=isSoundOn;
		preferences.edit().putBoolean(GAME_SOUND_ON, game_sound_on).commit();
	}
	public boolean getUserSoundOn(){
		return game_sound_on;
	}
}
