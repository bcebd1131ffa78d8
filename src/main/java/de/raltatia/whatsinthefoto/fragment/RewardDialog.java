/*
 * Shows a reward screen for a given solution: the solution's letters as slots, the current level,
 * three coins and a Next button. onCreateView builds every view and hides it. onStart then chains
 * six animation groups in one sequential AnimatorSet so the pieces appear in order, each group
 * also playing SoundManager effects. The last group notifies Appirator once the button has
 * arrived. The views and the sound manager set in onCreateView are shared with the animator
 * factories, so those factories only work after onCreateView has run.
 */
package de.raltatia.whatsinthefoto.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.widget.FontButton;
import com.seltarex.widget.FontTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.raltatia.whatsinthefoto.activity.Quiz;
import de.raltatia.whatsinthefoto.animator.AnimatorAdapter;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.Appirator;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.SoundManager;
import de.raltatia.whatsinthefoto.util.Jumper;

import java.util.ArrayList;

public class RewardDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the solution text that onCreateView reads back.
     */
    private static final String ARG_SOLUTION = "solution";

    protected final String tag = getClass().getSimpleName();

    /**
     * View references bound in onCreateView and then animated by the create*Animator methods.
     */
    private LinearLayout llWrapperSlots;
    private ImageView[] ivCoins;
    private TextView tvLevel;
    private FontTextView ftvH1;
    private FontTextView ftvH2;
    private FontButton fbtnNext;    

    /**
     * The sequence started in onStart, kept so onDestroy can cancel it.
     */
    private AnimatorSet global;
    private SoundManager sound;

    public RewardDialog() {
        super();
        setStyle(STYLE_NO_FRAME, R.style.AppDialog);
        // Not cancelable, so neither back nor a tap outside closes the dialog; the player leaves
        // through Next.
        setCancelable(false);
    }

    /**
     * Passing the solution through arguments rather than a field lets it survive the system
     * recreating the fragment.
     */
    public static RewardDialog newInstance(String solution) {
        Bundle args = new Bundle();
        args.putString(ARG_SOLUTION, solution);
        RewardDialog dialog = new RewardDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sound = SoundManager.getInstance(getActivity());

        LinearLayout llWrapper = (LinearLayout) inflater.inflate(R.layout.dialog_reward, null);
        ftvH1 = (FontTextView) llWrapper.findViewById(R.id.ftvH1);
        ftvH2 = (FontTextView) llWrapper.findViewById(R.id.ftvH2);
        tvLevel = (TextView) llWrapper.findViewById(R.id.tvLevel);
        ivCoins = new ImageView[3];
        ivCoins[0] = (ImageView) llWrapper.findViewById(R.id.ivCoin1);
        ivCoins[1] = (ImageView) llWrapper.findViewById(R.id.ivCoin2);
        ivCoins[2] = (ImageView) llWrapper.findViewById(R.id.ivCoin3);
        fbtnNext = (FontButton) llWrapper.findViewById(R.id.fbtnNext);
        llWrapperSlots = (LinearLayout) llWrapper.findViewById(R.id.llWrapperSlots);

        // Requires the arguments set by newInstance, because a dialog built with the bare
        // constructor has none.
        String solution = getArguments().getString(ARG_SOLUTION);

        // add solution
        final int gap = getResources().getDimensionPixelSize(R.dimen.gapSmall);
        final Drawable slotBackground = getResources().getDrawable(R.drawable.bg_slot);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(slotBackground.getIntrinsicWidth(),
                slotBackground.getIntrinsicHeight());
        params.rightMargin = gap;
        // Adds one invisible letter slot per character, each sized to the slot background's
        // intrinsic size with a right margin of gapSmall. A 5-letter solution adds 5 children,
        // which createSlotsAnimator later pops in one by one.
        for (int i = 0; i < solution.length(); i++) {
            FontTextView ftv = (FontTextView) inflater.inflate(R.layout.view_slotletter, null);
            ftv.setBackgroundDrawable(slotBackground);
            ftv.setVisibility(View.INVISIBLE);
            ftv.setText(String.valueOf(solution.charAt(i)));
            llWrapperSlots.addView(ftv, params);
        }

        GameStateManager gManager = GameStateManager.getInstance(getActivity());
        tvLevel.setText(String.valueOf(gManager.getLevel()));

        fbtnNext.setOnClickListener(this);

        // Everything starts invisible, and each animator in onStart makes its piece visible when
        // its turn comes; this is why most animations include visibility.
        ftvH1.setVisibility(View.INVISIBLE);
        ftvH2.setVisibility(View.INVISIBLE);
        tvLevel.setVisibility(View.INVISIBLE);
        ivCoins[0].setVisibility(View.INVISIBLE);
        ivCoins[1].setVisibility(View.INVISIBLE);
        ivCoins[2].setVisibility(View.INVISIBLE);
        fbtnNext.setVisibility(View.INVISIBLE);

        return llWrapper;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Order matters: headlines, letter slots, level, coins dropping in, coins flying off, then
        // the Next button. animators[5] is the button animator, so that index must change if this
        // array does.
        final Animator[] animators = new Animator[] {
                createHeadlineAnimator(), createSlotsAnimator(), createLevelAnimator(), createCoinsAnimator(),
                createCoinsFlightAnimator(), createButtonAnimator() };
        animators[5].addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Appirator is told about the solved riddle only when the button animation ends,
                // the last step of the whole sequence.
                new Appirator(getActivity()).onRiddleSolved();
            }
        });
        global = new AnimatorSet();
        global.playSequentially(animators);
        global.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops whatever part of the sequence is still running when the fragment is destroyed.
        global.cancel();
    }

    /**
     * Pulses the level text between normal and double size, repeating forever in reverse mode so
     * it grows and shrinks in 800 ms swings. The Y animator is a clone of the X one with only the
     * property name changed.
     */
    private Animator createLevelWarpAnimator() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(tvLevel, "scaleX", 1f, 2f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaleYAnimator = scaleXAnimator.clone();
        scaleYAnimator.setPropertyName("scaleY");
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator);
        set.setDuration(800);
        set.setInterpolator(new AccelerateInterpolator());
        return set;
    }

    private Animator createCoinsFlightAnimator() { 
        // Screen width serves as the flight target, so the coins head toward the right edge and
        // far above the top of the screen.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        final int width = display.getWidth();
        final int coinsWidth = ivCoins[0].getDrawable().getIntrinsicWidth();

        ArrayList<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < ivCoins.length; i++) {
            final int index = i;
            int[] location = new int[2];
            // The coin's screen position is read when this animator is built in onStart, not when
            // the flight begins.
            ivCoins[i].getLocationOnScreen(location); 
            
            // scale out
            AnimatorSet setScale = new AnimatorSet();
            setScale.playTogether(ObjectAnimator.ofFloat(ivCoins[i], "scaleX", 2f), ObjectAnimator.ofFloat(ivCoins[i],
                    "scaleY", 2f));
            setScale.setDuration(300);
            // scale in and translate
            AnimatorSet setTranslation = new AnimatorSet();
            // Target x is width minus the coin's screen x minus its width. With width 720, a coin
            // at screen x 300 that is 60 wide gets x 360. Target y is minus width minus screen y,
            // so a coin at screen y 800 goes to -1520.
            setTranslation.playTogether(ObjectAnimator.ofFloat(ivCoins[i], "scaleX", 0.5f), ObjectAnimator.ofFloat(
                    ivCoins[i], "scaleY", 0.5f), ObjectAnimator.ofFloat(ivCoins[i], "x", width - location[0]
                    - coinsWidth), ObjectAnimator.ofFloat(ivCoins[i], "y", -width - location[1]));
            setTranslation.setDuration(400);
            // Each coin is made invisible once its flight ends, and the second listener plays
            // rewardIn as the flight starts.
            setTranslation.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ivCoins[index].setVisibility(View.INVISIBLE);
                }
            });
            setTranslation.setInterpolator(new DecelerateInterpolator());
            setTranslation.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    sound.rewardIn();
                }
            });
            // global
            AnimatorSet setGlobal = new AnimatorSet();
            setGlobal.playSequentially(setScale, setTranslation);
            // Coins leave 100 ms apart, at 0, 100 and 200 ms.
            setGlobal.setStartDelay(i * 100);
            animators.add(setGlobal);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // AnimatorSet.setDuration applies to every child animation. Both the 300 ms scale-out and
        // the 400 ms flight therefore run for 400 ms, and only the start delays stay as set.
        set.setDuration(400);
        return set;
    }

    private AnimatorSet createButtonAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Slides the button up from 500 px below into place while the int animator ends on
        // View.VISIBLE.
        set.playTogether(ObjectAnimator.ofFloat(fbtnNext, "translationY", 500, 0), ObjectAnimator.ofInt(
                fbtnNext, "visibility", View.VISIBLE));
        set.setDuration(200);
        set.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sound.rewardIn();
            }
        });
        return set;
    }

    private AnimatorSet createCoinsAnimator() {
        ArrayList<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < ivCoins.length; i++) {
            AnimatorSet set = new AnimatorSet();
            // Each coin drops 100 px into place with a bounce while fading in. The coins start 0,
            // 200 and 400 ms apart, and each plays the coin sound as it starts.
            Animator bounce = ObjectAnimator.ofFloat(ivCoins[i], "translationY", -100, 0);
            bounce.setInterpolator(new BounceInterpolator());
            bounce.setDuration(400);
            set.playTogether(ObjectAnimator.ofFloat(ivCoins[i], "alpha", 0f, 1f), bounce,
                    ObjectAnimator.ofInt(ivCoins[i], "visibility", View.VISIBLE));
            set.setStartDelay(i * 200);
            set.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    sound.rewardCoins();
                }
            });
            animators.add(set);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The outer duration is applied to each coin set and matches the bounce's own 400 ms.
        set.setDuration(400);
        return set;
    }

    private AnimatorSet createLevelAnimator() {
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(ObjectAnimator.ofFloat(tvLevel, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(tvLevel,
                "scaleY", 0f, 1f));
        scale.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The level turns visible through a listener rather than an int animator.
                // OvershootInterpolator(10f) makes the scale shoot well past 1 before settling.
                tvLevel.setVisibility(View.VISIBLE);
            }
        });
        scale.setInterpolator(new OvershootInterpolator(10f));
        scale.setDuration(400);
        scale.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sound.rewardIn();
            }
        });
        return scale;
    }

    private AnimatorSet createSlotsAnimator() {
        ArrayList<Animator> animators = new ArrayList<Animator>();
        // Each slot pops in from zero size and alpha, staggered by 80 ms, so the last slot of a
        // 5-letter solution starts at 320 ms. The outer 600 ms duration and overshoot interpolator
        // are applied to every slot.
        for (int i = 0; i < llWrapperSlots.getChildCount(); i++) {
            AnimatorSet slotSet = new AnimatorSet();
            slotSet.playTogether(ObjectAnimator.ofFloat(llWrapperSlots.getChildAt(i), "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(llWrapperSlots.getChildAt(i), "scaleY", 0f, 1f),
                    ObjectAnimator.ofFloat(llWrapperSlots.getChildAt(i), "alpha", 0f, 1f),
                    ObjectAnimator.ofInt(llWrapperSlots.getChildAt(i), "visibility", View.VISIBLE));
            slotSet.setStartDelay(i * 80);
            slotSet.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    sound.rewardIn();
                }
            });
            animators.add(slotSet);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(600);
        set.setInterpolator(new OvershootInterpolator(3f));
        return set;
    }

    private AnimatorSet createHeadlineAnimator() {
        AnimatorSet h1 = new AnimatorSet();
        // The first headline shrinks from four times its size to normal while fading in.
        h1.playTogether(ObjectAnimator.ofFloat(ftvH1, "scaleX", 4f, 1f), ObjectAnimator.ofFloat(ftvH1, "scaleY",
                4f, 1f), ObjectAnimator.ofFloat(ftvH1, "alpha", 0f, 1f), ObjectAnimator.ofInt(ftvH1,
                "visibility", View.VISIBLE));
        // The second headline reuses the same animations through clone and setTarget and starts
        // 100 ms later.
        AnimatorSet h2 = h1.clone();
        h2.setTarget(ftvH2);
        h2.setStartDelay(100);
        // rewardStart is played by this listener and again by the outer set's listener, so it
        // sounds twice for the headline group.
        h2.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sound.rewardStart();
            }
        });
        AnimatorSet headlines = new AnimatorSet();
        headlines.playTogether(h1, h2);
        headlines.setDuration(400);
        headlines.setInterpolator(new OvershootInterpolator(1f));
        headlines.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sound.rewardStart();
            }
        });
        return headlines;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance(getActivity()).click();
        switch (v.getId()) {
            case R.id.fbtnNext:
                // Next leads to the Quiz activity through Jumper after the click sound.
                new Jumper()
                        .from(getActivity())
                        .to(Quiz.class)
                        .jump();
                break;
        }
    }
}
