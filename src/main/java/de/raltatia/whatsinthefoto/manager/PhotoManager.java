/*
 * Holds the photo catalogue and the list of solved photo ids. importPhotos parses the catalogue
 * from the JSON asset photodata.txt and also sets GameState's last pool id. It must run before any
 * lookup, because the list stays null until then. Solved ids are loaded from solved.txt in the
 * app's files directory when the object is built, and the whole list is rewritten there as JSON
 * after each solve. Lookups pick a random unsolved photo from the lowest pool that still has one.
 */
package de.raltatia.whatsinthefoto.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.seltarex.logging.GLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.raltatia.whatsinthefoto.entity.GameState;
import de.raltatia.whatsinthefoto.entity.Photo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoManager {

	protected final String tag = getClass().getSimpleName();
	
	private static final String FILENAME_SOLVED = "solved.txt";
	private Gson gson;
	/**
	 * The constructor sets this from the application context, but setContext stores whatever
	 * context it is given.
	 */
	private Context appContext;
	private ArrayList<Photo> photos;
	private ArrayList<Integer> solvedPhotoIds;

	public PhotoManager(Context c) {
		this.gson = new Gson();
		this.appContext = c.getApplicationContext();
		this.loadSolvedPhotoIds();
	}
	
	private void loadSolvedPhotoIds(){
		File solvedFile = new File(this.appContext.getFilesDir().getAbsolutePath() + "/" + PhotoManager.FILENAME_SOLVED);
		GLog.v(tag, "fileExists: "+solvedFile.exists());
		// A missing file is created and immediately filled with an empty JSON list, so later loads
		// parse cleanly.
		if(!solvedFile.exists()){
			this.solvedPhotoIds = new ArrayList<Integer>();
			try {
				solvedFile.createNewFile();
			} catch (IOException e) {
				GLog.e(tag, "", e);
			}
			this.saveSolvedPhotoIds();
		} else{
			try {
				String solvedPhotoIdsTxt = this.read(this.appContext.openFileInput(PhotoManager.FILENAME_SOLVED));
				GLog.v(tag, "isEmtpy: "+"".equalsIgnoreCase(solvedPhotoIdsTxt));
				this.solvedPhotoIds = this.gson.fromJson(solvedPhotoIdsTxt, new TypeToken<List<Integer>>() {}.getType());
				// An empty or unreadable file counts as nothing solved.
				if(this.solvedPhotoIds == null)
					this.solvedPhotoIds = new ArrayList<Integer>();
				GLog.v(tag, "solvedPhotoIds size: "+this.solvedPhotoIds.size());
			} catch (FileNotFoundException e) {
				GLog.e(tag, "", e);
				this.solvedPhotoIds = new ArrayList<Integer>();
			}
		}
	}
	
	private void saveSolvedPhotoIds(){
		try {
			// MODE_PRIVATE overwrites the file, so each save writes the complete list.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(this.appContext.openFileOutput(PhotoManager.FILENAME_SOLVED, Context.MODE_PRIVATE)));
			try {
				bw.write(this.gson.toJson(this.solvedPhotoIds, new TypeToken<List<Integer>>() {}.getType()));
			} finally {
				bw.close();
			}
		} catch (FileNotFoundException e) {
			GLog.e(tag, "", e);
		} catch (IOException e) {
			GLog.e(tag, "", e);
		}
	}

	/**
	 * Lines are joined without separators, which leaves JSON content intact; returns null if
	 * reading fails.
	 */
	private String read(InputStream in) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (IOException e) {
			GLog.e(tag, "", e);
		}
		return null;
	}

	public void importPhotos() {
		try {
			AssetManager assetManager = this.appContext.getAssets();
			String json = this.read(assetManager.open("photodata.txt"));

			this.photos = this.gson.fromJson(json, new TypeToken<List<Photo>>() {
			}.getType());
			GameState.initLastPoolId(photos);
		} catch (IOException e) {
			GLog.e(tag, "", e);
		}
	}
	
	public boolean hasUnsolvedPhoto(){
		// Compares counts only, so the result relies on each solved id appearing once and
		// belonging to the catalogue; markPhotoAsSolved appends ids without a duplicate check.
		return this.photos.size() > this.solvedPhotoIds.size();
	}

	public Photo getRandomPhotoFromFirstPoolWithUnsolvedPhotos() {
		Photo p = null;
		// Example: if pool 1 is fully solved and pool 2 has three unsolved photos, one of those
		// three is returned; the result is null only when every pool up to the last pool id is
		// solved.
		for (int i = 1; i <= GameState.getLastPoolId(); i++) {
			p = this.getUnsolvedRandomPhoto(i);
			if (p != null)
				break;
		}
		return p;
	}

	private Photo getUnsolvedRandomPhoto(int poolId) {
		ArrayList<Photo> sortedPhotos = new ArrayList<Photo>();
		for (Photo p : this.photos)
			if (p.getPoolId() == poolId && !this.solvedPhotoIds.contains(p.getId()))
				sortedPhotos.add(p);

		Photo photo;
		if (sortedPhotos.size() == 0)
			photo = null;
		else {
			Random r = new Random();
			photo = sortedPhotos.get(r.nextInt(sortedPhotos.size()));
		}

		return photo;
	}

	public Photo getPhoto(int photoId) {
		Photo p = null;
		for (Photo candidate : this.photos)
			if (candidate.getId() == photoId) {
				p = candidate;
				break;
			}
		
		return p;
	}

	public void markPhotoAsSolved(int photoId) {
		this.solvedPhotoIds.add(photoId);
		this.saveSolvedPhotoIds();
	}
	
	public void setContext(Context c){
		this.appContext = c;
	}

}
