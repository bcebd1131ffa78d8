/*
 * Offers a delete joker and a show joker for the current quiz question, plus a cancel button. A
 * tap on a joker logs an analytics event with its type, then checks the coin balance held by
 * GameStateManager. With too few coins the Shop activity opens. Otherwise the dialog closes, the
 * price is deducted and the hosting activity carries out the joker. The host must be a Quiz,
 * because the result is delivered by casting getActivity().
 */
package de.raltatia.whatsinthefoto.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.seltarex.graphic.diming.BackgroundDimingTouchAdapter;

import de.raltatia.whatsinthefoto.activity.Quiz;
import de.raltatia.whatsinthefoto.activity.Shop;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.SoundManager;
import de.raltatia.whatsinthefoto.util.Jumper;

import java.util.HashMap;

public class JokerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Prices in coins. They are also written into each button's tvCoins label, so changing them
     * changes both what is shown and what is charged.
     */
    public static final int COST_DELETE = 90;
    public static final int COST_SHOW = 60;

    private GameStateManager gManager;

    public JokerDialog() {
        super();
        setStyle(STYLE_NO_FRAME, R.style.AppDialog);
    }

    public static JokerDialog newInstance() {
        return new JokerDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once here and reused by onClick for both the balance check and the deduction.
        gManager = GameStateManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout flWrapper = (FrameLayout) inflater.inflate(R.layout.dialog_joker, null);

        LinearLayout llDelete = (LinearLayout) flWrapper.findViewById(R.id.llButtonDelete);
        llDelete.setOnClickListener(this);
        llDelete.setOnTouchListener(new BackgroundDimingTouchAdapter());
        ((TextView) llDelete.findViewById(R.id.tvCoins)).setText(String.valueOf(COST_DELETE));
        // Each child view forwards its click to the row, so a tap on the label or icon runs the
        // same delete branch of onClick as a tap on the row itself.
        for (int i = 0; i < llDelete.getChildCount(); i++)
            llDelete.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llDelete.performClick();
                }
            });
        // The delete row is hidden once getUsedDeleteJoker() reports 2 or more, so a count of 0 or
        // 1 still shows it.
        if (GameStateManager.getInstance(getActivity()).getUsedDeleteJoker() > 1) {
            llDelete.setVisibility(View.GONE);
        }
        LinearLayout llShow = (LinearLayout) flWrapper.findViewById(R.id.llButtonShow);
        llShow.setOnClickListener(this);
        llShow.setOnTouchListener(new BackgroundDimingTouchAdapter());
        ((TextView) llShow.findViewById(R.id.tvCoins)).setText(String.valueOf(COST_SHOW));
        for (int i = 0; i < llDelete.getChildCount(); i++)
            llShow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View v) {
                    llShow.performClick();
                }
            });
        
        View vCancel = flWrapper.findViewById(R.id.fbtnCancel);
        vCancel.setOnClickListener(this);
        vCancel.setOnTouchListener(new BackgroundDimingTouchAdapter());
        
        return flWrapper;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance(getActivity()).click();
        HashMap<String, String> params = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.llButtonDelete:
                params.put("type", "remove");
                FlurryAgent.logEvent("tryusejoker", params);
                // A balance below the price, for example 50 coins against 90, sends the player to
                // the shop and leaves both the dialog and the coins untouched; exactly 90 coins is
                // enough.
                if (gManager.getNumberOfCoins() < COST_DELETE) {
                    goToShop();
                } else {
                    dismiss();
                    gManager.removeCoins(COST_DELETE);
                    ((Quiz) getActivity()).doJokerDelete(); 
                }
                break;
            case R.id.llButtonShow:
                params.put("type", "reveal");
                FlurryAgent.logEvent("tryusejoker", params);
                if (gManager.getNumberOfCoins() < COST_SHOW) {
                    goToShop();
                } else {
                    dismiss();
                    gManager.removeCoins(COST_SHOW);
                    ((Quiz) getActivity()).doJokerShow();
                }
                break;
            case R.id.fbtnCancel:
                dismiss();
                break;
        }
    }

    /**
     * Starts the Shop activity through Jumper and does not dismiss the dialog.
     */
    private void goToShop() {
        new Jumper()
                .from(getActivity())
                .to(Shop.class)
                .jump();
    }
}
