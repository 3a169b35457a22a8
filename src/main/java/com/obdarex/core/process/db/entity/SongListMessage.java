/*
 * Feed item carrying a list of Song entries, read from and written to a JSON object that has a
 * "type" number and a "songs" array. Each element goes through Song's own JSON constructor and
 * toJson.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListMessage extends FeedItem {

	private ArrayList<Song> songs;
	
    public SongListMessage(){
    	setType(4);
	}
    
    /**
     * type is set before the array is read, so it survives a parse failure. A missing "songs" key
     * throws and is caught, leaving songs null, and an empty array also leaves it null. A bad
     * element ends the loop, keeping the songs parsed before it.
     */
    public SongListMessage(JSONObject json){
    	try {
			setType(json.optInt("type"));
			JSONArray songArray = json.getJSONArray("songs");
			if(songArray != null && songArray.length() > 0){
				songs = new ArrayList<Song>();
				for(int i=0; i<songArray.length(); i++){
					JSONObject songJson = songArray.getJSONObject(i);
					Song song = new Song(songJson);
					songs.add(song);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public ArrayList<Song> getSongs() {
		return songs;
	}

	public void setSongs(ArrayList<Song> songs) {
		this.songs = songs;
	}
	
	@Override
	public JSONObject toJson(boolean withNoId){
		JSONObject json = new JSONObject();
		try {
			json.put("type", getType());
			
			if(songs != null && !songs.isEmpty()){
				JSONArray array = new JSONArray();
				for(Song song : songs){
					array.put(song.toJson());
				}
				json.put("songs", array);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
}
