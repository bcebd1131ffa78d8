/*
 * Holds the player's progress as one object. serialize writes the whole object to a private
 * preference file as Gson JSON, and deserialize reads it back, so a change lasts only once
 * serialize runs after it. The joker lists are handed out live, so callers change them in place.
 * The highest pool id is a static kept outside the JSON and is set by initLastPoolId from the
 * photo catalogue.
 */
package de.raltatia.whatsinthefoto.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.seltarex.controller.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's progress, stored as JSON. A new state is a new game: level 1, pool 1, 100 coins, no
 * current photo, no keys and no jokers used.
 */
public class GameState {

	private static final String STORAGE = "gamestate";
	private static final String KEY_STATE = "state";
	/**
	 * Gson skips static fields, so this value is never stored and stays 0 until initLastPoolId
	 * runs.
	 */
	private static int lastPoolId;

	private int level = 1;
	private int coins = 100;
	private int poolId = 1;
	private int currentPhotoId = -1;
	private String generatedKeys;
	private ArrayList<Integer> slotJokerIndices = new ArrayList<Integer>();
	private ArrayList<Integer> keyJokerIndices = new ArrayList<Integer>();
	private int usedDeleteJoker;

	public void serialize(Context context) {
		new Storage(context, STORAGE).storeString(KEY_STATE, new Gson().toJson(this));
	}

	/**
	 * The stored state, or a new game when nothing is stored yet.
	 */
	public static GameState deserialize(Context context) {
		String json = new Storage(context, STORAGE).receiveString(KEY_STATE);
		// Gson builds the object through its no-argument constructor, so a field missing from the
		// stored JSON keeps its initial value: JSON with no "coins" still gives 100.
		return json == null ? new GameState() : new Gson().fromJson(json, GameState.class);
	}

	/**
	 * Keeps the highest pool id of the catalogue.
	 */
	public static void initLastPoolId(List<Photo> photos) {
		// Starts at 0, so an empty catalogue yields 0. Pools 1, 1 and 3 yield 3.
		lastPoolId = 0;
		for (Photo photo : photos)
			lastPoolId = Math.max(lastPoolId, photo.getPoolId());
	}

	public static int getLastPoolId() {
		return lastPoolId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getPoolId() {
		return poolId;
	}

	public void setPoolId(int poolId) {
		this.poolId = poolId;
	}

	public int getCurrentPhotoId() {
		return currentPhotoId;
	}

	public void setCurrentPhotoId(int currentPhotoId) {
		this.currentPhotoId = currentPhotoId;
	}

	public String getGeneratedKeys() {
		return generatedKeys;
	}

	public void setGeneratedKeys(String generatedKeys) {
		this.generatedKeys = generatedKeys;
	}

	public ArrayList<Integer> getSlotJokerIndices() {
		return slotJokerIndices;
	}

	public ArrayList<Integer> getKeyJokerIndices() {
		return keyJokerIndices;
	}

	public int getUsedDeleteJoker() {
		return usedDeleteJoker;
	}

	public void setUsedDeleteJoker(int usedDeleteJoker) {
		this.usedDeleteJoker = usedDeleteJoker;
	}
}
