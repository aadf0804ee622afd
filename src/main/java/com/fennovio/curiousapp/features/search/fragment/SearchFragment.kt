/*
 * Shows a user search screen: a text box and button feed a cleaned name into SearchViewModel,
 * whose LiveData results fill a RecyclerView through an injected UsersAdapter. The view model's
 * currentUsername carries the last search across view recreation, and the fragment copies it back
 * into the text box on each new view. onCreateView must run updateUi before setupViewModel, so the
 * adapter is attached before any observed results reach it. Loading, empty, content and error
 * states are switched through VisibilityUtils.
 */
package com.fennovio.curiousapp.features.search.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentSearchBinding
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.search.viewmodel.SearchViewModel
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.UsersAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : BaseFragment() {

    /**
     * Obtained from Koin with this fragment as owner, so it survives view recreation while the
     * binding does not.
     */
    private val model: SearchViewModel by viewModel()
    private val usersAdapter: UsersAdapter by inject()

    private lateinit var binding: FragmentSearchBinding
    /**
     * Holds the last name read from the text box; cleared in onDestroyView, so a new view starts
     * from the model's stored name.
     */
    private var username: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(LayoutInflater.from(requireContext()))

        updateUi()
        setupViewModel()

        return binding.root
    }

    override fun setupViewModel() {

        // Restores a non-empty saved name into the text box; otherwise the current username, null
        // on a fresh view, is written back to the model.
        if (model.currentUsername != null) {
            val currentUsername: String? = model.currentUsername

            if (!currentUsername.isNullOrEmpty()) {
                username = currentUsername
                binding.searchEt.setText(username)
            }
        }

        model.currentUsername = username

        // A null response is treated as a failed load, while a non-null one with no results shows
        // the no-content frame.
        model.get().observe(viewLifecycleOwner, { response ->
            // if our viewModel livedata was successful
            if (response != null) {

                // check if our results are empty
                if (response.results.isEmpty()) {
                    VisibilityUtils.showNoContentFrame(
                        binding.loadingIndicatorPb,
                        binding.noContentFrame,
                        binding.searchRv
                    )
                } else {
                    VisibilityUtils.showContent(
                        binding.loadingIndicatorPb,
                        binding.noContentFrame,
                        binding.searchRv
                    )
                }
                usersAdapter.setItems(response.results)
            } else {
                // Error Snack Bar
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                snackBarService.showErrorSnackBar()
            }
        })

        // Only a true value changes the views; leaving the loading state is handled by the get()
        // observer above.
        model.isLoading().observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) {
                VisibilityUtils.showLoading(
                    binding.loadingIndicatorPb,
                    binding.noContentFrame,
                    binding.searchRv
                )
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        username = null
    }

    override fun updateUi() {
        binding.searchRv.setHasFixedSize(true)
        binding.searchRv.isNestedScrollingEnabled = false

        // enable smooth scrolling
        binding.searchSv.isSmoothScrollingEnabled = true

        val layoutManager = LinearLayoutManager(context)
        binding.searchRv.layoutManager = layoutManager

        // The hosting activity must be a MainActivity, since it also serves as the adapter's click
        // handler and is used to find the keyboard service.
        val mainActivity: MainActivity = activity as MainActivity

        // Set the onClickHandler from MainActivity
        usersAdapter.setOnClickHandler(mainActivity)

        binding.searchRv.adapter = usersAdapter

        binding.searchBt.setOnClickListener {
            username = binding.searchEt.text.toString()

            // Only the exact strings "" and " " are skipped; any other text is cleaned by
            // getValidSearch before the model is refreshed.
            if (username != "" && username != " ") {
                username = getValidSearch(username!!)
                model.currentUsername = username
                model.refresh()

                // close the keyboard
                val imm = mainActivity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE
                ) as InputMethodManager

                val currentFocus: View? = mainActivity.currentFocus

                // Hiding the keyboard needs the window token of a focused view, so the keyboard is
                // left as is when nothing has focus.
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(
                        currentFocus.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }

    /**
     * Removes every space character, for example "jo hn doe" becomes "johndoe"; other whitespace
     * such as tabs is kept.
     */
    private fun getValidSearch(username: String): String {

        if (username.contains(" ")) {
            return username.replace(" ", "")
        }

        return username
    }

    override fun refresh() {
        username = binding.searchEt.text.toString()

        // Like the search button, this path stores the cleaned name in currentUsername, so the
        // model refreshes with the name in the search box.
        if (username != "" && username != " ") {
            // Clears the old results first, so they are not shown while the new search loads.
            usersAdapter.setItems(null)
            username = getValidSearch(username!!)
            model.currentUsername = username
            model.refresh()
        }
    }
}
