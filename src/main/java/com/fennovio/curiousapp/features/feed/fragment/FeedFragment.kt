/*
 * Shows a scrolling list of posts from FeedViewModel and switches the screen between loading,
 * empty, content and error states. onCreateView inflates the binding, wires the RecyclerView and
 * adapter, then subscribes to the model's post and loading streams, so the binding must be set
 * before either step runs. Reaching the last item asks the model to load more, and the error
 * snackbar's action calls refresh, which clears the list and reloads.
 */
package com.fennovio.curiousapp.features.feed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentFeedBinding
import com.fennovio.curiousapp.features.feed.viewmodel.FeedViewModel
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.shared.handler.OnLastItemHandler
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.PostsAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedFragment : BaseFragment() {

    private lateinit var binding: FragmentFeedBinding
    private val model: FeedViewModel by viewModel()
    private val postsAdapter: PostsAdapter by inject()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFeedBinding.inflate(LayoutInflater.from(requireContext()))
        updateUi()
        setupViewModel()
        return binding.root
    }

    override fun updateUi() {
        binding.postsRv.setHasFixedSize(true)
        binding.postsRv.layoutManager = LinearLayoutManager(context)
        // Post clicks go to the host activity through a cast, so this fragment must be hosted by
        // MainActivity.
        postsAdapter.setOnClickHandler(activity as MainActivity)
        postsAdapter.setOnLastItemHandler(object : OnLastItemHandler {
            override fun onLastItem() = model.loadMore()
        })
        binding.postsRv.adapter = postsAdapter
    }

    override fun setupViewModel() {
        // A null response counts as a failed load: only the progress indicator is changed and a
        // snackbar offers a retry through refresh. A response with an empty post list shows the
        // no-content frame instead.
        model.get().observe(viewLifecycleOwner, { postResponse ->
            postResponse?.let {
                if (postResponse.posts.isEmpty()) {
                    VisibilityUtils.showNoContentFrame(
                            binding.loadingIndicatorPb,
                            binding.noContentFrame,
                            binding.postsRv
                    )
                } else {
                    VisibilityUtils.showContent(
                            binding.loadingIndicatorPb,
                            binding.noContentFrame,
                            binding.postsRv
                    )
                    postsAdapter.setItems(postResponse.posts)
                }
            } ?: run {
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                val onClickListener = View.OnClickListener { refresh() }
                snackBarService.showErrorSnackBar(onClickListener)
            }
        })
        // The full-screen loading state only appears while the adapter is empty, so a loadMore
        // triggered by scrolling leaves the visible posts in place.
        model.isLoading().observe(viewLifecycleOwner, { isLoading ->
            if (isLoading && postsAdapter.itemCount == 0) {
                VisibilityUtils.showLoading(
                        binding.loadingIndicatorPb,
                        binding.noContentFrame,
                        binding.postsRv
                )
            }
        })
    }

    override fun refresh() {
        // Clearing the adapter first makes itemCount zero, so loading updates during the reload
        // also show the full-screen indicator.
        postsAdapter.setItems(null)
        VisibilityUtils.showLoading(
                binding.loadingIndicatorPb,
                binding.noContentFrame,
                binding.postsRv
        )
        model.refresh()
    }


}
