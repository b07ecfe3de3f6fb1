/*
 * Receives incoming SMS broadcasts, turns the intent into SmsMessage objects and looks at the
 * first one only. When that message has both a sender and a body, and the body contains a fixed
 * bracketed signature, a six-digit code is pulled out and handed to the registered
 * SmsCodeListener. The listener must be set through setOnReadSmsCodeReceiverListener before a
 * message arrives, or the code is dropped.
 */
package com.ixtetia.oolagongyi.comm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetia.oolagongyi.comm.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广播接收器读取短信，接收短信验证码
 */
public class ReadSmsCodeReceiver extends BroadcastReceiver {

  private SmsCodeListener listener;

  @Override
  public void onReceive(Context context, Intent intent) {
    handleSms(intent);
  }

  private void handleSms(Intent intent) {
    SmsMessage[] messages;
    // From API 19 the platform parses the intent; older devices fall back to reading the raw pdus
    // by hand.
    if (Build.VERSION.SDK_INT >= 19) {
      messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
    } else {
      messages = getSmsMessages(intent);
    }
    if (messages == null) {
      return;
    }

    // Only messages[0] is read, so any text carried by later parts of a multi-part message is not
    // searched.
    if (messages.length > 0) {
      SmsMessage sms = messages[0];
      String phone = sms.getOriginatingAddress();
      String sms_body = sms.getMessageBody();

      if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(sms_body)) {
        // Messages without the signature tag are ignored, so other SMS never reach the listener.
        if (sms_body.contains("【噢啦OOLA】")) {
          String code = extractCode(sms_body);
          Log.e("smsbody", phone + "-->" + "code received");

          // With no listener set, the extracted code is discarded silently.
          if (listener != null) {
            listener.onCodeRead(code);
          }
        }
      }
    }
  }

  /**
   * Returns null when the extras hold no pdus, which handleSms treats as nothing to do.
   */
  private SmsMessage[] getSmsMessages(Intent intent) {
    Bundle bundle = intent.getExtras();
    Object[] pdus = (Object[]) bundle.get("pdus");// 提取短信消息
    if (pdus == null || pdus.length == 0) {
      return null;
    }
    // 构建短信对象数组
    SmsMessage[] messages = new SmsMessage[pdus.length];
    for (int i = 0; i < pdus.length; i++) {
      // 获取单条短信内容，内容length根据长度有所变化
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        String format = bundle.getString("format");
        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
      } else {
        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
      }
    }

    return messages;
  }

  /**
   * 设置短信回调
   */
  public void setOnReadSmsCodeReceiverListener(SmsCodeListener listener) {
    this.listener = listener;
  }

  /**
   * 提取6位短信数字
   */
  private String extractCode(String msg) {
    String code = "";
    String reg = "(\\d{6})";
    Pattern pattern = Pattern.compile(reg);
    Matcher matcher = pattern.matcher(msg);

    // Every match overwrites code, so the last six-digit run wins. In "123456 ref 654321" the
    // result is "654321". With no match, the result is the empty string.
    while (matcher.find()) {
      code = matcher.group(0);
    }

    LogUtils.errorTagged("smsCode", "smsCode length = " + code.length());
    return code;
  }

  public interface SmsCodeListener {

    void onCodeRead(String smsCode);
  }
}
