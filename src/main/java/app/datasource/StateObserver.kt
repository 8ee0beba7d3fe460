/*
 * Turns each value emitted to one observer into UI updates on one of nine screen fragments. Each
 * public constructor stores its fragment as target and a fixed kind from 0 to 8, and onChanged
 * switches on kind, casts target back and casts the emitted value to the type that screen expects.
 * Most branches set view visibility by hand for every state, and several end the screen by
 * finishing the activity or opening another one. The launcher branches detach this observer after
 * their first value, so they act only once.
 */
package app.datasource

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import app.json.ConfirmDialogCallback
import app.document.DocumentDataFragment
import app.launcher.IntroductionPackAdapter
import app.launcher.IntroductionPacksFragment
import app.launcher.LauncherFragment
import app.launcher.LauncherLoginFragment
import collection.EntityList
import entity.CaseEntity
import bravorio.ResultStatus
import app.tab.CaseTab
import com.google.android.material.snackbar.Snackbar
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataViewModel
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment
import com.ixtadex.inspect4all.installed.main.fragment.form.RatingViewModel
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * The constructor is private, so every instance comes from one of the nine secondary constructors,
 * and kind always matches the runtime type of target; the casts in onChanged rely on that pairing.
 */
class StateObserver private constructor(val kind: Int, val target: Any) : Observer<Any?> {

    constructor(b: DataSourceSearchFragment) : this(0, b)
    constructor(b: DocumentDataFragment) : this(1, b)
    constructor(b: CaseOverviewFragment) : this(2, b)
    constructor(b: CaseTabsFragment) : this(3, b)
    constructor(b: CaseNewCaseFragment) : this(4, b)
    constructor(b: DocumentFragment) : this(5, b)
    constructor(b: IntroductionPacksFragment) : this(6, b)
    constructor(b: LauncherLoginFragment) : this(7, b)
    constructor(b: LauncherFragment) : this(8, b)

    override fun onChanged(value: Any?) {
        // Kinds 0 to 7 have their own branch, and the else branch handles 8, the only other value
        // a constructor can set.
        when (kind) {
            // DataSourceSearchFragment
            0 -> {
                val b = target as DataSourceSearchFragment
                val defaultValue = DataSourceSearchFragment.defaultValue
                // The when has no else branch, so any value that is none of these state types,
                // null included, changes nothing on screen.
                when (value) {
                    is DataSourceViewModel.DataSourceState.IdleState -> {
                        // While idle, the progress bar and search layout are shown but the search
                        // field stays disabled, so no text can be typed before items arrive.
                        b.progressBar.visibility = View.VISIBLE
                        b.searchLayout.visibility = View.VISIBLE
                        b.dataSourcesRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = false
                    }
                    is DataSourceViewModel.DataSourceState.LoadedState -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.VISIBLE
                        b.dataSourcesRecyclerView.visibility = View.VISIBLE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = true
                        b.searchEditText.requestFocus()
                        val activity = b.activity
                        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(b.searchEditText, 1)
                        val loadedState = value as DataSourceViewModel.DataSourceState.LoadedState
                        val searchValue = loadedState.searchValue
                        // The saved search text is written back only when the state carries one,
                        // and the cursor goes to its end, so a value of "abc" leaves the selection
                        // at 3.
                        if (searchValue != null) {
                            b.searchEditText.setText(searchValue)
                            b.searchEditText.setSelection(searchValue.length)
                        }
                        b.adapter.submitList(loadedState.items)
                        b.setSearchHint(loadedState.searchPlaceholder)
                        b.setActivityTitle(loadedState.title)
                    }
                    is DataSourceViewModel.DataSourceState.EmptyState -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.VISIBLE
                        b.dataSourcesRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.VISIBLE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = true
                        val emptyState = value as DataSourceViewModel.DataSourceState.EmptyState
                        val searchValue2 = emptyState.searchValue
                        if (searchValue2 != null) {
                            b.searchEditText.setText(searchValue2)
                            b.searchEditText.setSelection(searchValue2.length)
                        }
                        // An empty list is submitted here as well as showing the no-items text, so
                        // rows from an earlier search do not stay in the adapter.
                        b.adapter.submitList(emptyList())
                        b.setSearchHint(emptyState.searchPlaceholder)
                        b.setActivityTitle(emptyState.title)
                    }
                    is DataSourceViewModel.DataSourceState.TextState -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.GONE
                        b.dataSourcesRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = false
                        val textState = value as DataSourceViewModel.DataSourceState.TextState
                        // The content goes back to the calling activity as the "dataSourceModel"
                        // extra with RESULT_OK, and the activity then finishes, so this state ends
                        // the search screen.
                        val intent = Intent()
                        intent.putExtra("dataSourceModel", textState.content)
                        b.activity?.setResult(Activity.RESULT_OK, intent)
                        b.activity?.finish()
                    }
                    is DataSourceViewModel.DataSourceState.ErrorState -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.GONE
                        b.dataSourcesRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.VISIBLE
                        val errorState = value as DataSourceViewModel.DataSourceState.ErrorState
                        // The branch is chosen by the ordinal of the error value: 1 shows the
                        // no-network view, 2 shows the not-authorized view, and every other
                        // ordinal, 0 included, shows the no-data view. Reordering that enum would
                        // change which view appears.
                        when (errorState.error.ordinal) {
                            1 -> {
                                b.noDataView.visibility = View.GONE
                                b.notAuthorizedView.visibility = View.GONE
                                b.noNetworkView.visibility = View.VISIBLE
                            }
                            2 -> {
                                b.noDataView.visibility = View.GONE
                                b.notAuthorizedView.visibility = View.VISIBLE
                                b.noNetworkView.visibility = View.GONE
                            }
                            else -> {
                                b.noDataView.visibility = View.VISIBLE
                                b.notAuthorizedView.visibility = View.GONE
                                b.noNetworkView.visibility = View.GONE
                            }
                        }
                    }
                    is DataSourceViewModel.DataSourceState.NoticeState -> {
                        // This state leaves every view visibility as it was. A non-null notice is
                        // parsed as a URI and opened with a VIEW intent, and a null notice acts as
                        // a back press on the hosting activity.
                        val notice = (value as DataSourceViewModel.DataSourceState.NoticeState).notice
                        if (notice != null) {
                            val intent2 = Intent("android.intent.action.VIEW", Uri.parse(notice))
                            b.startActivity(intent2, null)
                        } else {
                            (b.activity as ComponentActivity?)?.onBackPressed()
                        }
                    }
                    is DataSourceViewModel.DataSourceState.MessageState -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.VISIBLE
                        b.dataSourcesRecyclerView.visibility = View.VISIBLE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = true
                        val msg = value as DataSourceViewModel.DataSourceState.MessageState
                        val dialog = ThemedDialog()
                        val bundle = Bundle()
                        // Null title and description fall back to string resources, so the dialog
                        // always has both texts and one close button.
                        bundle.putString("title_text", msg.title ?: b.getString(R.string.error))
                        bundle.putString("message_text", msg.description ?: b.getString(R.string.error_title))
                        bundle.putInt("positive", R.string.error_close)
                        dialog.positiveListener = ConfirmDialogCallback.INSTANCE
                        val fm = b.childFragmentManager
                        // The arguments are set before show so the dialog can read them when it is
                        // created. The dialog is then kept in dialogFragment for the fragment to
                        // refer to later.
                        dialog.arguments = bundle
                        dialog.show(fm, "ThemedDialog")
                        b.dialogFragment = dialog
                    }
                }
            }
            // DocumentDataFragment
            1 -> {
                val b = target as DocumentDataFragment
                val defaultValue = DocumentDataFragment.DEFAULT_VALUE
                // This branch follows the same layout pattern as kind 0, but its states carry no
                // search text, hint or title, so only visibility and the list change.
                when (value) {
                    is DocumentDataViewModel.State.Idle -> {
                        b.progressBar.visibility = View.VISIBLE
                        b.searchLayout.visibility = View.VISIBLE
                        b.documentDataRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = false
                    }
                    is DocumentDataViewModel.State.Loaded -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.VISIBLE
                        b.documentDataRecyclerView.visibility = View.VISIBLE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = true
                        b.searchEditText.requestFocus()
                        val activity = b.activity
                        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(b.searchEditText, 1)
                        // The Loaded items replace the whole adapter list after focus has moved to
                        // the search field.
                        b.adapter.submitList((value as DocumentDataViewModel.State.Loaded).items)
                    }
                    is DocumentDataViewModel.State.Empty -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.VISIBLE
                        b.documentDataRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.VISIBLE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = true
                        b.adapter.submitList(emptyList())
                    }
                    is DocumentDataViewModel.State.FileReady -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.GONE
                        b.documentDataRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.GONE
                        b.searchEditText.isEnabled = false
                        val fileName = (value as DocumentDataViewModel.State.FileReady).documentDataFilename
                        val intent3 = Intent()
                        // The file name goes back to the caller as the "documentDataFilename"
                        // extra with RESULT_OK before the activity finishes.
                        intent3.putExtra("documentDataFilename", fileName)
                        b.activity?.setResult(Activity.RESULT_OK, intent3)
                        b.activity?.finish()
                    }
                    is DocumentDataViewModel.State.Failed -> {
                        b.progressBar.visibility = View.GONE
                        b.searchLayout.visibility = View.GONE
                        b.documentDataRecyclerView.visibility = View.GONE
                        b.noItemsFoundTextView.visibility = View.GONE
                        b.errorView.visibility = View.VISIBLE
                        val reason = (value as DocumentDataViewModel.State.Failed).reason
                        // Only the NoNetwork reason gets its own view. Every other failure reason
                        // shows the no-data view, and this screen has no not-authorized view to
                        // toggle.
                        when (reason) {
                            DocumentDataViewModel.State.Failed.FailureReason.NoNetwork -> {
                                b.noDataView.visibility = View.GONE
                                b.noNetworkView.visibility = View.VISIBLE
                            }
                            else -> {
                                b.noDataView.visibility = View.VISIBLE
                                b.noNetworkView.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            // CaseOverviewFragment
            2 -> {
                val b = target as CaseOverviewFragment
                val firstTabIndex = CaseOverviewFragment.FIRST_TAB_INDEX
                // A null value is ignored completely, so the swipe refresh spinner stops only when
                // a real list arrives.
                if (value != null) {
                    val list = value as EntityList<CaseEntity>
                    b.swipeRefresh.setRefreshing(false)
                    val casesAdapter = b.casesAdapter
                    if (casesAdapter != null) {
                        // The adapter contents are cleared and refilled in place, then fully
                        // redrawn. If the adapter has not been created yet, the list is dropped,
                        // but updateEmptyState still runs.
                        casesAdapter.items.clear()
                        casesAdapter.items.addAll(list)
                        casesAdapter.notifyDataSetChanged()
                    }
                    b.updateEmptyState()
                }
            }
            // CaseTabsFragment
            3 -> {
                val b = target as CaseTabsFragment
                // A null list is handled like an empty one: both adapter collections end up
                // cleared and the pager shows no tabs.
                val tabs = value as List<CaseTab>?
                val pagerAdapter = b.pagerAdapter
                val previousKeys = ArrayList<String>()
                // The old keys are copied before anything is cleared, because the position check
                // below compares each new tab with its previous index.
                for (entry in pagerAdapter.tabPositions.entries) {
                    previousKeys.add(entry.key)
                }
                // Tabs that kept their key and index stay, all others are rebuilt by the pager
                val positions = LinkedHashMap<String, Int>()
                if (tabs != null) {
                    for (tab in tabs) {
                        val key = tab.key
                        // Example: old keys [a, b, c] and new tabs [a, c]. Tab a keeps index 0 and
                        // is marked POSITION_UNCHANGED, while c moves from 2 to 1 and is marked
                        // POSITION_NONE. Because indexOf uses equality, two equal tabs both get
                        // the index of the first one.
                        if (pagerAdapter.tabPositions.containsKey(key) && previousKeys.indexOf(key) == tabs.indexOf(tab)) {
                            positions[key] = PagerAdapter.POSITION_UNCHANGED
                            continue
                        }
                        // POSITION_NONE and POSITION_UNCHANGED are the PagerAdapter values a
                        // ViewPager uses to destroy or keep an existing page after
                        // notifyDataSetChanged.
                        positions[key] = PagerAdapter.POSITION_NONE
                    }
                }
                // Both collections are cleared and refilled before notifyDataSetChanged. This way
                // the pager only ever sees keys and tabs from the same emission.
                pagerAdapter.tabPositions.clear()
                pagerAdapter.tabs.clear()
                pagerAdapter.tabPositions.putAll(positions)
                if (tabs != null) {
                    pagerAdapter.tabs.addAll(tabs)
                }
                b.pagerAdapter.notifyDataSetChanged()
            }
            // CaseNewCaseFragment
            4 -> {
                val b = target as CaseNewCaseFragment
                val status = value as ResultStatus
                // A successful save closes the activity. A failure with code 2 shows a snackbar,
                // and any other failure code does nothing visible.
                if (status.isSuccess) {
                    b.requireActivity().finish()
                } else if (status.code == 2) {
                    // The snackbar needs the fragment's root view, so it is skipped when the view
                    // has already been destroyed.
                    b.view?.let {
                        Snackbar.make(it, "Failed to save case", Snackbar.LENGTH_LONG).show()
                    }
                }
            }
            // DocumentFragment
            5 -> {
                val b = target as DocumentFragment
                val ratingState = value as RatingViewModel.RatingState
                val defaultSortIndex = DocumentFragment.DEFAULT_SORT_INDEX
                // The branch is chosen by the ordinal of the rating state: 0 hides the banner, 1
                // to 3 show it with different texts, 4 and 5 hand off to the view model, and any
                // higher ordinal is ignored.
                when (ratingState.ordinal) {
                    0 -> {
                        b.ratingBanner.visibility = View.GONE
                    }
                    1 -> {
                        b.ratingBanner.visibility = View.VISIBLE
                        // Only ordinal 1 sets the dismiss button. Ordinals 2 and 3 leave it with
                        // whatever visibility it already had.
                        b.ratingBannerDismissButton.visibility = View.VISIBLE
                        b.ratingBannerQuestionTextView.setText(R.string.view_main_rating_initial_title)
                        b.ratingBannerPositiveButton.setText(R.string.view_main_rating_initial_positive)
                        b.ratingBannerNegativeTextView.setText(R.string.view_main_rating_initial_negative)
                    }
                    2 -> {
                        b.ratingBanner.visibility = View.VISIBLE
                        b.ratingBannerQuestionTextView.setText(R.string.view_main_rating_feedback_title)
                        b.ratingBannerPositiveButton.setText(R.string.view_main_rating_feedback_postive)
                        b.ratingBannerNegativeTextView.setText(R.string.view_main_rating_feedback_negative)
                    }
                    3 -> {
                        b.ratingBanner.visibility = View.VISIBLE
                        b.ratingBannerQuestionTextView.setText(R.string.view_main_rating_rate_title)
                        b.ratingBannerPositiveButton.setText(R.string.view_main_rating_rate_positive)
                        b.ratingBannerNegativeTextView.setText(R.string.view_main_rating_rate_negative)
                    }
                    4 -> {
                        // Ordinals 4 and 5 leave the banner as it is and pass the current
                        // activity, which may be null, to the view model.
                        b.viewModel.rateApp(b.activity)
                    }
                    5 -> {
                        b.viewModel.sendFeedback(b.activity)
                    }
                }
            }
            // IntroductionPacksFragment
            6 -> {
                val b = target as IntroductionPacksFragment
                // The emitted list itself is not used. The adapter is refilled from the shared
                // view model's current introductionPacks value, and a null value becomes an empty
                // list.
                val packs = value as List<*>
                val defaultValue = IntroductionPacksFragment.DEFAULT_VALUE
                val adapter = (b.gridView.adapter as IntroductionPackAdapter)
                val viewModel = b.sharedViewModel
                val introductionPacks = viewModel.introductionPacks.value
                adapter.packItems = introductionPacks ?: ArrayList()
                // setupGrid runs after the new items are set and before the change notification,
                // so the grid is configured for the current list before it redraws.
                b.setupGrid()
                (b.gridView.adapter as IntroductionPackAdapter).notifyDataSetChanged()
            }
            // LauncherLoginFragment
            7 -> {
                val b = target as LauncherLoginFragment
                val licensed = value as List<*>
                // Any emitted value counts as finished registration: the register button is
                // enabled again, the spinner is hidden and the navigator, if there is one, is
                // told.
                b.registerButton.setEnabled(true)
                b.registerSpinner.visibility = View.GONE
                b.navigator?.onRegistered()
                // removeObservers with the fragment as owner detaches every observer this fragment
                // added to introductionPacks, so this branch runs at most once per registration.
                b.viewModel.introductionPacks.removeObservers(b)
            }
            // LauncherFragment
            else -> {
                val b = target as LauncherFragment
                val licensed = value as List<*>
                val defaultState = LauncherFragment.DEFAULT_STATE
                // This does the same as kind 7 for the launcher screen: it ends the loading state,
                // notifies the callbacks if they are set, and detaches this fragment's observers
                // from introductionPacks.
                b.setRegisterLoading(false)
                b.callbacks?.onRegistered()
                b.viewModel.introductionPacks.removeObservers(b)
            }
        }
    }
}
