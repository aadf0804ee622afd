/*
 * Shows the user's blacklisted words in a list and lets them add or remove entries through
 * dialogs. onCreate inflates the binding, then wires up the list, the add button and observers on
 * the view model's word list and loading flag. Each add or remove goes through the view model with
 * two callbacks: the first receives a boolean, and a true result asks the model to refresh while
 * false shows an error snackbar. The second callback covers failure and also shows the error
 * snackbar.
 */
package com.fennovio.curiousapp.features.preferences.wordblacklist.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityWordBlacklistBinding
import com.fennovio.curiousapp.features.preferences.wordblacklist.viewmodel.WordBlacklistViewModel
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.BasicItemAdapter
import com.fennovio.curiousapp.shared.view.custom.RecyclerViewItemClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class WordBlacklistActivity : BaseActivity() {

    /**
     * Injected by Koin and filled only from the word-list observer through setItems, so it stays
     * empty until a non-empty response arrives.
     */
    private val adapter : BasicItemAdapter by inject()

    //region Fields
    private lateinit var binding : ActivityWordBlacklistBinding
    /**
     * Obtained through Koin's viewModel delegate, so it is scoped to this activity's lifecycle
     * instead of being created anew on each access.
     */
    internal val model : WordBlacklistViewModel by viewModel()
    //endregion

    //region Overrides
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setUpUi and setUpViewModel run, since both read its
        // views and a lateinit read before assignment throws.
        binding = ActivityWordBlacklistBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setUpUi()
        setUpViewModel()
    }
    //endregion

    //region Private
    private fun setUpUi() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The id maps to binding.blacklistedWordsRv, so this is the same list that the observers
        // show and hide.
        val blacklistedWordsRecyclerView = findViewById<RecyclerView>(R.id.blacklisted_words_rv)
        blacklistedWordsRecyclerView.layoutManager = LinearLayoutManager(this)
        blacklistedWordsRecyclerView.adapter = adapter
        setOnRecyclerViewItemClickListener(blacklistedWordsRecyclerView)

        setUpAddWordToBlacklistButton()
    }

    private fun setUpViewModel() {
        // A null response means the load failed: the error snackbar is shown and the loading
        // indicator and the list hidden.
        // A non-null response with no words shows the empty-state frame instead.
        model.get().observe(
                this
        ) { response ->
            response?.let {
                when {
                    it.words.isNotEmpty() -> {
                        // All three views are passed so the helper can set the loading indicator,
                        // the empty frame and the list together, and the items are set right
                        // after.
                        VisibilityUtils.showContent(binding.loadingIndicatorPb,  binding.noContentFrame, binding.blacklistedWordsRv)
                        adapter.setItems(it.words)
                    }
                    else -> { VisibilityUtils.showNoContentFrame(binding.loadingIndicatorPb,  binding.noContentFrame, binding.blacklistedWordsRv) }
                }
            }
            // This is a separate check rather than an else branch because the let block above runs
            // only for non-null responses.
            if (response == null) {
                snackBarService.showErrorSnackBar()
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                binding.blacklistedWordsRv.visibility = View.GONE
            }
        }

        // Only a true value changes the views, so when loading ends the visibility is left to
        // whatever the word-list observer last set.
        model.isLoading().observe(
                this
        ) { if (it) VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.noContentFrame, binding.blacklistedWordsRv) }
    }
    //endregion

    //region Overrides
    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        // The home id is the up arrow enabled in setUpUi, and it is handled as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region Private
    private fun setUpAddWordToBlacklistButton() {
        binding.addWordToBlacklistFab.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.add_word_to_blacklist)

            val factory = LayoutInflater.from(this)
            // Inflated with a null parent because the dialog supplies its own container.
            val dialogView = factory.inflate(R.layout.add_word_to_blacklist, null)
            val text = dialogView.findViewById<EditText>(R.id.add_word_to_blacklist_et)

            builder.setView(dialogView)
                .setPositiveButton(R.string.send) { _, _ ->
                    val entry = text.text.toString()

                    model.addToWordBlackList(
                        entry,
                        { if (it) { model.refresh() } else { snackBarService.showErrorSnackBar() } },
                        { snackBarService.showErrorSnackBar() }
                    )
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }

            // A new builder and dialog are made on each click, so the input field always starts
            // empty.
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun setOnRecyclerViewItemClickListener(blacklistedWordsRecyclerView : RecyclerView) {
        blacklistedWordsRecyclerView.addOnItemTouchListener(RecyclerViewItemClickListener(this, object : RecyclerViewItemClickListener.OnItemClickListener {
            override fun onItemClick(view : View?, position : Int) {
                // The word comes from the tapped row's text view rather than from the adapter's
                // data, so it matches what the row shows.
                val word = view?.findViewById<TextView>(R.id.basic_text_view)?.text.toString()
                val builder = AlertDialog.Builder(this@WordBlacklistActivity)
                // The word is inserted into the remove-confirmation string resource to build the
                // dialog title.
                builder.setTitle(
                        String.format(
                                resources.getString(R.string.remove_word_from_blacklist),
                                word))
                        .setPositiveButton(R.string.yes) { _, _ ->
                            model.removeFromWordBlackList(
                                    word,
                                    { if (it) { model.refresh() } else { snackBarService.showErrorSnackBar() } },
                                    { snackBarService.showErrorSnackBar() }
                            )
                        }
                        .setNegativeButton(R.string.no) { dialog, _ -> dialog.cancel() }

                val dialog = builder.create()
                dialog.show()
            }
        }))
    }
    //endregion
}
