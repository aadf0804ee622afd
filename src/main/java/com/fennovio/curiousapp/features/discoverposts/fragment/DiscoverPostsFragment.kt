/*
 * Shows a list of discover posts from a view model, switching between loading, content and error
 * states. onCreateView inflates the binding, updateUi sets up the list and click routing to
 * MainActivity, and setupViewModel starts observing. A non-null result fills the adapter and a
 * null one shows the error state with a snackbar. refresh clears the list and asks the model to
 * reload.
 */
package com.fennovio.curiousapp.features.discoverposts.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentDiscoverPostsBinding
import com.fennovio.curiousapp.features.discoverposts.viewmodel.DiscoverPostsViewModel
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.PostsAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiscoverPostsFragment : BaseFragment() {

    private val model: DiscoverPostsViewModel by viewModel()
    private val postsAdapter: PostsAdapter by inject()
    private lateinit var binding: FragmentDiscoverPostsBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Must be assigned before updateUi and setupViewModel, since both read binding.
        binding = FragmentDiscoverPostsBinding.inflate(LayoutInflater.from(requireContext()))

        updateUi()
        setupViewModel()
        return binding.root
    }

    override fun setupViewModel() {
        // The language comes from string resources, so it follows the current locale.
        model.setLanguage(requireContext().getString(R.string.language))

        model.get().observe(viewLifecycleOwner) {
            if (it != null) {
                VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.contentFrame)
                postsAdapter.setItems(it.posts)
            } else {
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                snackBarService.showErrorSnackBar()
            }
        }

        model.isLoading().observe(viewLifecycleOwner) {
            // Only true switches views, because the data observer already handles leaving the
            // loading state.
            if (it) VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.contentFrame)
        }
    }

    override fun updateUi() {
        binding.discoverPostsRv.setHasFixedSize(true)
        // Lets the enclosing discoverPostsSv do the scrolling instead of the RecyclerView.
        binding.discoverPostsRv.setNestedScrollingEnabled(false)
        binding.discoverPostsSv.setSmoothScrollingEnabled(true)

        val linearLayoutManager = LinearLayoutManager(context)
        binding.discoverPostsRv.layoutManager = linearLayoutManager

        // Post clicks and the discover-users button both forward to this activity.
        val mainActivity = activity as MainActivity

        postsAdapter.setOnClickHandler(mainActivity)
        binding.discoverPostsRv.adapter = postsAdapter
        binding.discoverUsersBt.setOnClickListener { mainActivity.onClickDiscoverUsers() }
    }

    override fun refresh() {
        // Clears old posts so they are not shown while the reload runs.
        postsAdapter.setItems(null)
        VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.contentFrame)
        // The language is read again because the locale may have changed since setupViewModel.
        model.setLanguage(requireContext().getString(R.string.language))
        model.refresh()
    }
}
