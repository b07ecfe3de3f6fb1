/*
 * Shows a bottom-sheet dialog for picking a topic label from three flow-laid lists: search
 * results, recently used labels kept in a file, and hot labels supplied by the caller. The owner
 * pushes hot labels and search results in through the setters and gets keyword changes,
 * selections, data refresh and dismissal back through OnAddLabelListener. Picking from any list
 * moves that label to the front of the recent list, saves the list and closes the dialog. A
 * global-layout listener on the container moves the sheet up and resizes its scroll area while the
 * soft keyboard covers the content.
 */
package com.ixtetia.oolagongyi.dynamic.send

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.utils.LogUtils
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.FlowLayoutManager
import com.ixtetia.oolagongyi.dynamic.send.view.CommonSearchLayout
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable

class AddLabelBottomDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener, CommonSearchLayout.SearchListener,
	ViewTreeObserver.OnGlobalLayoutListener {

	private var addLabelListener: OnAddLabelListener? = null

	override fun onClick(view: View?) {
		when (view?.id) {
			R.id.iv_close -> dismiss()
		}
	}

	private val disposables by lazy {
		CompositeDisposable()
	}
	/**
	 * Filled only by setSearchLabels and cleared on every keyword change or search reset; the
	 * search adapter reads it directly, so each change must be followed by a notify call.
	 */
	private val searchLabelList = ArrayList<Topic>()
	private val searchAdapter by lazy {
		AddLabelAdapter(context, searchLabelList)
	}
	private val latelyLabelList by lazy {
		ArrayList<Topic>()
	}
	private val latelyAdapter by lazy {
		AddLabelAdapter(context, latelyLabelList)
	}
	private val hotLabelList = ArrayList<Topic>()
	private val hotAdapter by lazy {
		AddLabelAdapter(context, hotLabelList)
	}
	private lateinit var ivClose: ImageView
	private lateinit var clContent: ConstraintLayout

	private lateinit var rvSearch: RecyclerView
	private lateinit var rvLately: RecyclerView
	private lateinit var gpLately: Group
	private lateinit var searchLayout: CommonSearchLayout
	private lateinit var rvHot: RecyclerView
	private lateinit var gpHot: Group
	private lateinit var tvHot: TextView
	private lateinit var flContainer: FrameLayout
	/**
	 * Set when a recent label is deleted and cleared when addLatelyLabel saves at once, so
	 * onDestroy writes the file only for deletions that are still unsaved.
	 */
	private var needSaveLately = false
	private lateinit var clSearchContainer: ConstraintLayout
	private lateinit var svContainer: NestedScrollView
	private lateinit var tvLabelTip: TextView

	private var layoutObserver: ViewTreeObserver? = null

	override fun getLayoutResId() = R.layout.dialog_add_label

	override fun bindViews(view: View?) {
		view?.run {
			tvLabelTip = findViewById(R.id.tv_label)
			svContainer = findViewById(R.id.sv_container)
			clSearchContainer = findViewById(R.id.cl_search_container)
			searchLayout = findViewById(R.id.ly_search)
			clContent = findViewById(R.id.cl_content)
			flContainer = findViewById(R.id.fl_container)
			ivClose = findViewById(R.id.iv_close)
			rvSearch = findViewById(R.id.rv_search)
			rvLately = findViewById(R.id.gp_rv_lately)
			gpLately = findViewById(R.id.gp_lately)
			rvHot = findViewById(R.id.gp_rv_hot)
			gpHot = findViewById(R.id.gp_hot)
			tvHot = findViewById(R.id.gp_tv_hot)
			// The minimum content height follows screen width, e.g. width 1080 and dp_14 of 42 px
			// gives (1080 - 42) * 358 / 360 ≈ 1032 px.
			val width = (ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_14)) * 358f / 360f
			clContent.minHeight = width.toInt()
			rvSearch.isNestedScrollingEnabled = false
			val manager = FlowLayoutManager()
			rvSearch.layoutManager = manager
			rvSearch.adapter = searchAdapter
			rvLately.isNestedScrollingEnabled = false
			val latelyManager = FlowLayoutManager()
			rvLately.layoutManager = latelyManager
			// Only the recent list shows a delete control; its child-click handler below removes
			// the item.
			latelyAdapter.setDeletable(true)
			rvLately.adapter = latelyAdapter
			val animator = DefaultItemAnimator()
			rvLately.itemAnimator = animator
			rvHot.isNestedScrollingEnabled = false
			val hotManager = FlowLayoutManager()
			rvHot.layoutManager = hotManager
			rvHot.adapter = hotAdapter
		}
		// The observer is kept so setupViews can add this listener and onDestroy can remove it
		// from the same observer.
		layoutObserver = flContainer.viewTreeObserver
	}

	override fun setupData() {
		// The same file key is written by addLatelyLabel and onDestroy; a missing file or an empty
		// list hides the recent section.
		val savedList = ObjectFileUtils.loadObject("FILE_NAME_LATELY_USE_LIST") as List<Topic>?
		val layoutParams = tvHot.layoutParams as ConstraintLayout.LayoutParams
		if (savedList.isNullOrEmpty()) {
			gpLately.visibility = View.GONE
			// With no recent section the hot title gets the larger top margin, and with a recent
			// section the smaller one.
			layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
		} else {
			gpLately.visibility = View.VISIBLE
			latelyLabelList.clear()
			latelyLabelList.addAll(savedList)
			latelyAdapter.notifyDataSetChanged()
			layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
		}
		hotAdapter.notifyDataSetChanged()
		addLabelListener?.onDataRefreshed()
	}

	override fun setupViews() {
		layoutObserver?.addOnGlobalLayoutListener(this)
		ivClose.setOnClickListener(this)
		searchLayout.setOnSearchLayoutListener(this)
		searchLayout.setCompositeDisposable(disposables)
		searchAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
			override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, pos: Int) {
				addLatelyLabel(searchLabelList[pos])
				dismiss()
			}
		})
		latelyAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
			override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, pos: Int) {
				// The label at position 0 is already first, so it is reported without reordering
				// or saving the list.
				if (pos == 0) {
					addLabelListener?.onLabelSelected(latelyLabelList[pos])
				} else {
					addLatelyLabel(latelyLabelList[pos])
				}
				dismiss()
			}
		})
		hotAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
			override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, pos: Int) {
				addLatelyLabel(hotLabelList[pos])
				dismiss()
			}
		})
		latelyAdapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
			override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
				if (view?.id == R.id.iv_close) {
					// Removing, then notifying the removal and rebinding the rest keeps the
					// remaining rows' positions in step with the list.
					latelyLabelList.removeAt(position)
					latelyAdapter.notifyItemRemoved(position)
					latelyAdapter.notifyItemRangeChanged(0, latelyLabelList.size)
					// Deleting the last recent label hides the section and switches the hot title
					// to the larger margin, as setupData does.
					if (latelyLabelList.isEmpty()) {
						val layoutParams = tvHot.layoutParams as ConstraintLayout.LayoutParams
						gpLately.visibility = View.GONE
						layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
					}
					needSaveLately = true
				}
			}
		})
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NORMAL, R.style.bottomSheetDialog_200)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Disposing here ends any pending search work tied to this set.
		disposables.dispose()
		if (needSaveLately) {
			ObjectFileUtils.saveObject(latelyLabelList, "FILE_NAME_LATELY_USE_LIST")
		}
		// The observer may no longer be alive by this point, so removal is attempted only when it
		// still is.
		if (layoutObserver?.isAlive == true) {
			layoutObserver!!.removeOnGlobalLayoutListener(this)
		}
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		addLabelListener?.onDismissed()
	}

	override fun onStart() {
		super.onStart()
		setWrapContentHeight(flContainer)
	}

	fun setHotLabels(labels: List<Topic>?) {
		// A null list leaves the current hot labels as they are.
		if (labels != null) {
			hotLabelList.clear()
			hotLabelList.addAll(labels)
			hotAdapter.notifyDataSetChanged()
		}
	}

	fun setOnAddLabelClickListener(listener: OnAddLabelListener) {
		addLabelListener = listener
	}

	fun setSearchLabels(labels: List<Topic>?) {
		// Old results are dropped first, so a null or empty list leaves the results empty and
		// shows a short toast.
		searchLabelList.clear()
		if (labels?.isNotEmpty() == true) {
			searchLabelList.addAll(labels)
		} else {
			ToastUtils.showShortToast("暂无此话题")
		}
		searchAdapter.notifyDataSetChanged()
	}

	override fun onInputCleared(view: View?) {
		// Clearing the input brings back the default sections, hiding the results with INVISIBLE
		// so their space is kept.
		if (latelyLabelList.isNotEmpty()) {
			gpLately.visibility = View.VISIBLE
		}
		gpHot.visibility = View.VISIBLE
		if (rvSearch.visibility == View.VISIBLE) {
			rvSearch.visibility = View.INVISIBLE
		}
	}

	override fun onKeywordChanged(keyword: String?) {
		// Stale results are cleared at once, and the owner is asked to search; its answer comes
		// back through setSearchLabels.
		searchLabelList.clear()
		searchAdapter.notifyDataSetChanged()
		addLabelListener?.onLabelSearch(keyword)
	}

	override fun onSearchReset(view: View?) {
		disposables.dispose()
		searchLabelList.clear()
		searchAdapter.notifyDataSetChanged()
	}

	override fun onSearchStarted(view: View?) {
		// The reverse of onInputCleared: the default sections are hidden and the results list is
		// shown.
		if (gpLately.visibility == View.VISIBLE) {
			gpLately.visibility = View.INVISIBLE
		}
		if (gpHot.visibility == View.VISIBLE) {
			gpHot.visibility = View.INVISIBLE
		}
		if (rvSearch.visibility == View.INVISIBLE) {
			rvSearch.visibility = View.VISIBLE
		}
	}

	private fun addLatelyLabel(label: Topic) {
		// A label is removed both by equality and by matching id, so no duplicate stays behind
		// before it is placed at the front.
		if (latelyLabelList.contains(label)) {
			latelyLabelList.remove(label)
		}
		latelyLabelList.find { label.id == it.id }?.let {
			latelyLabelList.remove(it)
		}
		latelyLabelList.add(0, label)
		// Only one item is added per call, so dropping the single entry at the limit index keeps
		// the size within the limit; e.g. with a limit of 10 and 10 entries, the insert makes 11
		// and index 10 is removed.
		if (latelyLabelList.size > SendConstants.MAX_LATELY_USE_COUNT) {
			latelyLabelList.removeAt(SendConstants.MAX_LATELY_USE_COUNT)
		}
		// The list is saved right here, so a pending deletion save is no longer needed.
		needSaveLately = false
		ObjectFileUtils.saveObject(latelyLabelList, "FILE_NAME_LATELY_USE_LIST")
		addLabelListener?.onLabelSelected(label)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	interface OnAddLabelListener {
		fun onLabelSearch(keyword: String?)
		fun onDataRefreshed()
		fun onDismissed()
		fun onLabelSelected(label: Topic)
	}

	/**
	 * Keyboard height seen the last time the content was not covered; it is updated only in that
	 * branch.
	 */
	private var previousKeyboardHeight = 0
	/**
	 * Scroll-area height taken on the first covered layout and restored once the content is
	 * uncovered again.
	 */
	private var savedContentHeight = 0
	private var firstLayout = true
	private val windowRect by lazy { Rect() }
	private val locationBuffer by lazy { IntArray(2) }

	override fun onGlobalLayout() {
		try {
			// The shift from the last pass is reset first, so the screen position measured below
			// is the unshifted one.
			flContainer.translationY = 0F
			//获取当前窗口可视区域
			flContainer.getWindowVisibleDisplayFrame(windowRect)
			// The keyboard height is the part of the root view below the visible frame, e.g. a
			// root of 2000 and a visible bottom of 1200 gives 800.
			val keyboardHeight = flContainer.rootView.height - windowRect.bottom
			//键盘升起时，将 window 往上偏移避免键盘遮挡住输入框
			if (keyboardHeight > 0) {
				locationBuffer[0] = 0
				locationBuffer[1] = 0
				clContent.getLocationOnScreen(locationBuffer)
				// The overlap is the content's bottom minus the visible bottom, e.g. a top of 900
				// and a height of 500 against 1200 gives 200, so the sheet moves up 200 px.
				val marginBottom = locationBuffer[1] + clContent.height - windowRect.bottom
				//内容底部被键盘遮挡时
				if (marginBottom > 0) {
					flContainer.translationY = -marginBottom.toFloat()
					if (firstLayout) {
						savedContentHeight = svContainer.layoutParams.height
						firstLayout = false
					} else {
						//键盘升起时
						if (keyboardHeight > previousKeyboardHeight) {
							// On later layouts where the keyboard has grown, the scroll area is
							// limited to the screen height minus the status bar, the overlap, the
							// tip text and a small gap.
							val newHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() -
									marginBottom - tvLabelTip.height - ResourceUtils.getDimensionPixelSize(R.dimen.dp_15)
							if (newHeight != svContainer.layoutParams.height) {
								svContainer.layoutParams.height = newHeight
								// Assigning the params back to the view makes it lay itself out
								// again with the new height.
								svContainer.layoutParams = svContainer.layoutParams
							}
						}
					}
				} else {
					//内容未被遮挡时恢复原高度
					if (savedContentHeight != svContainer.layoutParams.height) {
						svContainer.layoutParams.height = savedContentHeight
						svContainer.layoutParams = svContainer.layoutParams
					}
					previousKeyboardHeight = keyboardHeight
				}
			}
			LogUtils.errorTagged("keyboard", keyboardHeight.toString())
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
