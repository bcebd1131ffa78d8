package de.raltatia.whatsinthefoto.animator;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * An animator listener that does nothing: subclasses override only the callbacks they need.
 */
public class AnimatorAdapter extends AnimatorListenerAdapter {
}
