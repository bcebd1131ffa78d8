/*
 * Keeps the single shared game state (coins, level, pool id, current photo, generated keys and
 * used jokers) in a GameState that is serialized after most changes. One instance, built from the
 * first context passed to getInstance, owns a PhotoManager that imports the photo catalogue in its
 * constructor. getPhoto resumes or chooses the current photo, generateKeys builds its letter
 * keyboard, and markPhotoAsSolved advances the level, pays coins and resets per-photo state. A
 * registered listener is told of every coin change.
 */
package de.raltatia.whatsinthefoto.manager;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.seltarex.logging.GLog;
import com.google.gson.Gson;

import de.raltatia.whatsinthefoto.WhatsInTheFoto;
import de.raltatia.whatsinthefoto.entity.GameState;
import de.raltatia.whatsinthefoto.entity.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class GameStateManager {

	protected final String tag = getClass().getSimpleName();
	
	public interface GameStateListener {
		void onNumberOfCoinsChanged(int numberOfCoins);
	}

	/**
	 * Created lazily without synchronization; any context given to getInstance after the first is
	 * ignored.
	 */
	private static GameStateManager INSTANCE;
	private Context context;
	private PhotoManager pManager;
	private GameState state;
	private GameStateListener listener;

	private GameStateManager(Context c) {
		this.context = c;
		this.pManager = new PhotoManager(c);
		this.pManager.importPhotos();
		this.state = GameState.deserialize(c);
	}

	public static GameStateManager getInstance(Context c) {
		if (INSTANCE == null) {
			INSTANCE = new GameStateManager(c);
		}
		return INSTANCE;
	}
	
	private void switchPool(){
		this.state.setPoolId(this.state.getPoolId() +1);
		this.state.serialize(this.context);
		GLog.v(tag, "SWITCH new: "+state.getPoolId());
	}

	public int getNumberOfCoins() {
		return this.state.getCoins();
	}

	public void addCoins(int number) {
		this.state.setCoins(this.state.getCoins() + number);
		if(this.listener != null)
			this.listener.onNumberOfCoinsChanged(this.state.getCoins());

		this.state.serialize(this.context);
	}

	public void removeCoins(int number) {
		// The total is not checked against zero here, so callers decide whether enough coins
		// remain.
		this.state.setCoins(this.state.getCoins() - number);
		if(this.listener != null)
			this.listener.onNumberOfCoinsChanged(this.state.getCoins());
		
		this.state.serialize(this.context);
	}

	public int getLevel() {
		return this.state.getLevel();
	}

	public ArrayList<Integer> getSlotJokerIndices() {
		return this.state.getSlotJokerIndices();
	}

	public void addSlotJokerIndex(Integer index) {
		this.state.getSlotJokerIndices().add(index);

		this.state.serialize(this.context);
	}

	public ArrayList<Integer> getKeyJokerIndices() {
		return this.state.getKeyJokerIndices();
	}

	public void addKeyJokerIndex(Integer index) {
		this.state.getKeyJokerIndices().add(index);

		this.state.serialize(this.context);
	}

	public int getUsedDeleteJoker(){
		return this.state.getUsedDeleteJoker();
	}

	public void usedDeleteJoker(){
		this.state.setUsedDeleteJoker(this.state.getUsedDeleteJoker() +1);

		this.state.serialize(this.context);
	}

	public boolean hasUnsolvedPhotos(){
		return this.pManager.getRandomPhotoFromFirstPoolWithUnsolvedPhotos() != null;
	}

	/**
	 * Resumes the stored photo while its id is not -1 and still in the catalogue; otherwise drops
	 * the keys and jokers of that id and picks a random unsolved photo from the lowest pool that
	 * has one. If nothing is found, the pool id is raised and the lookup
	 * repeats. Once the pool id equals the last pool id, it throws instead.
	 */
	public Photo getPhoto() throws NoUnresolvedPhotoAvailableException {
		Photo p = null;
		GLog.v(tag, "currentPhotoId: "+this.state.getCurrentPhotoId());
		if(this.state.getCurrentPhotoId() != -1)
			p = this.pManager.getPhoto(this.state.getCurrentPhotoId());
		// Starting a new photo clears the previous photo's keys and jokers so they don't carry
		// over.
		if(p == null){
			GLog.v(tag, "getRandomPhotoFromFirstPoolWithUnsolvedPhotos");
			this.state.setGeneratedKeys(null);
			this.state.getSlotJokerIndices().clear();
			this.state.getKeyJokerIndices().clear();
			this.state.setUsedDeleteJoker(0);
			p = this.pManager.getRandomPhotoFromFirstPoolWithUnsolvedPhotos();
		}
		
		// The lookup above scans pools from 1 without using the stored pool id, so each retry
		// after switchPool gives the same answer; the pool id is raised one step per retry until
		// it equals the last pool id, and then the exception is thrown.
		if(p == null){
			if(state.getPoolId() == GameState.getLastPoolId())
				throw new NoUnresolvedPhotoAvailableException();
			else{
				this.switchPool();
				GLog.v(tag, "afterSwitchPool poolId: "+this.state.getPoolId());
				p = this.getPhoto();
			}
		}
		
		// Saving the chosen id lets the next call resume the same photo until it is marked solved.
		this.state.setCurrentPhotoId(p.getId());
		this.state.serialize(this.context);
		
		return p;
	}

	public String generateKeys(Photo p) {
		String keys;
		// Keys are built once per photo and cached in the state, so repeated calls return the same
		// order; this method does not call serialize itself.
		if (this.state.getGeneratedKeys() == null) {
			String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			keys = p.getSolution();
			Random r = new Random();
			// Example: a 5-letter solution gets 7 random capitals to reach 12; a solution of 12 or
			// more letters gets none and keeps its full length.
			while (keys.length() < 12) {
				int rand = r.nextInt(alphabet.length());
				keys += String.valueOf(alphabet.charAt(rand));
			}
			
			ArrayList<String> letters = new ArrayList<String>(keys.length());
			for(int i = 0 ; i < keys.length(); i++)
				letters.add(String.valueOf(keys.charAt(i)));
			
			// After the shuffle, the solution letters sit at random positions among the fillers.
			Collections.shuffle(letters);
			keys = "";
			for(String letter : letters)
				keys+= letter;
			
			this.state.setGeneratedKeys(keys);
		} else
			keys = this.state.getGeneratedKeys();
		
		return keys;
	}
	
	public void setGameStateListener (GameStateListener l){
		this.listener = l;
	}
	
	public void markAllPhotosAsSolved(){
		// Debug builds only: keeps taking and solving photos until getPhoto throws, which ends the
		// loop.
		if (WhatsInTheFoto.DEBUG) {
			while (true) {
				Photo p;
				try {
					p = this.getPhoto();
					this.markPhotoAsSolved(p.getId());
					GLog.v(tag, "markSolved: " + new Gson().toJson(p));
				} catch (NoUnresolvedPhotoAvailableException e) {
					GLog.v(tag, "", e);
					break;
				}
			}
		}
	}

	public void markPhotoAsSolved(int photoId) {
		HashMap<String,String> params = new HashMap<String,String>();
		
		int level = this.state.getLevel();
		params.put("Level", String.valueOf(level));
		FlurryAgent.logEvent("Levelcount", params);
		// Uses the level from before the raise: finishing level 10 sends both events and moves the
		// player to level 11.
		if(level % 10 == 0)
			FlurryAgent.logEvent("LevelDecadecount", params);
		
		int coins = this.state.getCoins();
		int poolId = this.state.getPoolId();
		
		// Replacing the state resets every field to GameState's defaults except the three copied
		// below; each solve pays 3 coins.
		this.state = new GameState();
		
		this.state.setLevel(level +1);
		this.state.setCoins(coins + 3);
		this.state.setPoolId(poolId);
		this.state.serialize(this.context);
		
		this.pManager.markPhotoAsSolved(photoId);
		
		this.state.serialize(this.context);
	}

}
