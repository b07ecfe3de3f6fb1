/*
 * Shows a dialog whose first three buttons each point the shared ApiClient and UrlBuilder.baseUrl
 * at a different backend environment and then close the dialog, while the fourth button's click
 * does nothing. bindViews finds the buttons and setupData attaches the handlers, so setupData
 * relies on bindViews having already assigned every button field.
 */
package com.ixtetia.oolagongyi.test

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.networks.ApiClient

class SwitchApiEnvDialogFragment : BaseNewDialogFragment() {

    private lateinit var mBtnOne: Button
    private lateinit var mBtnTwo: Button
    private lateinit var mBtnThree: Button
    private lateinit var mBtnFour: Button

    companion object {
        @JvmStatic
        fun getInstance(): SwitchApiEnvDialogFragment? {
            return BaseNewDialogFragment.createFragment(SwitchApiEnvDialogFragment::class.java)
        }
    }

    fun show(activity: AppCompatActivity?) {
        showSafely(activity, "SwitchApiEnvDialogFragment")
    }

    override fun setupData() {
        mBtnOne.setOnClickListener {
            // Each button updates both the client's three base URLs and UrlBuilder.baseUrl, so
            // adding an environment means setting both so they stay consistent.
            ApiClient.getInstance().reinit(
                "http://api-tt.backend.example:8081/api/",
                "http://api-tt.backend.example:8090/",
                "http://test.backend.example/api-ms/"
            )
            UrlBuilder.baseUrl = "http://m-tt.backend.example"

            dismiss()
        }
        mBtnTwo.setOnClickListener {
            ApiClient.getInstance().reinit(
                "http://api-tt.backend.example:8080/api/",
                "http://api-tt.backend.example:8090/",
                "http://dev.backend.example/api-ms/"
            )
            UrlBuilder.baseUrl = "http://m-tt.backend.example"
            dismiss()
        }
        mBtnThree.setOnClickListener {
            // Unlike the first two environments, this one uses HTTPS for the third API URL and for
            // the web base.
            ApiClient.getInstance().reinit(
                "http://api-uat.backend.example/",
                "http://api-data-uat.backend.example/",
                "https://uat.backend.example/api-ms/"
            )
            UrlBuilder.baseUrl = "https://uat.backend.example"
            dismiss()
        }
        mBtnFour.setOnClickListener(NoOpClickListener)
    }

    /**
     * Do nothing.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    override fun bindViews(view: View?) {
        // With a null view nothing is assigned, and setupData would then throw when it reads an
        // unset lateinit button.
        view?.let {
            mBtnOne = it.findViewById(R.id.btn_1)
            mBtnTwo = it.findViewById(R.id.btn_2)
            mBtnThree = it.findViewById(R.id.btn_3)
            mBtnFour = it.findViewById(R.id.btn_4)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_switch_api_env
    }

    override fun setupViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
