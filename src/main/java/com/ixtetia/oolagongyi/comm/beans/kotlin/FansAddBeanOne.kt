/*
 * Holds a fan-group creation form and checks it before submission. Text fields start null, while
 * the ID, phone and privacy flags start false and must be set by the caller after its own checks.
 * oneSuccess answers silently, submitWithToast runs nearly the same checks in the same order but
 * tells the user which one failed, and uploadAllPhoto checks only the two ID card photos.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import java.io.Serializable

class FansAddBeanOne : Serializable {

    var creatorName: String? = null
    var name: String? = null
    var headImg: String? = null
    var starName: String? = null
    var introduction: String? = null
    var phone: String? = null
    var idNum: String? = null
    var idCardPhotoBack: String? = null
    var idCardPhotoFront: String? = null

    /**
     * Each flag is tested only after its field is found non-empty, so an empty field is reported
     * as missing rather than invalid.
     */
    var isIdNumIsGood: Boolean = false
    var isPhoneNumIsGood: Boolean = false


    var okWithPrivacy: Boolean = false

    /**
     * Returns false at the first null or empty field, and whitespace-only text passes. Unlike
     * submitWithToast, it requires headImg and ignores okWithPrivacy.
     */
    fun oneSuccess(): Boolean {
        if (TextUtils.isEmpty(creatorName)) return false
        if (TextUtils.isEmpty(idNum)) return false
        if (!isIdNumIsGood) return false
        if (TextUtils.isEmpty(phone)) return false
        if (!isPhoneNumIsGood) return false
        if (TextUtils.isEmpty(starName)) return false
        if (TextUtils.isEmpty(name)) return false
        if (TextUtils.isEmpty(introduction)) return false
        return if (TextUtils.isEmpty(headImg)) false else true
    }

    /**
     * Shows one short toast for the first failing check only: an empty idNum, for example, returns
     * before phone is looked at.
     */
    fun submitWithToast(context: Context): Boolean {
        if (TextUtils.isEmpty(creatorName)) {
            Toast.makeText(context, "粉丝创建人昵称不能为空", Toast.LENGTH_SHORT).show()
            return false
        }
        if (TextUtils.isEmpty(idNum)) {
            Toast.makeText(context, "请输入创建人的身份证号码", Toast.LENGTH_SHORT).show()
            return false
        }
        if (!isIdNumIsGood) {
            Toast.makeText(context, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show()
            return false
        }
        if (!isPhoneNumIsGood) {
            Toast.makeText(context, "请校验手机号码", Toast.LENGTH_SHORT).show()
            return false
        }
        if (TextUtils.isEmpty(starName)) {
            Toast.makeText(context, "请输入明星名称", Toast.LENGTH_SHORT).show()
            return false
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请输入粉丝团名称", Toast.LENGTH_SHORT).show()
            return false
        }
        if (TextUtils.isEmpty(introduction)) {
            Toast.makeText(context, "请输入粉丝团简介", Toast.LENGTH_SHORT).show()
            return false
        }
        if (!okWithPrivacy) {
            Toast.makeText(context, "请阅读并同意《星禾平台爱豆创建协议》", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun toString(): String {
        return "FansAddBeanOne(creatorName=$creatorName, name=$name, headImg=$headImg, starName=$starName, introduction=$introduction, phone=$phone, idNum=$idNum, idCardPhotoBack=$idCardPhotoBack, idCardPhotoFront=$idCardPhotoFront)"
    }

    /**
     * Both ID card photo fields must be non-null and non-empty, and no other field is checked.
     */
    fun uploadAllPhoto(): Boolean {
        if (TextUtils.isEmpty(idCardPhotoBack))return false
        if (TextUtils.isEmpty(idCardPhotoFront))return false

        return true
    }
}
