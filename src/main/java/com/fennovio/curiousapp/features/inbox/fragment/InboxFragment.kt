/*
 * Shows the posts from InboxViewModel in a RecyclerView and switches between loading, empty,
 * content and error views. onCreateView creates the binding, then updateUi attaches the adapter
 * before setupViewModel starts observing, so the adapter is in place when data arrives. Reaching
 * the last item asks the model for more, and refresh clears the list and reloads using the current
 * language string.
 */
package com.fennovio.curiousapp.features.inbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentInboxBinding
import com.fennovio.curiousapp.features.inbox.viewmodel.InboxViewModel
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.shared.handler.OnLastItemHandler
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.QuestionsAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class InboxFragment : BaseFragment() {

    private val model: InboxViewModel by viewModel()
    private val questionsAdapter: QuestionsAdapter by inject()
    private lateinit var binding: FragmentInboxBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before updateUi and setupViewModel run, because both read its
        // views.
        binding = FragmentInboxBinding.inflate(LayoutInflater.from(requireContext()))
        updateUi()
        setupViewModel()
        return binding.root
    }

    override fun setupViewModel() {
        model.language = requireContext().getString(R.string.language)
        // A null response is treated as a failure and shows the error state and a snackbar. A
        // non-null response with no posts shows the no-content frame instead.
        model.get().observe(viewLifecycleOwner) { response ->
            response?.let {
                if (it.posts.isEmpty()) {
                    VisibilityUtils.showNoContentFrame(binding.loadingIndicatorPb, binding.noContentFrame, binding.inboxRv)
                } else {
                    VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.noContentFrame, binding.inboxRv)
                    questionsAdapter.setItems(it.posts)
                }
            } ?: run {
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                snackBarService.showErrorSnackBar()
            }
        }
        model.isLoading().observe(viewLifecycleOwner) {
            // The spinner appears only while the adapter is empty, so loading more items keeps the
            // current list on screen.
            if (it && questionsAdapter.itemCount == 0) {
                VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.noContentFrame, binding.inboxRv)
            }
        }
    }

    override fun updateUi() {
        binding.inboxRv.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        binding.inboxRv.layoutManager = layoutManager
        questionsAdapter.setOnLastItemHandler(object : OnLastItemHandler {
            override fun onLastItem() {
                model.loadMore()
            }
        })
        // This cast throws if the host activity is not a MainActivity.
        questionsAdapter.setOnClickHandler(activity as MainActivity)
        binding.inboxRv.adapter = questionsAdapter
    }

    override fun refresh() {
        // Clearing first sets itemCount to zero, so later loading updates can also show the
        // spinner.
        questionsAdapter.setItems(null)
        VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.noContentFrame, binding.inboxRv)
        model.language = requireContext().getString(R.string.language)
        model.refresh()
    }
}
