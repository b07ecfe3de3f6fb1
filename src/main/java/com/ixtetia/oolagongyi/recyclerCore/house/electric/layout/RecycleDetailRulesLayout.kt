/*
 * Card that lists rule questions, each shown as a title and an HTML body rendered in a WebView.
 * setQuestions refills the list the adapter was built with and refreshes it. setCategory sets the
 * card title and stores the category that the adapter reads while binding rows to choose the
 * circle and title colors. setCategory does not notify the adapter, so a category change only
 * restyles rows bound after the call.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.electric.layout

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

/**
 * 功能描：回收详情页面的"回收规则"卡片
 */
class RecycleDetailRulesLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /** 数据列表 */
    private val dataList by lazy { ArrayList<CommonQuestion>() }
    /** 列表适配器 */
    private val adapter by lazy { RulesAdapter(context, dataList) }

    /** 产品类型 */
    private var category: String? = null

    /**
     * The layout is inflated into this view itself, so rvRules and tvTitle can be looked up
     * directly.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_detail_rules, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<RecyclerView>(R.id.rvRules).run {
            // Nested scrolling is turned off so the list does not scroll separately inside a
            // scrolling page.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The this@ qualifier is needed because a bare adapter inside run would refer to
            // RecyclerView's own adapter property.
            adapter = this@RecycleDetailRulesLayout.adapter
        }
    }


    /**
     * 适配数据
     */
    fun setQuestions(questionList: List<CommonQuestion>) {
        // The same list instance handed to the adapter is changed in place rather than replaced.
        dataList.clear()
        dataList.addAll(questionList)
        adapter.notifyDataSetChanged()
    }


    /**
     * 分类
     */
    fun setCategory(c: String?) {
        this.category = c
        // Values other than the three listed leave the title as the layout sets it.
        c?.let {
            when (it) {
                "FURNITURE" -> {
                    findViewById<TextView>(R.id.tvTitle)?.text = "家具代扔说明"
                }
                "BIKE" -> {
                    findViewById<TextView>(R.id.tvTitle)?.text = "电动车回收说明"
                }
                "CARTRIDGE" -> {
                    // CARTRIDGE only changes the title, because the adapter has no color branch
                    // for it.
                    findViewById<TextView>(R.id.tvTitle)?.text = "墨盒回收说明"
                }
            }
        }
    }


    /**
     * 数据列表
     */
    private inner class RulesAdapter(context: Context?, list: List<CommonQuestion>?)
        : CommonAdapter<CommonQuestion>(context, R.layout.item_recycle_rules, list) {

        override fun convert(holder: ViewHolder?, question: CommonQuestion?, position: Int) {
            if (question == null|| holder == null) return

            // 控件
            val tvName: TextView = holder.getView<TextView>(R.id.tvName)
            val webView: WebView = holder.getView<WebView>(R.id.webView)

            // 赋值
            tvName.text = question.questionTitle

            // 初始化
            WebUtils.initWebSettings(webView)
            // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.isNestedScrollingEnabled = false
            }
            // A zero color together with zero background alpha makes the WebView transparent, so
            // the card behind it shows through.
            webView.setBackgroundColor(0)
            val background = webView.background
            background.alpha = 0

            // 赋值
            webView.loadDataWithBaseURL(null, WebUtils.wrapHtmlWithFontSize(question.questionContent, 14), "text/html", "utf-8", null)

            // With no category set, rows keep the colors from the item layout.
            category?.let{
                // 设置背景样式
                val circleView: View = holder.getView(R.id.vCircle)
                when (category) {
                    "FURNITURE" -> {
                        circleView.setBackgroundResource(R.drawable.shape_corner_stroke_d6a8ff_360dp)
                        tvName.setTextColor(ResourceUtils.getColor(R.color.color_9C4BFF))
                    }
                    "BIKE" -> {
                        circleView.setBackgroundResource(R.drawable.shape_corner_stroke_91c4ff_360dp)
                        tvName.setTextColor(ResourceUtils.getColor(R.color.color_1677FF))
                    }
                }
            }
        }
    }

}
