/*
 * Question bean whose content is HTML. getFormatQuestionContent converts it to plain text once,
 * caches the result in questionContentForm and strips a trailing line break.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

public class CommonQuestion {
    private int openStatus;
    private String questionContent;
    private String questionContentForm;
    private String questionTitle;

    public String getFormatQuestionContent() {
        // Empty content returns "" without caching, so it is checked again on each call.
        if (questionContentForm != null) return questionContentForm;
        if (TextUtils.isEmpty(questionContent)) return "";
        // The flags and the two-argument fromHtml need API 24 or higher, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            questionContentForm = (Html.fromHtml(questionContent, Html.FROM_HTML_MODE_COMPACT |
                    Html.FROM_HTML_MODE_LEGACY)).toString();
        } else
            questionContentForm = (Html.fromHtml(questionContent)).toString();

        // Only one final newline is cut, so "Hi\n\n" becomes "Hi\n".
        int end = questionContentForm.length() - 1;
        if (end >= 0 && questionContentForm.charAt(end) == '\n') {  // drop the trailing line break
            questionContentForm = questionContentForm.substring(0, end);
        }

        return questionContentForm;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }
}
