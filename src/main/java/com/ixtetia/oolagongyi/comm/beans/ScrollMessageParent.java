/*
 * Wraps a list of scroll messages, each naming a user and a project and carrying a payAt time that
 * is turned into display text through DateUtils.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class ScrollMessageParent implements Serializable {

    private List<ScrollMessage> projectOrderBoardcastList;

    public List<ScrollMessage> getProjectOrderBoardcastList() {
        return projectOrderBoardcastList;
    }

    public static class ScrollMessage implements Serializable {
        private long payAt;
        private String projectName;
        private String userName;

        /**
         * Computes the text on every call by passing the stored payAt value to
         * DateUtils.formatRelativeTimeMillis; nothing is cached.
         */
        public String getDateTimeStr() {
            return DateUtils.formatRelativeTimeMillis(payAt);
        }

        public String getProjectName() {
            return projectName;
        }

        public String getUserName() {
            return userName;
        }
    }

}
