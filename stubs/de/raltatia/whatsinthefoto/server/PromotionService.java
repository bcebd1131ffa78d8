/*
 * Stand-in for the promotion service, which can't be had here: it answers every request with one
 * app to promote, as JSON with its name and package.
 */
package de.raltatia.whatsinthefoto.server;

public class PromotionService {

    public static String requestApp(String requestingPackage) {
        return "{\"name\": \"Word Ladder\", \"packageName\": \"de.raltatia.wordladder\"}";
    }
}
