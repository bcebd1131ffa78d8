/*
 * Shows the in-game shop as a list of five coin packs, each row showing the amount and a price
 * string "coinsPrice<i>"; tapping a row starts the store purchase for the sku at the same index.
 * The constructor binds a BillingController to the activity lifecycle. When the controller reports
 * an item consumed, its sku is looked up and the matching coin amount is added through
 * GameStateManager. coins and skus are parallel arrays, so entry i of one belongs to entry i of
 * the other.
 */
package de.raltatia.whatsinthefoto.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.seltarex.graphic.diming.BackgroundDimingTouchAdapter;
import com.seltarex.lifecycle.components.BillingComponent;
import com.seltarex.logging.GLog;
import com.seltarex.system.Identifier;

import de.raltatia.whatsinthefoto.billing.BillingController;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.manager.GameStateManager;
import de.raltatia.whatsinthefoto.manager.SoundManager;

import java.util.Arrays;

/**
 * In game shop. List top ups.
 * 
 * 
 */
public class Shop extends AbstractActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel to skus: list row i sells coins[i] under skus[i].
     */
    private int[] coins = new int[] {350, 750, 2000, 4500, 10000};
    private String[] skus = new String[] {"coins1", "coins2", "coins3",
	    "coins4", "coins5"};

    private BillingController billingController;

    public Shop() {
	billingController = new BillingController();
	billingController.setBillingListener(new BillingComponent.BillingListener() {

	    @Override
	    public void onItemConsumed(String sku) {
		GLog.v(tag, "\t\tonItemConsumed sku: " + sku);

		// The sku's position in skus selects the coin amount to credit.
		int index = Arrays.asList(skus).indexOf(sku);
		GameStateManager.getInstance(Shop.this).addCoins(coins[index]);
	    }

	    @Override
	    public void onBillingNotSupported() {
		GLog.v(tag, "\t\tonBillingNotSupported");
	    }

	    @Override
	    public void onUserCanceled() {
		GLog.v(tag, "\t\tonUserCanceled");

	    }

	    @Override
	    public void onErrorOccured(int iabHelperErrorCode) {
		GLog.v(tag, "\t\tonErrorOccured");

	    }
	});
	// Bound in the constructor, so it is attached before onCreate runs.
	bindComponentToLifecycle(billingController);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
	super.onCreate(savedInstance);
	setContentView(R.layout.activity_shop);

	// SETUP LIST VIEW
	ListView list = (ListView) findViewById(R.id.lvShop);
	list.setSelector(R.drawable.sel_listentry);

	MergeAdapter adapter = new MergeAdapter();
	ViewGroup vg;
	LayoutInflater inflater = LayoutInflater.from(this);
	for (int i = 0; i < coins.length; i++) {
	    vg = (ViewGroup) inflater.inflate(R.layout.entry_shop, null);
	    ((TextView) vg.findViewById(R.id.tvCoins))
		    .setText(String.valueOf(coins[i]));
	    ((TextView) vg.findViewById(R.id.tvPrice)).setText(Identifier
		    .forString(this, "coinsPrice" + i));
	    // Rows are added enabled so they can be clicked. Only these rows are added, so a list
	    // position equals the array index.
	    adapter.addView(vg, true);
	}
	list.setAdapter(adapter);
	list.setOnItemClickListener(this);

	// CANCEL
	View vCancel = findViewById(R.id.fbtnCancel);
	vCancel.setOnTouchListener(new BackgroundDimingTouchAdapter());
	vCancel.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		SoundManager.getInstance(Shop.this).click();

		onBackPressed();
	    }
	});

    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
	SoundManager.getInstance(this).click();

	// pos is the row index, which picks the matching sku.
	billingController.launchItemAtStore(this, skus[pos]);
    }
}
