/*
 * Shows a static about page from a layout, with the shared page background, toolbar colours and
 * the app name as title.
 */
package app.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.util2.PageFragment
import com.pelrafen.an3.R

class AboutFragment : PageFragment() {

    override fun getBackgroundColorRes(): Int =
        R.color.page_background
    override fun getToolbarColorRes(): Int =
        R.color.page_toolbar
    override fun getTitle(): String =
        getString(R.string.app_name)

    /**
     * The view is not attached to the container here, because the fragment manager attaches it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_about, container, false)

}
