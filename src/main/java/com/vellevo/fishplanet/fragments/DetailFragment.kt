/*
 * Shows the name and Latin name of the fish record loaded by the hosting activity.
 */
package com.vellevo.fishplanet.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.MpFish.FishingReference.R
import com.vellevo.fishplanet.ItemActivity

/** Shows the name and Latin name of the record that its ItemActivity loaded. */
class DetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws unless the host is an ItemActivity, and its record must be loaded before
        // this view is created.
        val record = (requireActivity() as ItemActivity).record
        view.findViewById<TextView>(R.id.name).text = record.name
        // A missing nameForLatin column gives null, which leaves the field empty.
        view.findViewById<TextView>(R.id.latin).text = record.attributes["nameForLatin"]?.toString()
    }

    companion object {
        fun argumentKey() = "record"
    }
}
