/*
 * Keeps private values: a cap of nine images and three string keys named for topic id, topic name
 * and start form.
 */
package com.ixtetia.oolagongyi.dynamic.send;

public final class SendExtras {

    private static final int MAX_IMAGE_COUNT = 9;

    private static final String EXTRA_TOPIC_ID = "TOPIC_ID";
    private static final String EXTRA_TOPIC_NAME = "TOPIC_NAME";
    private static final String EXTRA_START_FORM = "START_FORM";
}
