/*
 * Registers the ShareActions routes for the fish actions and builds fishref deep-link intents.
 * Routes read the fish id or name from the extras a caller passes, as extrasFor builds them. setUp
 * must run before ShareActions.launch is used with these action ids.
 */
package com.vellevo.common.base

import android.content.Intent
import android.net.Uri
import com.MpFish.FishingReference.R
import com.solvivex.toolkitx.core.helper.ShareActions

object FishNavigation {

    private const val ID = "id"

    /** Registers the routes of the fish actions. */
    fun setUp() {
        ShareActions.register(R.id.actions_fish_category) { activity, extras ->
            intentFor("category", extras.getIntExtra(ID, 0)).setPackage(activity.packageName)
        }
        ShareActions.register(R.id.actions_fish_photos) { _, extras ->
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?tbm=isch&q=" + Uri.encode(extras.getStringExtra("name"))))
        }
        ShareActions.register(R.id.actions_fish_forecast_calendar) { _, extras ->
            intentFor("forecast/calendar", extras.getIntExtra(ID, 0))
        }
        ShareActions.register(R.id.actions_fish_forecast_intraday) { _, extras ->
            intentFor("forecast/intraday", extras.getIntExtra(ID, 0))
        }
    }

    private fun intentFor(path: String, id: Int) = Intent(Intent.ACTION_VIEW, Uri.parse("fishref://$path/$id"))

    fun intentFor(id: Int): Intent = intentFor("fish", id)

    fun extrasFor(id: Int): Intent = Intent().putExtra(ID, id)
}
