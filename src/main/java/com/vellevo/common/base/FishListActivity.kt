/*
 * Lists the species from the fish database and hands a tapped one to onFishSelected, which does
 * nothing here, so subclasses decide what a tap does. The list is filled once in onCreate from the
 * name-sorted species query, and each start can scroll it to a position taken from the intent.
 */
package com.vellevo.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.MpFish.FishingReference.R
import com.solvivex.toolkitx.core.activity.BaseActivity
import com.vellevo.common.base.data.FishSpecies

/** The list of species; a tap hands the species to [onFishSelected]. */
open class FishListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_list

    override fun getScreenName(): String = "fish list"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per creation; later database changes are not shown until the activity is
        // recreated.
        findViewById<RecyclerView>(R.id.list).adapter = SpeciesAdapter(BaseFishApplication.Database.dao().species())
    }

    /** Brings the list to the position stored under "category", which subclasses may set in onCreate. */
    override fun onStart() {
        super.onStart()
        // -1 stands for no extra and any negative value leaves the scroll as it is; 2, for
        // example, brings the third species by name into view.
        val category = intent.getIntExtra("category", -1)
        if (category >= 0) findViewById<RecyclerView>(R.id.list).scrollToPosition(category)
    }

    open fun onFishSelected(selectedFishSpecies: FishSpecies) {}

    private inner class SpeciesAdapter(val species: List<FishSpecies>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = species.size

        /**
         * simple_list_item_1's root is a TextView, which the cast in onBindViewHolder needs.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = species[position].name
            // The list never changes, so the position captured at bind time still names the same
            // species when tapped.
            holder.itemView.setOnClickListener { onFishSelected(species[position]) }
        }
    }
}
