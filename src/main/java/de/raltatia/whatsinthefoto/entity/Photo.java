package de.raltatia.whatsinthefoto.entity;

/**
 * One riddle of the catalogue in assets/photodata.txt: four pictures that show one word. Read by
 * Gson, so the fields carry the JSON names.
 */
public class Photo {

	private int id;
	private int poolId;
	/**
	 * Upper case, at most 12 letters, as the keyboard has 12 keys.
	 */
	private String solution;
	/**
	 * One line per picture, in the order of _<id>_1.jpg to _<id>_4.jpg.
	 */
	private String[] copyrights;

	public int getId() {
		return id;
	}

	public int getPoolId() {
		return poolId;
	}

	public String getSolution() {
		return solution;
	}

	public String[] getCopyrights() {
		return copyrights;
	}
}
