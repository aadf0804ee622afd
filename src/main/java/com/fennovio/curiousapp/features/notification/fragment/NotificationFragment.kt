/*
 * Shows a paged list of notifications from NotificationViewModel in a RecyclerView, switching
 * between loading, empty, content and error states with VisibilityUtils. onCreateView first wires
 * the adapter in updateUi, then subscribes to the model's data and loading LiveData in
 * setupViewModel, both tied to the view lifecycle. Reaching the last item asks the model for the
 * next page, and refresh clears the adapter and reloads from the start.
 */
package com.fennovio.curiousapp.features.notification.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentNotificationBinding
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.notification.viewmodel.NotificationViewModel
import com.fennovio.curiousapp.shared.handler.OnLastItemHandler
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.NotificationsAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationFragment: BaseFragment() {
    private lateinit var binding: FragmentNotificationBinding

    private val notificationsAdapter: NotificationsAdapter by inject()
    private val model: NotificationViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationBinding.inflate(LayoutInflater.from(requireContext()))

        updateUi()
        setupViewModel()

        return binding.root
    }

    override fun setupViewModel() {
        model.get().observe(
            viewLifecycleOwner,
            {
                // A null value is treated as a failed load: only the spinner is updated and an
                // error snackbar is shown.
                if (it != null) {
                    // An empty notifications list shows the no-content frame in place of the
                    // RecyclerView.
                    if (it.notifications.isEmpty()) {
                        VisibilityUtils.showNoContentFrame(
                            loadingIndicatorPb = binding.loadingIndicatorPb,
                            noContentFrame = binding.noContentFrame,
                            view = binding.notificationsRv
                        )
                    } else {
                        VisibilityUtils.showContent(
                            loadingIndicatorPb = binding.loadingIndicatorPb,
                            noContentFrame = binding.noContentFrame,
                            contentView = binding.notificationsRv
                        )

                        notificationsAdapter.setItems(it.notifications)
                    }
                } else {
                    VisibilityUtils.showError(
                        loadingIndicatorPb = binding.loadingIndicatorPb
                    )
                    snackBarService.showErrorSnackBar()
                }
            }
        )

        model.isLoading().observe(
            viewLifecycleOwner,
            {
                // The spinner only replaces the list when nothing is shown yet, so loading a
                // further page keeps the current items visible.
                if (it && notificationsAdapter.itemCount == 0) {
                    VisibilityUtils.showLoading(
                        loadingIndicatorPb = binding.loadingIndicatorPb,
                        noContentFrame = binding.noContentFrame,
                        contentView = binding.notificationsRv,
                    )
                }
            }
        )
    }

    override fun updateUi() {
        binding.notificationsRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@NotificationFragment.context)
            adapter = notificationsAdapter.apply {
                // Item clicks go to the hosting activity; the cast throws ClassCastException if it
                // is not a MainActivity.
                setOnClickHandler(activity as MainActivity)
                setOnLastItemHandler(object : OnLastItemHandler {
                    override fun onLastItem() {
                        // Paging trigger: reaching the last adapter item asks the model for the
                        // next batch.
                        model.loadMore()
                    }
                })
            }
        }
    }

    /**
     * Clears the adapter and shows the spinner directly, since the isLoading observer only does so
     * when the adapter is empty, then asks the model to reload.
     */
    override fun refresh() {
        notificationsAdapter.setItems(null)

        VisibilityUtils.showLoading(
            loadingIndicatorPb = binding.loadingIndicatorPb,
            noContentFrame = binding.noContentFrame,
            contentView = binding.notificationsRv
        )

        model.refresh()
    }
}
