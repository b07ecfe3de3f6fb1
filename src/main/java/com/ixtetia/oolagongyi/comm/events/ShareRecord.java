package com.ixtetia.oolagongyi.comm.events;

/**
 * What is being shared (type and id), kept until the share result comes back.
 */
public class ShareRecord {

    public static int type;
    public static Integer id;
}
