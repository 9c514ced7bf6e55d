/*
 * A screen whose buttons raise a crash, log a test analytics event and restart the app, and which
 * shows a fixed grouped list in a RecyclerView that has an empty-view fallback. The list data is a
 * three-entry ordered map handed to an inner adapter, which turns map entries into sections by
 * position. A returned activity result that matches the stored request code hands its "config"
 * string extra to the connection settings importer.
 */
package com.pelrafen.an3.screens.testActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.format.AnalyticsTracker
import app.format.setOnClickAction
import app.ui.list.GroupedRecyclerViewAdapter
import com.pelrafen.an3.App
import com.pelrafen.an3.R
import com.pelrafen.an3.utils.ConnectionSettingsImporter
import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.views.RecyclerViewVsEmptyView
import com.google.android.material.button.MaterialButton
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class TestActivity : AppCompatActivity(), KodeinAware {

    override val kodein by closestKodein()
    private val analytics: AnalyticsTracker by instance()
    private val configImporter: ConnectionSettingsImporter by instance()
    private val prefs: Prefs by instance()
    /**
     * onActivityResult imports only when the returned request code equals this value.
     */
    private val requestCode: Int = 7

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        setSupportActionBar(findViewById(R.id.toolbar_main))
        findViewById<MaterialButton>(R.id.btnForceCrash).setOnClickAction {
            throw RuntimeException("Test Crash")
        }

        findViewById<MaterialButton>(R.id.btnAnalyticsEvent).setOnClickAction {
            analytics.logTestEvent()
        }

        // linkedMapOf keeps insertion order, and the adapter indexes keys and values by position,
        // so headers appear as "header 1", "header 2", "header 3" in that order.
        val data = linkedMapOf(
            "header 1" to listOf("a", "b", "c"),
            "header 2" to listOf("a", "b", "c"),
            "header 3" to listOf("a", "b", "c")
        )

        val adapter = GroupedListAdapter()
        adapter.items = data

        findViewById<RecyclerViewVsEmptyView>(R.id.list).apply {
            setEmptyView(this@TestActivity.findViewById(R.id.emptyView))
            setAdapter(adapter)
        }

        findViewById<MaterialButton>(R.id.btnRestart).setOnClickAction {
            // getInstance can return null, in which case the tap does nothing.
            App.getInstance()?.restartApp()
        }
    }

    /**
     * Section i shows the i-th key as its header and the i-th value list as its rows; with the
     * data above that gives 3 sections of 3 rows each.
     */
    private inner class GroupedListAdapter : GroupedRecyclerViewAdapter() {
        var items: Map<String, List<String>> = LinkedHashMap()

        override fun getSectionCount(): Int {
            // Equals the number of map entries, so an empty map yields zero sections.
            return items.values.size
        }

        override fun getItemCountInSection(sectionIndex: Int): Int {
            // Copies the values to a list on each call to index them; for sectionIndex 1 this
            // returns the size of the "header 2" list, 3, and an index past the last entry throws.
            return items.values.toList()[sectionIndex].size
        }

        override fun onBindHeaderViewHolder(
            groupViewHolder: GroupedRecyclerViewAdapter.HeaderViewHolder,
            sectionIndex: Int
        ) {
            // Headers and rows both inflate simple_list_item_1, whose text1 TextView holds the
            // text.
            val view = groupViewHolder.itemView?.findViewById<TextView>(android.R.id.text1)
            val key = items.keys.toList()[sectionIndex]
            view?.text = key
        }

        override fun onBindItemViewHolder(
            statusViewHolder: GroupedRecyclerViewAdapter.ItemViewHolder,
            sectionIndex: Int,
            elementIndex: Int
        ) {
            // elementIndex picks within the section's list, e.g. section 2, element 0 gives "a".
            statusViewHolder.itemView.findViewById<TextView>(android.R.id.text1).text =
                items.values.toList()[sectionIndex][elementIndex]
        }

        override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): GroupedRecyclerViewAdapter.HeaderViewHolder {
            return GroupedRecyclerViewAdapter.HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
            )
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): GroupedRecyclerViewAdapter.ItemViewHolder {
            return GroupedRecyclerViewAdapter.ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result or one without data skips the import and only reaches super.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                // getStringExtra yields null when the "config" extra is absent, and that null is
                // passed to importConfig as-is.
                val importString = data.getStringExtra("config")
                timber.log.Timber.i("feix config export response:\n$importString")
                configImporter.importConfig(importString)
            }
        }
        // super is called on every path, after the import.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
