/*
 * Shows a list of persons supplied by a presenter, with pull-to-refresh and a toolbar search that
 * filters in memory. The presenter pushes data and state back through the view methods:
 * showPersons, showLoading and showPersonAt. The fragment keeps its own full copy of the list in
 * persons, and the adapter is handed either that copy or a filtered subset of it. The adapter is
 * only created in onViewCreated, so showPersons, the search listeners and the companion helpers
 * all need the view to exist first.
 */
package app.persons

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.persondetails.PersonDetailsFragment
import app.ui.base.BaseFragment
import com.pelrafen.an3.R
import com.pelrafen.an3.model.face.Person
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.RecyclerViewVsEmptyView
import java.util.ArrayList
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class PersonsListFragment : BaseFragment(R.layout.al_persons_list), PersonsView {
    /**
     * Full unfiltered copy of the last list shown. It is the source for every search, and for
     * restoring the list when search opens or closes.
     */
    private val persons = ArrayList<Person>()
    private lateinit var adapter: PersonsAdapter

    /**
     * Resolved from the kodein container below on first access.
     */
    private val presenter: PersonsPresenter by instance()

    override val kodein: Kodein by closestKodein()

    override fun initViews() {
        attachPresenter(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list view is looked up by id on each use, not cached. The adapter is built around
        // the presenter before it is attached.
        requireView().findViewById<RecyclerViewVsEmptyView>(R.id.list).setHasFixedSize(true)
        adapter = PersonsAdapter(presenter)
        requireView().findViewById<RecyclerViewVsEmptyView>(R.id.list).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerViewVsEmptyView>(R.id.list).adapter = adapter
        requireView().findViewById<RecyclerViewVsEmptyView>(R.id.list)
            .setEmptyView(requireView().findViewById<View>(R.id.empty_view))

        // A swipe only asks the presenter to reload. The spinner is switched through showLoading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .setOnRefreshListener { presenter.loadPersons() }

        requireView().findViewById<MyToolbar>(R.id.toolbar).inflateMenu(R.menu.toolbar_main)
        requireView().findViewById<MyToolbar>(R.id.toolbar).inflateMenu(R.menu.toolbar_actions)

        // Both menus are inflated into the same toolbar. Items from either one are then adjusted
        // here by id.
        requireView().findViewById<MyToolbar>(R.id.toolbar).run {
            menu.findItem(R.id.create_integration).run {
                // The integration item is hidden, and its click listener returns true, which
                // consumes the click without doing anything.
                isVisible = false
                setOnMenuItemClickListener {
                    true
                }
            }

            menu.findItem(R.id.action_delete).isVisible = false

            val searchItem = menu.findItem(R.id.search)
            searchItem.icon.setTint(Color.WHITE)

            val searchView = searchItem.actionView as SearchView

            // Opening the search view resets the adapter to the full list, so no filter from an
            // earlier search stays on screen.
            searchView.setOnSearchClickListener {
                adapter.replaceItems(persons)
            }
            // The hint is the search string, then ": ", then the toolbar's title.
            searchView.queryHint = getString(R.string.search) + ": " + title
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting does nothing extra, because the list is already filtered on every
                // keystroke.
                override fun onQueryTextSubmit(query: String?) = true

                // Matches a person if the query, lower-cased in the default locale, is a substring
                // of the name, surname, patronymic, comment or department. A null or empty query
                // matches everyone. For example, "ann" matches the surname "Hannon".
                override fun onQueryTextChange(query: String?): Boolean {
                    val filtered = persons
                        .filter {
                            it.name.lowercase(Locale.getDefault()).contains((query ?: "").lowercase(Locale.getDefault())) ||
                                    it.surname.lowercase(Locale.getDefault()).contains((query ?: "").lowercase(Locale.getDefault())) ||
                                    it.patronymic.lowercase(Locale.getDefault()).contains((query ?: "").lowercase(Locale.getDefault())) ||
                                    it.comment.lowercase(Locale.getDefault()).contains((query ?: "").lowercase(Locale.getDefault())) ||
                                    it.department.lowercase(Locale.getDefault()).contains((query ?: "").lowercase(Locale.getDefault()))
                        }
                    adapter.replaceItems(filtered)

                    return true
                }
            })

            searchView.setOnCloseListener {
                adapter.replaceItems(persons)
                true
            }
        }
    }

    /**
     * Copies the incoming list into persons, replacing the old contents. The adapter then gets the
     * full list, so any active search query is not reapplied.
     */
    override fun showPersons(persons: List<Person>) {
        this.persons.clear()
        this.persons.addAll(persons)
        adapter.replaceItems(this.persons)
    }

    /**
     * Opens the details dialog for the person. The tapped point goes in as the "center" argument,
     * which may be null.
     */
    override fun showPersonAt(point: Point?, person: Person) {
        PersonDetailsFragment(person).apply {
            arguments = Bundle().apply {
                putParcelable("center", point)
            }
        }.show(parentFragmentManager, null)
    }

    override fun showLoading(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = show
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /** The swipe's reload, as RefreshSearchListener hands it on. */
        @JvmStatic
        fun requestRefresh(owner: PersonsListFragment) = owner.presenter.loadPersons()

        /** The full list back in the adapter, as a closed search leaves it. */
        @JvmStatic
        fun applyPersonsToAdapter(owner: PersonsListFragment) = owner.adapter.replaceItems(owner.persons)
    }
}
