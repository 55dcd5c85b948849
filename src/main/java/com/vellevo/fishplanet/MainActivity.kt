package com.vellevo.fishplanet

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.RecyclerView
import com.MpFish.FishingReference.R
import com.vellevo.common.base.FishListActivity
import com.vellevo.common.base.FishNavigation
import com.vellevo.common.base.data.FishSpecies
import timber.log.Timber

class MainActivity : FishListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val recyclerView = findViewById<RecyclerView>(R.id.list)
        if (null == recyclerView) {
            Timber.e("no recycler view was found")
        }

        // check for whether this Activity was launched from an intent
        if (Intent.ACTION_VIEW == intent.action) {
            // the Activity was launched from an intent
            if (getIntent().dataString != null) {
                // we store the id from the intent data param in an extra param so we can use the
                // same code later
                val data = getIntent().dataString
                // Same last-segment parsing as ItemActivity; ".../7" stores 7 under "category", and a
                // non-numeric or empty segment stores nothing.
                // This runs after super.onCreate, so the extra is only there for code that reads
                // it later.
                data!!.substring(
                    data.lastIndexOf("/") + 1
                ).toIntOrNull()?.let { getIntent().putExtra("category", it) }
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.options_fishes, menu)

        // the done action is not offered on this screen
        menu.findItem(R.id.app_menu_done).isVisible = false

        return true
    }

    /**
     * setClass replaces whatever component intentFor set, so ItemActivity is always the target;
     * the request code is 0.
     */
    override fun onFishSelected(selectedFishSpecies: FishSpecies) {

        // build an Intent that leads us to a ItemActivity displaying
        // the details of the fish selected by the user
        startActivityForResult(
            FishNavigation.intentFor(selectedFishSpecies.id).setClass(
                this@MainActivity, ItemActivity::class.java
            ),
            0
        )
    }

    override fun isRoot(): Boolean {
        return true
    }
}
