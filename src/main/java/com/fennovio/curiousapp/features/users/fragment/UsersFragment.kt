package com.fennovio.curiousapp.features.users.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentUsersBinding
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.users.viewmodel.UsersViewModel
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.UsersAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class UsersFragment : BaseFragment() {

    private lateinit var binding: FragmentUsersBinding

    private var mode: String? = null
    private var username: String? = null
    private var postid: String? = null

    private val model: UsersViewModel by viewModel()
    private val usersAdapter: UsersAdapter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflater = LayoutInflater.from(requireContext())
        binding = FragmentUsersBinding.inflate(inflater)

        // set the mode: we might have recieved
        // a username to view info on
        // or might have recieved a post id
        // OR we might just want to load the general list
        arguments?.let {
            mode = it.getString("mode")
            username = it.getString("username")
            postid = it.getString("postid")
        }

        // get the username from bundle: we might be recreating this from
        // death and resurrection
        savedInstanceState?.apply {
            // Saved state is applied after the arguments, so after recreation the saved values
            // win; a key absent or null in the saved bundle, as saved while the view was destroyed
            // on the back stack, keeps the argument value.
            mode = getString("mode", mode)
            username = getString("username", username)
            postid = getString("postid", postid)
        }

        updateUi()
        setupViewModel()

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mode", mode)
        outState.putString("username", username)
        outState.putString("postid", postid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fields are cleared with the view, so a new view reads them again from the arguments
        // or the saved state.
        username = null
        postid = null
        mode = null
    }

    override fun setupViewModel() {
        // Mode, username and post id must reach the view model before get() is observed, so the
        // first load uses this screen's selection.
        model.currentMode = mode
        model.currentUsername = username
        model.currentPostId = postid
        model.get().observe(viewLifecycleOwner) {
            // A null result is treated as a failed load: the error state and snackbar replace the
            // list.
            if (it != null) {
                VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.usersRv)
                usersAdapter.setItems(it.users)
            } else {
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                snackBarService.showErrorSnackBar()
            }
        }

        // loading indicator
        model.isLoading().observe(viewLifecycleOwner) {
            // A false value is ignored here; the loading indicator is hidden only when get() emits
            // content or an error.
            if (it) {
                VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.usersRv)
            }
        }
    }

    override fun updateUi() {

        // recycler view
        binding.usersRv.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        binding.usersRv.layoutManager = layoutManager
        // The hosting activity must be MainActivity; any other host makes this cast throw.
        usersAdapter.setOnClickHandler(activity as MainActivity)
        binding.usersRv.adapter = usersAdapter
    }

    override fun refresh() {
        // The old items are cleared before the reload so stale users are not shown under the
        // loading indicator.
        usersAdapter.setItems(null)
        VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.usersRv)
        // The selection is pushed again because the view model may hold values from another screen
        // or an earlier view.
        model.currentMode = mode
        model.currentUsername = username
        model.currentPostId = postid
        model.refresh()
    }
}
