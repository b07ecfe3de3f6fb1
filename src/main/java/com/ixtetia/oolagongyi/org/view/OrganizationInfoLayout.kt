/*
 * Fills a ConstraintLayout with one organization's details: text rows, a list of certificate
 * images, and a list of report files. Both constructors inflate the layout and bind the views, so
 * `showOrganization` can run any time after construction. Each text row's label and value are
 * shown or hidden together, depending on whether the source string is empty. The certificate and
 * report-file fields are JSON strings that are parsed into `Certificate` lists and shown through
 * the two inner adapters. Tapping a certificate opens an image viewer, and tapping a file name
 * opens a document preview.
 */
package com.ixtetia.oolagongyi.org.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.gson.reflect.TypeToken
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bean.Organization
import com.ixtetia.oolagongyi.comm.beans.kotlin.Certificate
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.JsonUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedItemClickListener
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.doc.DocPreViewActivity
import com.ixtetia.oolagongyi.images.ImagesShowActivity
import com.ixtetia.oolagongyi.util.TextFormatUtils
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class OrganizationInfoLayout : ConstraintLayout {
  @BindView(R.id.tv_intro)
  lateinit var mTvIntro: TextView
  @BindView(R.id.tv_create_date)
  lateinit var mTvCreateDate: TextView
  @BindView(R.id.tv_credit_Code)
  lateinit var mTvCreditCode: TextView
  @BindView(R.id.tv_location)
  lateinit var mTvLocation: TextView
  @BindView(R.id.tv_address)
  lateinit var mTvAddress: TextView

  @BindView(R.id.rv_cert)
  lateinit var mRvCert: RecyclerView
  @BindView(R.id.rv_files)
  lateinit var mRvFiles: RecyclerView

  /**
   * The layout is inflated with this view as the parent, so its children are attached here.
   * Binding must come after inflation because it looks the ids up among those children.
   */
  constructor(context: Context) : super(context) {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_organization_info, this)
    ButterKnife.bind(this)
  }

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_organization_info, this)
    ButterKnife.bind(this)
  }

  /**
   * A null organization returns at once and leaves whatever an earlier call displayed. Each call
   * resets every row's visibility from the new data.
   */
  fun showOrganization(organization: Organization?) {
    if (null == organization) {
      return
    }

    mTvIntro.text = organization.intro

    findViewById<TextView>(R.id.label_credit_Code).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
    val labelWidth = findViewById<TextView>(R.id.label_credit_Code).measuredWidth

    if (TextUtils.isEmpty(organization.institutionCode).not()) {
      findViewById<TextView>(R.id.label_credit_Code).visibility = View.VISIBLE
      mTvCreditCode.visibility = View.VISIBLE
      mTvCreditCode.text = organization.institutionCode
    } else {
      findViewById<TextView>(R.id.label_credit_Code).visibility = View.GONE
      mTvCreditCode.visibility = View.GONE
    }

    if (TextUtils.isEmpty(organization.establishedAt).not()) {
      findViewById<TextView>(R.id.label_create_date).visibility = View.VISIBLE
      mTvCreateDate.visibility = View.VISIBLE
      mTvCreateDate.text = organization.establishedAt
    } else {
      findViewById<TextView>(R.id.label_create_date).visibility = View.GONE
      mTvCreateDate.visibility = View.GONE
    }

    // Province and city are joined with a single space before checking whether the row is shown at
    // all.
    var location = TextFormatUtils.defaultIfEmptyToBlank(organization.institutionProvinceCodeName) + " " + TextFormatUtils.defaultIfEmptyToBlank(organization.institutionCityCodeName)

    // The location row is hidden only when both names are empty; one name is enough to show it.
    if (TextUtils.isEmpty(organization.institutionProvinceCodeName) && TextUtils.isEmpty(organization.institutionCityCodeName)) {
      findViewById<TextView>(R.id.label_location).visibility = View.GONE
      mTvLocation.visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.label_location).layoutParams.width = labelWidth
      findViewById<TextView>(R.id.label_location).visibility = View.VISIBLE
      mTvLocation.visibility = View.VISIBLE
      mTvLocation.text = location
    }

    if (TextUtils.isEmpty(organization.phone).not()) {
      findViewById<TextView>(R.id.label_phone).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_phone).text = organization.phone
    } else {
      findViewById<TextView>(R.id.label_phone).visibility = View.GONE
      findViewById<TextView>(R.id.tv_phone).visibility = View.GONE
    }

    // The address row is hidden only when all four parts are empty.
    if (TextUtils.isEmpty(organization.provinceName)
      && TextUtils.isEmpty(organization.cityName)
      && TextUtils.isEmpty(organization.districtName)
      && TextUtils.isEmpty(organization.address)
    ) {
      findViewById<TextView>(R.id.label_exchange).visibility = View.GONE
      mTvAddress.visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.label_exchange).visibility = View.VISIBLE
      mTvAddress.visibility = View.VISIBLE
      var address = (TextFormatUtils.defaultIfEmptyToBlank(organization.provinceName)
        + " " + TextFormatUtils.defaultIfEmptyToBlank(organization.cityName)
        + " " + TextFormatUtils.defaultIfEmptyToBlank(organization.districtName))

      // The street address is appended with no separator after the district, while the three
      // region parts are separated by spaces.
      address += TextFormatUtils.defaultIfEmptyToBlank(organization.address)

      mTvAddress.text = address
    }

    if (TextUtils.isEmpty(organization.website).not()) {
      findViewById<TextView>(R.id.label_website).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_website).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_website).text = organization.website
    } else {
      findViewById<TextView>(R.id.label_website).visibility = View.GONE
      findViewById<TextView>(R.id.tv_website).visibility = View.GONE
    }

    if (TextUtils.isEmpty(organization.registrationBody).not()) {
      findViewById<TextView>(R.id.label_office).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_office).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_office).text = organization.registrationBody
    } else {
      findViewById<TextView>(R.id.label_office).visibility = View.GONE
      findViewById<TextView>(R.id.tv_office).visibility = View.GONE
    }

    val list = JsonUtils.fromJsonType(organization.certificate, object : TypeToken<ArrayList<Certificate>>() {})

    if (null == list) {
      mRvCert.visibility = View.GONE
      findViewById<TextView>(R.id.tv_certificate).visibility = View.GONE
    }
    if (list != null) {
      if (list.size > 0) {
        mRvCert.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_certificate).visibility = View.VISIBLE
        val dimen10 = ResourceUtils.getDimenPx(R.dimen.dp_10)
        // The spacing decoration is added only once, so repeated calls to `showOrganization` don't
        // stack extra spacing. The layout manager and adapter, by contrast, are replaced on every
        // call.
        if (mRvCert.itemDecorationCount == 0) {
          mRvCert.addItemDecoration(GridSpacingItemDecoration(1, dimen10, false))
        }
        mRvCert.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = CertAdapter(context, list)
        mRvCert.adapter = adapter
        // Only non-null URLs are collected for the image viewer, which opens at the tapped
        // certificate's place among them.
        val urls = ArrayList<String>()
        for (certificate in list) {
          if (null != certificate.url) {
            urls.add(certificate.url!!)
          }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
          override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            // A certificate without a URL has no entry in `urls`, so tapping it does nothing.
            if (null == list[position].url) {
              return
            }
            // The viewer's start index is the number of certificates with a URL that come before
            // the tapped one. For example, with [a(url), b(null), c(url)], tapping c at position 2
            // counts one URL in [a, b], so the viewer opens at `urls[1]`, which is c's URL.
            ImagesShowActivity.start(context, urls, list.subList(0, position).count { null != it.url })
          }
        })
      } else {
        mRvCert.visibility = View.GONE
        findViewById<TextView>(R.id.tv_certificate).visibility = View.GONE
      }
    }
    // Report files use the same JSON shape as certificates. When parsing gives null, `mRvFiles`
    // keeps its previous adapter and visibility.
    val certificateList = JsonUtils.fromJsonType(organization.reportFileUrl, object : TypeToken<ArrayList<Certificate>>() {})

    if (null != certificateList) {
      val adapter = FileAdapter(context, certificateList)
      mRvFiles.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
      mRvFiles.adapter = adapter
      adapter.setOnItemChildClickListener(object : DebouncedItemClickListener() {
        override fun onDebouncedItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
          when (view.id) {
            R.id.tv_name -> {
              DocPreViewActivity.start(context, "文档预览", certificateList[position].url)
            }
          }
        }
      })
    }
  }


  /**
   * Each certificate row is resized to a fixed fraction of the screen, and its image is loaded
   * from the certificate URL.
   */
  inner class CertAdapter(context: Context, datas: java.util.ArrayList<Certificate>?) :
    CommonAdapter<Certificate>(context, R.layout.item_org_info_certificate, datas) {
    /**
     * The width is 259.5/375 of the screen width, and the height keeps a 259.5:146 ratio to it.
     * For example, a 750px screen gives a width of 519 and a height of 519 × 146 / 259.5 = 292.
     * Both values are computed once per adapter.
     */
    private val width: Int by lazy {
      (ResourceUtils.getScreenWidth() * 259.5f / 375f).toInt()
    }
    private val height: Int by lazy {
      (width * 146f / 259.5f).toInt()
    }

    override fun convert(holder: ViewHolder?, item: Certificate?, position: Int) {
      // The row's own layout params are edited in place, which sizes each row before the image
      // loads.
      val layoutParams: RecyclerView.LayoutParams = holder?.getConvertView()?.layoutParams as RecyclerView.LayoutParams
      layoutParams.width = width
      layoutParams.height = height
      // When loading fails, the fixed failure mipmap is shown instead.
      ImageLoader.loadImage(holder!!.getView(R.id.iv_cert), item?.url, R.mipmap.loading_failure_517_270)
    }
  }

  /**
   * Each row shows a file name and, when a file type is known, a type badge whose background pair
   * depends on that type.
   */
  inner class FileAdapter(context: Context, datas: ArrayList<Certificate>?) :
    CommonAdapter<Certificate>(context, R.layout.item_love_project_progress_child_file, datas) {
    override fun convert(holder: ViewHolder?, item: Certificate?, position: Int) {
      holder ?: return
      val type = item?.getFileTypeName()
      holder.setText(R.id.tv_name, item?.name)
      holder.addOnClickListener(R.id.tv_name)
      // The badge text and backgrounds are set only when the type name is non-empty.
      if (!TextUtils.isEmpty(type)) {
        val typeName = type?.toUpperCase()
        holder.setText(R.id.tv_type, typeName)
        // Types are matched by substring on the upper-cased name. For example, "pdf" becomes "PDF"
        // and takes the first pair, and "xlsx" contains "XLS" and takes the second. Any other
        // type, such as "DOCX", takes the default pair.
        when {
          typeName?.contains("PDF") == true -> holder.setBackgroundRes(R.id.v_type, R.drawable.shape_corner_bg_ff9a9a_5dp).setBackgroundRes(R.id.tv_type, R.drawable.shape_corner_bg_e85555_5dp)
          typeName?.contains("XLS") == true -> holder.setBackgroundRes(R.id.v_type, R.drawable.shape_corner_bg_b4e696_5dp).setBackgroundRes(R.id.tv_type, R.drawable.shape_corner_bg_6cc36e_5dp)
          else -> holder.setBackgroundRes(R.id.v_type, R.drawable.shape_corner_bg_9acfff_5dp).setBackgroundRes(R.id.tv_type, R.drawable.shape_corner_bg_55b3e8_5dp)
        }
      }
    }

  }
}
