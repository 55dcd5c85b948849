/*
 * Shows HTML handed over at creation. newInstance stores it in the arguments, onViewCreated loads
 * it once the view exists, and updateText swaps in new HTML later.
 */
package com.vellevo.fishplanet.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.MpFish.FishingReference.R

/** Shows an HTML description in a WebView. */
class DescriptionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_description, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws unless the fragment was made through newInstance, since both the arguments and
        // the html entry must exist.
        updateText(requireArguments().getString(HTML)!!)
    }

    fun updateText(html: String) {
        (view as WebView?)?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    companion object {
        private const val HTML = "html"

        /**
         * Keeping the HTML in the arguments lets a recreated fragment load it again.
         */
        fun newInstance(html: String) = DescriptionFragment().apply { arguments = bundleOf(HTML to html) }
    }
}
