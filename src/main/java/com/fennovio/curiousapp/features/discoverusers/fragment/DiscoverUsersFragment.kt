/*
 * Shows a list of users from DiscoverUsersViewModel. onCreateView inflates the binding, wires the
 * list and Twitter button in updateUi, then subscribes in setupViewModel. Both steps read binding,
 * so it must be inflated first. A non-null response shows the content and fills the injected
 * UsersAdapter. A null one shows the error state and a snackbar. refresh clears the list and shows
 * loading before asking the model to reload.
 */
package com.fennovio.curiousapp.features.discoverusers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentDiscoverUsersBinding
import com.fennovio.curiousapp.features.discoverusers.viewmodel.DiscoverUsersViewModel
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.UsersAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiscoverUsersFragment : BaseFragment() {

    private lateinit var binding: FragmentDiscoverUsersBinding

    private val model: DiscoverUsersViewModel by viewModel()

    private val usersAdapter by inject<UsersAdapter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDiscoverUsersBinding.inflate(LayoutInflater.from(requireContext()))
        updateUi()
        setupViewModel()
        return binding.root
    }

    override fun setupViewModel() {
        // A null response counts as the error case, which shows the error state on the indicator
        // and raises an error snackbar.
        model.get().observe(viewLifecycleOwner,  { response ->
            if (response != null) {
                VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.contentFrame)
                usersAdapter.setItems(response.users)
            } else {
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                snackBarService.showErrorSnackBar()
            }
        })
        // Only true is handled here. When loading ends, the response observer above switches the
        // view to content or error.
        model.isLoading().observe(viewLifecycleOwner,   { if (it) VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.contentFrame) })
    }

    override fun updateUi() {
        binding.discoverUsersSv.isSmoothScrollingEnabled = true
        // Nested scrolling is turned off so the enclosing scroll view scrolls the list along with
        // the rest of the screen.
        binding.discoverUsersRv.isNestedScrollingEnabled = false
        binding.discoverUsersRv.setHasFixedSize(true)
        val llm = LinearLayoutManager(context)
        binding.discoverUsersRv.layoutManager = llm
        (activity as MainActivity).let { activity ->
            usersAdapter.setOnClickHandler(activity)
            binding.discoverUsersRv.adapter = usersAdapter
            binding.discoverFromTwitterBt.setOnClickListener { activity.onClickDiscoverUsersFromTwitter() }
        }
    }

    override fun refresh() {
        // Clearing the adapter first keeps the previous users from showing while the reload runs.
        usersAdapter.setItems(null)
        VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.contentFrame)
        model.refresh()
    }
}
